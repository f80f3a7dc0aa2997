/*
 * Enforces the lockdown when players log in and can switch it off when the server empties. The
 * constructor registers the instance with the plugin manager, so creating it turns on both
 * handlers. Each handler reads the shared static settings in Config.
 */
package se.dorvaria.ServerLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import se.dorvaria.ServerLock.util.Config;

public class Eventlistener implements Listener {

	public Eventlistener(ServerLock plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	// Auto Disable Locked when empty
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Runs only while the auto-disable setting is on and exactly one player is listed online
		// when someone quits. The lockdown flag is then cleared and saved.
		if (Config.getAutoDisableWhenEmpty() && Bukkit.getServer().getOnlinePlayers().length == 1) {
			Config.setLockdownEnabled(ServerLock.plugin, false);
			Chat.consoleMessage("No players online ServerLock automatically disabled!");
		}
	}

	@EventHandler
	public void joinPlayer(PlayerLoginEvent event) {
		Player player = event.getPlayer();
		String playername = player.getName();
		if (Config.isLockdownEnabled()) {
			String msg = "";
			String bmsg;
			// A temporary lockdown message set in Constants takes precedence over the configured
			// one.
			if (Constants.tmpLockdown) {
				msg = Constants.tmpLockdownMessage;
			} else {
				msg = Config.getLockMessage();
			}
			if (Config.isPlayerBypassed(player)) {
				bmsg = playername + " Bypassed ServerLock!";
			} else {
				bmsg = playername + " ServerLock Denied Entry!";
				event.setKickMessage(msg);
				event.disallow(PlayerLoginEvent.Result.KICK_OTHER, msg);
				event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
			}
			// Staff with the notify or admin permission are told about each login attempt, whether
			// it was allowed or refused.
			for (Player players : Bukkit.getServer().getOnlinePlayers()) {
				if (players.hasPermission("ServerLock.notify")
						| players.hasPermission("ServerLock.admin")) {
					Chat.playermsg(players, bmsg);
				}
			}
		}
	}
}
