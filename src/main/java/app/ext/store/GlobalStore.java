/*
 * Keeps one process-wide KeyValueStore in a static field; the static store, fetch and discard
 * calls delegate to it and return null while none is set. Their results are unchecked casts, so a
 * wrong expected type fails with ClassCastException at the caller. closeValue removes one entry
 * and closes it if Closeable, and close closes every Closeable value before dropping the map.
 */
package app.ext.store;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

public class GlobalStore extends KeyValueStore implements Closeable
{
	private static GlobalStore g_store = null;

	public static GlobalStore getCurrent()
	{
		return g_store;
	}

	/**
	 * Swaps the instance without closing the previous one, which is returned to the caller.
	 */
	public static GlobalStore setCurrent(GlobalStore obj)
	{
		GlobalStore old = g_store;
		g_store = obj;
		return old;
	}

	public static <T> T store(String name, T value)
	{
		return null != g_store ? (T) g_store.put(name, value) : null;
	}

	public static <T> T fetch(String name)
	{
		return null != g_store ? (T) g_store.get(name) : null;
	}

	public static <T> T discard(String name)
	{
		return null != g_store ? (T) g_store.remove(name) : null;
	}

	public static void closeValue(String name)
	{
		Object val = discard(name);
		if (null == val)
		{
			return;
		}

		if (val instanceof Closeable)
		{
			Closeable obj = (Closeable) val;
			try
			{
				obj.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close()
	{
		if (null != values)
		{
			for (Map.Entry<String, Object> en : values.entrySet())
			{
				if (en.getValue() instanceof Closeable)
				{
					Closeable cs = (Closeable) en.getValue();
					try
					{
						cs.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			values.clear();
			values = null;
		}
	}
}
