// Stand-in for Bukkit's Player (the host server's API): what it is told is printed, marked with its name; not Bukkit's code.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	private final Collection<String> permissions;

	public Player(Server server, String name, boolean op, Collection<String> permissions) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public void kickPlayer(String message) {
		System.out.println(name + " was kicked: " + message);
		server.quit(this);
	}

	public boolean isOp() {
		return op;
	}

	// Permissions default to op, as in Bukkit
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}
}
