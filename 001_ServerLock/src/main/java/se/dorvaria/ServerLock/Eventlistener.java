package se.dorvaria.ServerLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

import se.dorvaria.ServerLock.util.Config;

public class Eventlistener implements Listener{

	public Eventlistener(ServerLock plugin)
	{
		// Register events
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void joinPlayer(PlayerLoginEvent event){
		Player player = event.getPlayer();
		String playername = player.getName();
		
		// While lockdown is off, nothing is checked or announced.
		if(Config.isLockdownEnabled() == true){
			String msg = Config.getLockMessage();
			String bmsg = "";
			if(Config.isPlayerBypassed(player)){
				bmsg = playername + " Bypassed ServerLock!";
			}else{
				bmsg = playername + " ServerLock Denied Entry!";
				event.setKickMessage(msg);
				// The login is refused before the player joins, and the configured lock message is
				// shown as the reason.
				event.disallow(PlayerLoginEvent.Result.KICK_OTHER, msg);
				event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
			}
			// Notify online players who have notify or admin permission
			for(Player players : Bukkit.getServer().getOnlinePlayers()){
				if( (players.hasPermission("ServerLock.notify")) | (players.hasPermission("ServerLock.admin")) ){
					Chat.playermsg(players, bmsg);
				}
			}
		}	
	}
}
