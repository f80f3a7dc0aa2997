// Stand-in for Bukkit's static entry point (the host server's API), written for ServerLock; not Bukkit's code.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
