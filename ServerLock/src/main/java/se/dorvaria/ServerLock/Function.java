/*
 * Helpers run around lockdown changes: filling or clearing the bypass list from the players
 * online, resetting the countdown fields in ServerLock, checking numeric input, and kicking
 * players who are not bypassed. All of them work through Config's static settings and the server's
 * list of online players.
 */
package se.dorvaria.ServerLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import se.dorvaria.ServerLock.util.Config;

public class Function {
	// AutoBypassOnlinePlayers
	public static Boolean AutoBypassOnlinePlayer(Boolean enable) {
		// List-only mode makes the call do nothing. Every path returns true.
		if (Config.isListOnlyEnabled()) {
			return true;
		}
		if (enable) {
			if (Config.getAutoBypassOnlinePlayers()) {
				for (Player player : Bukkit.getServer().getOnlinePlayers()) {
					Config.addBypassName(player.getName());
					Chat.playermsg(player, "You were added to the bypass list automatically!");
					Chat.consoleMessage("Player " + player.getDisplayName() + " was added to the bypass list automatically!");
				}
			}
		} else {
			if (Config.getAutoBypassOnlinePlayers()) {
				// Clearing removes every listed name, including names added by hand, not only the
				// ones added here.
				for (String playername : Config.getBypassNames()) {
					Player player = Bukkit.getPlayer(playername);
					Config.removeBypassName(playername);
					// Listed players may be offline
					if (player != null) {
						Chat.playermsg(player, "You were removed from the bypass list automatically!");
						Chat.consoleMessage("Player " + player.getDisplayName() + " was removed from the bypass list automatically!");
					}
				}
			}
		}
		return true;
	}

	// Reset countdown
	public static void resetCountdown() {
		ServerLock.countdownSeconds = Config.getCountdownTime();
		ServerLock.currentCountdownSecond = ServerLock.countdownSeconds;
	}
	
	// Is integer
	public static boolean isInteger(String input)
	{
	   try
	   {
	      // "12" returns true. "1.5", "abc", null and "3000000000" (which overflows int) all fail
	      // to parse and return false.
	      Integer.parseInt(input);
	      return true;
	   }
	   catch (Exception e){   return false;  }
	}
	
	public static void kickAll() {
		// Kicked players get the configured lock message even when a temporary message is set.
		// Staff are notified once for each online player.
		if (Config.getKickOnLockdown()) {
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				String dsname = player.getDisplayName();
				String bmsg;
				if (Config.isPlayerBypassed(player)) {
					bmsg = dsname + " Bypassed Lockdown!";
				} else {
					bmsg = dsname + " Kicked by Lockdown!";
					player.kickPlayer(Config.getLockMessage());
				}
				for (Player players : Bukkit.getServer()
						.getOnlinePlayers()) {
					if (players.hasPermission("ServerLock.notify")
							| players.hasPermission("ServerLock.admin")) {
						Chat.playermsg(players, bmsg);
					}
				}
			}
		}
	}
}
