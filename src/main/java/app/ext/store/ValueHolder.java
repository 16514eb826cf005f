/*
 * Holds one replaceable object reference; describe builds a key from the value's class name and
 * this holder's hash code, and close empties the holder before closing a Closeable value.
 */
package app.ext.store;

import java.io.Closeable;
import java.io.IOException;

public class ValueHolder implements Closeable
{
	public Object value = null;

	public ValueHolder()
	{
	}

	public ValueHolder(Object _default)
	{
		value = _default;
	}

	public Object replace(Object obj)
	{
		Object old = value;
		value = obj;
		return old;
	}
	
	public void clear()
	{
		value = null;
	}

	public Object getValue()
	{
		return value;
	}

	@Override
	public void close() throws IOException
	{
		if (null == value)
			return;

		if (!(value instanceof Closeable))
		{
			value = null;
			return;
		}

		Closeable c = (Closeable) value;
		// Cleared first, so if close throws the holder is already empty and a second close does
		// nothing.
		value = null;
		c.close();
	}

	public String describe()
	{
		return null == value ? "null@null" : value.getClass().getName() + "@"
				+ hashCode();
	}

	public int identityHash()
	{
		return hashCode();
	}

	@Override
	protected void finalize() throws Throwable
	{
		clear();
		super.finalize();
	}
}
