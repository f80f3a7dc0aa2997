package se.dorvaria.ServerLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import se.dorvaria.ServerLock.util.Config;

public class Chat {

	// Prefix
	static String prefix = "&6" + Config.getPrefix() + "&f ";

	// Send message to console to be displayed.
	public static void consoleMessage(String msg) {
		System.out.println(msg);
	}

	// Broadcast message to server
	public static void bcast(String msg) {
		msg = prefix + msg;
		msg = replaceColors(msg);
		Bukkit.broadcastMessage(msg);
	}

	public static void debugbcast(String msg) {
		msg = prefix + "&2[Debug]&f " + msg;
		msg = replaceColors(msg);
		Bukkit.broadcastMessage(msg);
	}

	// Send Player a message with prefix
	public static void playermsg(Player player, String msg) {
		msg = prefix + msg;
		msg = replaceColors(msg);
		player.sendMessage(msg);
	}

	// Send a player a message without prefix
	public static void splayermsg(Player player, String msg) {
		msg = replaceColors(msg);
		player.sendMessage(msg);
	}

	public static String replaceColors(String msg) {
		// Turns &0-&9 and &a-&f, in either case, into section-sign codes. For example, "&6Hi"
		// becomes "§6Hi". Other & codes are left as they are.
		return msg.replaceAll("(?i)&([a-f0-9])", "\u00A7$1");
	}

}
