// Stand-in for Bukkit's CommandSender (the host server's API): a player or the console; not Bukkit's code.
package org.bukkit.command;

/**
 * This interface has no methods, unlike Bukkit's CommandSender.
 */
public interface CommandSender {
}
