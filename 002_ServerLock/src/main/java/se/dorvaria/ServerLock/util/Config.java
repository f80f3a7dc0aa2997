/*
 * Holds the plugin settings in one static configuration root shared by the whole plugin, with each
 * setting read or written by its key under settings. The constructor must run before any static
 * getter, because the root is null until then. It must also run before Chat is first loaded, since
 * Chat copies the prefix into a static field when its class is initialised. Each setter changes
 * the value in memory and saves the file at once. Bypassed player names are kept as a string list
 * that the add and remove methods edit and write back.
 */
package se.dorvaria.ServerLock.util;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

import se.dorvaria.ServerLock.Chat;
import se.dorvaria.ServerLock.ServerLock;

// Config Saving System
public class Config {
	private static Configuration config;

	/**
	 * Overwritten with the stored names on each call to getBypassNames. isPlayerBypassed uses a
	 * local of the same name, not this field.
	 */
	public static Collection<String> bypasslist = new ArrayList<String>();

	public Config(ServerLock plugin) {

		config = plugin.getConfig().getRoot();

		config.addDefault("settings.debug", false);
		config.addDefault("settings.lockeddown", false);
		config.addDefault("settings.only-list-can-bypass", false);
		config.addDefault("settings.auto-bypass-online-players", false);
		config.addDefault("settings.auto-disable-when-empty", false);
		config.addDefault("settings.auto-disable-when-restart", false);
		config.addDefault("settings.kickonlockdown", true);
		config.addDefault("settings.prefix", "[ServerLock]");
		config.addDefault("settings.message",
				"ServerLock Enabled! Server Locked Down");
		config.addDefault("settings.countdown-seconds", 0);

		// Copying defaults and then saving writes any missing key with its default value, so an
		// existing file keeps its values and only gains new keys.
		config.options().copyDefaults(true);

		plugin.saveConfig();

		reloadConfig(plugin);
	}

	public static String getPrefix() {
		return config.getString("settings.prefix");
	}

	public static void setPrefix(ServerLock plugin, String prefix) {
		config.set("settings.prefix", prefix);

		plugin.saveConfig();
	}

	public static Boolean getAutoDisableWhenRestart() {
		return config.getBoolean("settings.auto-disable-when-restart");
	}

	public static void setAutoDisableWhenRestart(ServerLock plugin,
			boolean enabled) {
		config.set("settings.auto-disable-when-restart", enabled);

		plugin.saveConfig();
	}

	public static Boolean getAutoDisableWhenEmpty() {
		return config.getBoolean("settings.auto-disable-when-empty");
	}

	public static void setAutoDisableWhenEmpty(ServerLock plugin,
			boolean enabled) {
		config.set("settings.auto-disable-when-empty", enabled);

		plugin.saveConfig();
	}

	public static boolean getAutoBypassOnlinePlayers() {
		return config.getBoolean("settings.auto-bypass-online-players");
	}

	public static void setAutoBypassOnlinePlayers(ServerLock plugin,
			boolean enabled) {
		config.set("settings.auto-bypass-online-players", enabled);

		plugin.saveConfig();
	}

	public static void reloadConfig(ServerLock plugin) {
		// Reloading replaces the plugin's configuration object, so the root has to be fetched
		// again; otherwise later setters would change an object that saveConfig no longer writes.
		plugin.reloadConfig();
		config = plugin.getConfig().getRoot();
	}

	public static String getLockMessage() {
		return config.getString("settings.message");
	}

	public static int getCountdownTime() {
		return config.getInt("settings.countdown-seconds");
	}

	public static void setCountdownTime(ServerLock plugin, int time) {
		config.set("settings.countdown-seconds", time);

		plugin.saveConfig();
	}

	public static void setLockMessage(ServerLock plugin, String message) {
		config.set("settings.message", message);

		plugin.saveConfig();
	}

	public static boolean getKickOnLockdown() {
		return config.getBoolean("settings.kickonlockdown");
	}

	public static void setKickOnLockdown(ServerLock plugin, boolean enabled) {
		config.set("settings.kickonlockdown", enabled);

		plugin.saveConfig();
	}

	public static boolean isDebugEnabled() {
		return config.getBoolean("settings.debug");
	}

	public static void setDebugEnabled(ServerLock plugin, Boolean active) {
		config.set("settings.debug", active);

		plugin.saveConfig();
	}

	public static boolean isListOnlyEnabled() {
		return config.getBoolean("settings.only-list-can-bypass");
	}

	public static void setListOnlyEnabled(ServerLock plugin, Boolean active) {
		config.set("settings.only-list-can-bypass", active);

		plugin.saveConfig();
	}

	public static boolean isLockdownEnabled() {
		return config.getBoolean("settings.lockeddown");
	}

	public static void setLockdownEnabled(ServerLock plugin, Boolean active) {
		config.set("settings.lockeddown", active);

		plugin.saveConfig();
	}

	// Bypass
	// Player
	public static boolean isPlayerBypassed(Player player) {
		// Checks run in a fixed order. A listed name passes. An operator passes unless list-only
		// mode is on. With list-only mode on, an operator is refused even with the admin
		// permission. Any other player passes with the admin permission. Example: with list-only
		// on, a non-operator holding ServerLock.admin passes, but an operator holding it does not.
		String playername = player.getName();

		Collection<String> bypasslist = Config.getBypassNames();

		// Matching is exact and case-sensitive, because the list holds plain strings.
		if (bypasslist.contains(playername)) {
			if (Config.isDebugEnabled()) {
				Chat.debugbcast("bypass list");
			}
			return true;
		} else if (player.isOp() && !Config.isListOnlyEnabled()) {
			if (Config.isDebugEnabled()) {
				Chat.debugbcast("bypass op");
			}
			return true;
		} else if (player.isOp() && Config.isListOnlyEnabled()) {
			return false;
		} else if (player.hasPermission("ServerLock.admin")) {
			if (Config.isDebugEnabled()) {
				Chat.debugbcast("bypass admin perm");
			}
			return true;
		}
		return false;
	}

	// Player List
	public static Collection<String> getBypassNames() {
		Collection<String> bypassNames = new ArrayList<String>();
		bypasslist = config.getStringList("settings.bypass.players");
		// When the key is absent or is not a list, the empty list is returned.
		if (config.isList("settings.bypass.players")) {
			bypassNames = config.getStringList("settings.bypass.players");
		}
		return bypassNames;
	}

	public static void removeBypassName(String playername) {
		Collection<String> bypasslist = config
				.getStringList("settings.bypass.players");
		if (bypasslist.contains(playername)) {
			bypasslist.remove(playername);
		}
		config.set("settings.bypass.players", bypasslist);
		ServerLock.plugin.saveConfig();
	}

	public static void addBypassName(String playername) {
		Collection<String> bypasslist = config
				.getStringList("settings.bypass.players");
		// Names already listed are skipped, so each name appears once. The list is written back
		// and saved even when nothing changed.
		if (!bypasslist.contains(playername)) {
			bypasslist.add(playername);
		}
		config.set("settings.bypass.players", bypasslist);
		ServerLock.plugin.saveConfig();
	}
}
