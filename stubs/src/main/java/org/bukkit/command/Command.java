// Stand-in for Bukkit's Command (the host server's API); not Bukkit's code.
package org.bukkit.command;

/**
 * This class is concrete here; Bukkit's Command is abstract.
 */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
