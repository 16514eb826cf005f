/*
 * String-keyed map of objects, created on first put; get and remove on a store that has none
 * return null without creating it.
 */
package app.ext.store;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore
{
	protected Map<String, Object> values = null;

	public void logError(String msg)
	{
		Log.e(this.getClass().getName(), msg);
	}

	public Map<String, Object> getValues()
	{
		if (null != values)
			return values;

		values = new HashMap<String, Object>();
		return values;
	}

	public Object put(String name, Object value)
	{
		// Returns the value previously under that name, or null.
		return getValues().put(name, value);
	}

	public Object get(String name)
	{
		return null != values ? values.get(name) : null;
	}

	public Object remove(String name)
	{
		return null != values ? values.remove(name) : null;
	}
}
