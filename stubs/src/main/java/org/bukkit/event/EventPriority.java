// Stand-in for Bukkit's EventPriority (the host server's API); not Bukkit's code.
package org.bukkit.event;

/**
 * Only two of Bukkit's six priorities.
 */
public enum EventPriority {
	NORMAL, HIGH
}
