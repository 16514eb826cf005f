/*
 * Stores objects for one-time pickup under generated string keys. save wraps the value in a
 * TimedValue, uses its describe string (value class name, "@", holder hash code) as key, and puts
 * it in a single TimedCache kept in GlobalStore under this class's name, created on demand. load
 * removes the entry and empties the holder, so each key yields its value once and then null.
 * SerialHandle carries only the key through serialization, while the object itself stays in this
 * process's memory.
 */
package app.ext.thread;

import app.ext.store.GlobalStore;
import app.ext.store.KeyValueStore;
import app.ext.store.ValueHolder;

import java.io.Closeable;
import java.io.Serializable;

//把object对象放到KeyValueStore容器中,用于传递对象 
final public class TimedCache extends KeyValueStore implements Closeable,
		Runnable {

	// 定义一个value持有对象
	public static final class TimedValue extends ValueHolder {
		public long createdAt = System.currentTimeMillis();
		public long ttlMillis = 60000;

		public TimedValue(Object value) {
			super(value);
		}
	}

	private long lastAccess = System.currentTimeMillis();

	@Override
	public void run() {
	}

	// 获得temp key-Value引用
	private static TimedCache getStore() {
		return GlobalStore.fetch(TimedCache.class.getName());
	}

	// 获得temp key-Value,不存在时创建并保存
	private static TimedCache getOrCreate() {
		TimedCache tab = getStore();
		if (null == tab) {
			tab = new TimedCache();
			GlobalStore.store(TimedCache.class.getName(), tab);
		}

		return tab;
	}

	private void putEntry(String key, TimedValue v) {
		put(key, v);

		lastAccess = System.currentTimeMillis();
	}

	private TimedValue getEntry(String key) {
		lastAccess = System.currentTimeMillis();

		return (TimedValue) remove(key);
	}

	// 保存一个key-value到temp
	public static String save(Object value) {
		TimedValue v = new TimedValue(value);
		String key = v.describe();

		getOrCreate().putEntry(key, v);
		return key;
	}

	// value读取一个TimedValue的value,同时释放TimedValue
	public static Object load(String key) {
		Object obj = null;
		// Returns null for a null or empty key, or when no cache is registered, such as after save
		// ran with no current GlobalStore and its entry was not kept.
		if (null != key && key.length() >= 1 && null != getStore()) {
			TimedValue v = getOrCreate().getEntry(key);
			if (null != v) {
				obj = v.replace(null);
			}
		}

		return obj;
	}

	@Override
	public void close() {
	}

	public static final class SerialHandle implements Serializable {
		private static final long serialVersionUID = 739944919584502674L;
		private String key = null;

		public SerialHandle(Object value) {
			key = TimedCache.save(value);
		}

		public Object resolve() {
			Object obj = TimedCache.load(key);
			// Clearing the key makes a second resolve on this handle return null.
			key = null;
			return obj;
		}
	}
}
