package se.dorvaria.ServerLock;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;

import se.dorvaria.ServerLock.util.Config;

public class Eventlistener implements Listener {
	
	/**
	 * 
	 *  Event Listener class 
	 *  
	 */
    public Eventlistener(ServerLock plugin) {
            // Creating a second instance would register the handlers twice.
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }


    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent event) {       		
		// The quitting player is still counted among online players during this event, so a count
		// of one means the server becomes empty.
		if ((Config.getAutoDisableWhenEmpty()) && (Bukkit.getServer().getOnlinePlayers().length == 1)){
			Config.setLockdownEnabled(ServerLock.plugin, false);    			
			Chat.consoleMessage("No players online ServerLock automatically disabled!");
		}
    }
    

    /**
     * HIGH priority runs after lower-priority listeners, so this MOTD replaces theirs.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onServerListPing(ServerListPingEvent event) {
        if (Config.isLockdownEnabled() && Config.isMotdUsed()){
        	if (Constants.tmpLockdown){
        		event.setMotd(Constants.tmpLockdownMessage);
        	}
        	else{
        		event.setMotd(Config.getLockMessage());
        	}
        }
    } 
    
    
    @EventHandler
	public void joinPlayer(PlayerLoginEvent event)
	{
		Player player = event.getPlayer();
		String playername = player.getName();
			
		if (Config.isLockdownEnabled()){
						
			String msg = "";
			// A temporary lockdown message takes precedence over the configured lock message.
			if (Constants.tmpLockdown){msg = Constants.tmpLockdownMessage;}
			else{msg = Config.getLockMessage();}

			String bmsg;						
			if (Config.isPlayerBypassed(player))
			{
				bmsg = playername+" Bypassed ServerLock!";
			}
			else{						
				bmsg = playername+" ServerLock Denied Entry!";
				event.setKickMessage(msg);
				event.disallow(PlayerLoginEvent.Result.KICK_OTHER, msg);
				event.setResult(PlayerLoginEvent.Result.KICK_OTHER);
			}

			// Notifies staff for both bypassed and denied logins; the player logging in is not
			// online yet, so they are not notified.
			for (Player players : Bukkit.getServer().getOnlinePlayers())
		    {
		    	if(players.hasPermission("ServerLock.notify") | players.hasPermission("ServerLock.admin"))
		    	{
		    		Chat.playermsg(players, bmsg);
		    	}
		    }
		}
		else{return;}
	}

}
