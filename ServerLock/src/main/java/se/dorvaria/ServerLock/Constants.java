package se.dorvaria.ServerLock;

public class Constants {
	// Store Temporary LockdownMessage or not
	public static String tmpLockdownMessage = "";
	/**
	 * Read by joinPlayer to choose the temporary message over the configured one.
	 */
	public static Boolean tmpLockdown = false;
}
