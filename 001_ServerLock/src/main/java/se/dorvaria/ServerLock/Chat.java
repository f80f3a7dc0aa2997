package se.dorvaria.ServerLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Chat {
	static String prefix = "&6[ServerLock]&f ";
	
	public static void bcast(String msg){
		msg = prefix + msg;
		msg = replaceColors(msg);
		Bukkit.broadcastMessage(msg);
	}
	
	public static void debugbcast(String msg){
		msg = prefix + "&2[Debug]&f " + msg;
		msg = replaceColors(msg);
		Bukkit.broadcastMessage(msg);
	}
	public static void playermsg(Player player,String msg){
		msg = prefix + msg;
		msg = replaceColors(msg);
		player.sendMessage(msg);
	}
	
	public static void splayermsg(Player player,String msg){
		msg = replaceColors(msg);
		player.sendMessage(msg);
	}
	
	public static String replaceColors(String msg) {
		// Turns &-codes 0-9 and a-f, in either case, into section-sign color codes. Other &
		// sequences such as &l are left as typed.
		return msg.replaceAll("(?i)&([a-f0-9])", "\u00A7$1");
	}
}
