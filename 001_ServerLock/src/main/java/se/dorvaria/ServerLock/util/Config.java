package se.dorvaria.ServerLock.util;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;

import se.dorvaria.ServerLock.Chat;
import se.dorvaria.ServerLock.ServerLock;

/**
 * All accessors are static and use the Configuration from the last constructor or reload, so a
 * Config must be constructed before any of them are used.
 */
public class Config {
	private static Configuration config;
	public static Collection<String> bypasslist = new ArrayList<String>();
	
	/** creates a new Config */
	public Config(ServerLock plugin) {
		// Get the config
		config = plugin.getConfig().getRoot();
		
		// Set some simple defaults
		config.addDefault("settings.debug", false);
		config.addDefault("settings.lockeddown", false);
		config.addDefault("settings.only-list-can-bypass", false);
		config.addDefault("settings.kickonlockdown", true);
		config.addDefault("settings.message","ServerLock Enabled! Server Locked Down");
		// Save our config
		config.options().copyDefaults(true);
		plugin.saveConfig();
		reloadConfig(plugin);
	}
	
	public static void reloadConfig(ServerLock plugin) {
		plugin.reloadConfig();
		config = plugin.getConfig().getRoot();
	}
	
	//settings
	
	public static String getLockMessage(){
		return config.getString("settings.message");
	}
	
	public static void setLockMessage(ServerLock plugin,String message){
		config.set("settings.message",message);
		plugin.saveConfig();
	}
	
	public static boolean getKickOnLockdown(){
		return config.getBoolean("settings.kickonlockdown");
	}
	
	public static void setKickOnLockdown(ServerLock plugin,boolean enabled){
		config.set("settings.kickonlockdown",enabled);
		plugin.saveConfig();
	}
	
	public static boolean isDebugEnabled(){
		return config.getBoolean("settings.debug");
	}
	
	public static void setDebugEnabled(ServerLock plugin,Boolean active){
		config.set("settings.debug",active);
		plugin.saveConfig();
	}
	
	public static boolean isListOnlyEnabled(){
		return config.getBoolean("settings.only-list-can-bypass");
	}
	
	public static void setListOnlyEnabled(ServerLock plugin,Boolean active){
		config.set("settings.only-list-can-bypass",active);
		plugin.saveConfig();
	}
	
	public static boolean isLockdownEnabled(){
		return config.getBoolean("settings.lockeddown");
	}
	
	public static void setLockdownEnabled(ServerLock plugin,Boolean active){
		config.set("settings.lockeddown",active);
		plugin.saveConfig();
	}
	
	/**
	 * Order matters. A listed name bypasses first. Ops bypass unless list-only is on, and then
	 * they are refused even if they hold admin or bypass permission. Everyone else needs
	 * ServerLock.admin or ServerLock.bypass.
	 */
	public static boolean isPlayerBypassed(Player player) {
		String playername = player.getName();
		Collection<String> bypasslist = getBypassNames();
		if (bypasslist.contains(playername)) {
			//bypass list
			if (isDebugEnabled()) {
				Chat.debugbcast("bypass list");
			}
			return true;
		}
		if(player.isOp() && !isListOnlyEnabled()){
			// bypass op
			if (isDebugEnabled()) {
				Chat.debugbcast("bypass op");
			}
			return true;
		}
		if(player.isOp() && (isListOnlyEnabled())){
			//op but not listed	
			return false;
		}

		if(player.hasPermission("ServerLock.admin")){
			// bypass admin perm
			if (isDebugEnabled()) {
				Chat.debugbcast("bypass admin perm");
			}
			return true;
		}
		
		if(player.hasPermission("ServerLock.bypass")){
			// bypass perm
			if (isDebugEnabled()) {
				Chat.debugbcast("bypass bypass perm");
			}
			return true;
		}
		return false;
	}
	
	public static Collection<String> getBypassNames(){
		Collection<String> bypassNames = new ArrayList<String>();
		// This also refreshes the public static bypasslist field on every call.
		bypasslist = config.getStringList("settings.bypass.players");
		// A missing or non-list key yields an empty collection.
		if(config.isList("settings.bypass.players")){
			bypassNames = config.getStringList("settings.bypass.players");
		}
		return bypassNames;
	}
	
	public static void removeBypassName(String playername){
		Collection<String> bypasslist = config.getStringList("settings.bypass.players");
		if(bypasslist.contains(playername)){
			bypasslist.remove(playername);
		}
		config.set("settings.bypass.players", bypasslist);
		ServerLock.plugin.saveConfig();
	}
	
	public static void addBypassName(String playername){
		// Saves through ServerLock.plugin, so onEnable must have run. Adding a listed name or
		// removing an absent one leaves the list unchanged but still saves.
		Collection<String> bypasslist = config.getStringList("settings.bypass.players");
		if(!bypasslist.contains(playername)){
			bypasslist.add(playername);
		}
		config.set("settings.bypass.players", bypasslist);
		ServerLock.plugin.saveConfig();
	}
}
