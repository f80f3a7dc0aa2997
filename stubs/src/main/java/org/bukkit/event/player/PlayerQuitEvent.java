// Stand-in for Bukkit's PlayerQuitEvent (the host server's API): fired while the player is still online; not Bukkit's code.
package org.bukkit.event.player;

/**
 * Empty here; Bukkit's has getPlayer.
 */
public class PlayerQuitEvent {
}
