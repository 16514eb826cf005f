package ext.frame;

/**
 * Keys shared by everything that reads the global store.
 */
public class AppKeys {
	
	/// Global store keys

	public static final String APP_KEY = "app";

}
