// Stand-in for Bukkit's Listener (the host server's API); not Bukkit's code.
package org.bukkit.event;

public interface Listener {
}
