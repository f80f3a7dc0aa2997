/*
 * Lets server operators put the server into a lockdown and manage it through one command, with the
 * settings read and written through the static Config helper. onEnable builds the config,
 * registers the event listener, may add the players already online to the bypass list, starts
 * Metrics and schedules a task that runs every tick to drive the lockdown countdown. The
 * /serverlock or /sl handler switches lockdown on or off, shows and changes settings and the
 * bypass list, and answers the sender or broadcasts to everyone. Switching lockdown on either
 * kicks everyone at once or sets isCountingDown, which the tick task reads to announce the
 * remaining seconds and finally call Function.kickAll. onDisable clears the temporary message and
 * the automatic bypass entries, and can switch lockdown off.
 */
package se.dorvaria.ServerLock;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

import se.dorvaria.ServerLock.util.Config;

public class ServerLock extends JavaPlugin {

	/**
	 * Static handles let other classes reach the running plugin, its Config and the version string
	 * without holding a reference; they stay null until onEnable assigns them.
	 */
	public static ServerLock plugin;
	public static Config config;
	public static String version;
	
	/**
	* Countdown timer setup
	*/
	int tick = 0;
	/**
	 * The tick task counts tick up from 0 and acts on the run where tick equals maxtick, setting
	 * it back to 0; with 20 that is one countdown step every 21 runs of the task.
	 */
	int maxtick = 20;
	/**
	 * Static and package-visible; in this file the timer only reads both and decrements
	 * currentCountdownSecond, and their starting values come from outside this file.
	 */
	static int countdownSeconds = 0;
	static int currentCountdownSecond = 0;
	
	/**
	 * Written by the on and off subcommands and read by the tick task; while it is false the task
	 * does nothing, and tick does not advance either.
	 */
	boolean isCountingDown = false;
	
	/**
	 * The Config instance is created before any static Config getter is read below, and plugin is
	 * assigned before the listener, the auto-bypass and the scheduler, which passes this.plugin as
	 * the task owner.
	 */
	@Override
	public void onEnable(){
		config = new Config(this);
	
		version = this.getDescription().getVersion();
		
		plugin = this;
		System.out.print("[ServerLock] v"+version+" enabled!");
		new Eventlistener(this);

        // The countdown values are reset on every enable, before the tick task is scheduled.
        Function.resetCountdown();
        
        // Online players are added to the bypass list only when both kick-on-lockdown and
        // automatic bypass are on; onDisable removes them under the same two conditions.
        if(Config.getKickOnLockdown() && Config.getAutoBypassOnlinePlayers()) {
        	Function.AutoBypassOnlinePlayer(true);
    		System.out.print("[ServerLock] Added all online players to bypass list!");
        }
        
        // If Metrics fails with an IOException it is only logged, so enabling goes on and the
        // countdown task is still scheduled.
        try {
        	Metrics metrics = new Metrics(this);
        	metrics.start();
        	metrics.enable();
        	System.out.print("[ServerLock] Metrics Started");
        } catch (IOException e) {
        	System.out.print("[ServerLock] Metrics Failed :(");
        }
        
        // Runs on the main server thread, first after a delay of 1 tick and then every tick.
        // Example with currentCountdownSecond and countdownSeconds both 3: the first three steps
        // broadcast 3, 2 and 1, decrementing each time, and the fourth sees 0, kicks all players,
        // clears isCountingDown and announces the lockdown.
        this.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
        	@Override
			public void run() {
				if(isCountingDown == true) {
					if(tick == maxtick) {
						tick = 0;
						// Tested first, so zero or a negative value ends the countdown instead of
						// being announced.
						if(currentCountdownSecond <= 0) {
							Function.kickAll();
							isCountingDown = false;
							Chat.bcast("Countdown finished, server locked down");
						} else if(currentCountdownSecond<=countdownSeconds) {
							Chat.bcast("Locking down in "+currentCountdownSecond+" seconds");
							currentCountdownSecond--;
						}
					} else {
						// tick keeps its value when a countdown is stopped with off, so the first
						// step of the next countdown can come after fewer than 21 runs.
						tick++;
					}
				}
				
	        }
		}, 1L, 1L);
	}
	
	/**
	 * Clears state that belongs to this run: any temporary lockdown message, the players added to
	 * the bypass list automatically and, if disable-on-restart is set, the stored lockdown flag.
	 */
	@Override
	public void onDisable(){
		if(Constants.tmpLockdown) {
			Constants.tmpLockdown = false;
			Constants.tmpLockdownMessage = "";
		}
		
		if(Config.getKickOnLockdown() && Config.getAutoBypassOnlinePlayers()) {
			Function.AutoBypassOnlinePlayer(false);
			System.out.print("[ServerLock] Unloaded all players from bypass list!");
		}
		
		// Also requires lockdown to be on now, so a lockdown that is already off is not written
		// again and nothing is logged.
		if(Config.getAutoDisableWhenRestart() && Config.isLockdownEnabled()) {
			Config.setLockdownEnabled(this.plugin, false);
			System.out.print("[ServerLock] Automatically disabled LockDown due to the unload of the Plugin!");
		}
	}
	
	/**
	 * The first argument picks one subcommand. Branches that do not return fall through the
	 * remaining checks, which cannot match the same args[0], down to the final return true.
	 * Answers to the sender go through Chat.playermsg or Chat.consoleMessage, while changes of
	 * state are broadcast to everyone with Chat.bcast.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
				
		// player stays null for the console and any other sender that is not a Player; every use
		// of player below is guarded by console being false.
		Player player = null;
		Boolean console = false;
		
		if (!(sender instanceof Player)){
			console = true;
		}else{
			player = (Player) sender;
		}
		
		// Only these two command names are handled; any other command sent to this plugin gets no
		// reply and still returns true.
		if(cmd.getName().equalsIgnoreCase("serverlock") || cmd.getName().equalsIgnoreCase("sl")){			
			if(args.length < 1) {
				// Turns the boolean into a coloured label: true becomes &2Enabled and false
				// becomes &cDisabled.
				String msg = String.valueOf(Config.isLockdownEnabled());
				if(msg.equalsIgnoreCase("true")){msg = "&2Enabled";}
				if(msg.equalsIgnoreCase("false")){msg = "&cDisabled";}
				if(console == false){
					Chat.playermsg(player, "&9ServerLock "+version+" - &6Lockdown: "+msg);
					Chat.playermsg(player, "Default countdown time "+Config.getCountdownTime()+"s");
					Chat.playermsg(player, "/serverlock help - &7ServerLock help and commands");
				}else{
					Chat.consoleMessage("ServerLock "+version+" - Lockdown: "+msg);
					Chat.consoleMessage("Default countdown time "+Config.getCountdownTime()+"s");
					Chat.consoleMessage("/serverlock help - ServerLock help and commands");
				}
				return true;
			} else {
				// The player and console help lists carry the same lines, except that the console
				// lines leave out the &-colour codes.
				if(args[0].equalsIgnoreCase("help")) {
					if(console == false){
						Chat.playermsg(player, "&9ServerLock help and commands");
						Chat.playermsg(player, "/serverlock - &7ServerLock info and stats");
						Chat.playermsg(player, "/serverlock help - &7ServerLock help and commands");
						Chat.playermsg(player, "/serverlock on - &7Enable Lockdown");
						Chat.playermsg(player, "/serverlock on <message> - &7Enable Lockdown with temporary message");
						Chat.playermsg(player, "/serverlock off - &7Disable Lockdown");
						Chat.playermsg(player, "/serverlock motd - returns if MOTD is used during Lockdown");
						Chat.playermsg(player, "/serverlock motd true/false - Sets MOTD to use Lockdown message on Lockdown");
						Chat.playermsg(player, "/serverlock prefix - &7Returns the current prefix");
						Chat.playermsg(player, "/serverlock prefix <name> - &7Sets the prefix to <name>");
						Chat.playermsg(player, "/serverlock message - &7Returns the current message");
						Chat.playermsg(player, "/serverlock message <message> - &7Set Lockdown message");
						Chat.playermsg(player, "/serverlock countdown - &7Return countdown time");
						Chat.playermsg(player, "/serverlock countdown <time> - &7Sets the countdown to <time> in seconds");
						Chat.playermsg(player, "/serverlock kick - &7Toggles kicking on lockdown");
						Chat.playermsg(player, "/serverlock automatic bypass - &7Returns the current state");
						Chat.playermsg(player, "/serverlock automatic bypass true/false - &7Set automatic bypass list for online players");
						Chat.playermsg(player, "/serverlock automatic disable-when-empty - &7Returns the current state");
						Chat.playermsg(player, "/serverlock automatic disable-when-empty true/false - &7Set automatic disable ServerLock when empty");
						Chat.playermsg(player, "/serverlock automatic disable-on-restart - &7Returns the current state");
						Chat.playermsg(player, "/serverlock automatic disable-on-restart true/false - &7Set automatic disable ServerLock on restart");
						Chat.playermsg(player, "/serverlock bypass list - &7Lists all players on the bypass list");
						Chat.playermsg(player, "/serverlock bypass list-only true/false - &7Set bypass by list only");
						Chat.playermsg(player, "/serverlock bypass add <name>  - &7Add name to bypass list");
						Chat.playermsg(player, "/serverlock bypass remove <name>  - &7Remove name from bypass list");
						Chat.playermsg(player, "/serverlock debug - &7Toggle debug");
						Chat.playermsg(player, "/serverlock reload - &7Reload the config");
					}else{
						Chat.consoleMessage("ServerLock help and commands");
						Chat.consoleMessage("/serverlock - ServerLock info and stats");
						Chat.consoleMessage("/serverlock help - ServerLock help and commands");
						Chat.consoleMessage("/serverlock on - Enable Lockdown");
						Chat.consoleMessage("/serverlock on <message> - Enable Lockdown with temporary message");
						Chat.consoleMessage("/serverlock off - Disable Lockdown");
						Chat.consoleMessage("/serverlock motd - returns if MOTD is used during Lockdown");
						Chat.consoleMessage("/serverlock motd true/false - Sets MOTD to use Lockdown message on Lockdown");
						Chat.consoleMessage("/serverlock prefix - Returns the current prefix");
						Chat.consoleMessage("/serverlock prefix <name> - Sets the prefix to <name>");
						Chat.consoleMessage("/serverlock message - Returns the current message");
						Chat.consoleMessage("/serverlock message <message> - Set Lockdown message");
						Chat.consoleMessage("/serverlock countdown - Return countdown time");
						Chat.consoleMessage("/serverlock countdown <time> - Sets the countdown to <time> in seconds");
						Chat.consoleMessage("/serverlock kick - Toggles kicking on lockdown");
						Chat.consoleMessage("/serverlock automatic bypass - Returns the current state");
						Chat.consoleMessage("/serverlock automatic bypass true/false - Set automatic bypass list for online players");
						Chat.consoleMessage("/serverlock automatic disable-when-empty - Returns the current state");
						Chat.consoleMessage("/serverlock automatic disable-when-empty true/false - Set automatic disable ServerLock when empty");
						Chat.consoleMessage("/serverlock automatic disable-on-restart - Returns the current state");
						Chat.consoleMessage("/serverlock automatic disable-on-restart true/false - Set automatic disable ServerLock on restart");
						Chat.consoleMessage("/serverlock bypass list - Lists all players on the bypass list");
						Chat.consoleMessage("/serverlock bypass list-only true/false - Set bypass by list only");
						Chat.consoleMessage("/serverlock bypass add <name>  - Add name to bypass list");
						Chat.consoleMessage("/serverlock bypass remove <name>  - Remove name from bypass list");
						Chat.consoleMessage("/serverlock debug - Toggle debug");
						Chat.consoleMessage("/serverlock reload - Reload the config");
					}
					return true;
				}
				
				// The lockdown flag is saved first. A countdown time of 0 kicks everyone at once;
				// any other value resets the countdown values and sets isCountingDown, which
				// starts the tick task's countdown.
				if(args[0].equalsIgnoreCase("on")) {
					Config.setLockdownEnabled(this, true);
	    			if(Config.getCountdownTime() == 0) {
	    				Function.kickAll();
	    			} else {
	    				isCountingDown = true;
	    				Function.resetCountdown();
	    			}
	    			// The words after on become a temporary lockdown message, each followed by a
	    			// space, so /serverlock on Back soon stores "Back soon ".
	    			if(args.length > 1) {
	    				Constants.tmpLockdown = true;
	    				String msg = "";
	    				for(int x = 1; x < args.length; x++) {
	    					msg+=args[x]+" ";
	    				}
	    				Constants.tmpLockdownMessage = msg;
	    			}
	
	    			// Called here whatever the kick and auto-bypass settings are, unlike in
	    			// onEnable and onDisable.
	    			Function.AutoBypassOnlinePlayer(true);
	    			
	    			// tmpLockdown is read after the block above may have set it, so an on with a
	    			// message is announced as a lockdown with a custom message.
	    			if(console == false){
	    				if(Constants.tmpLockdown) {
		    				Chat.bcast(player.getDisplayName()+" Enabled Lockdown with custom message!");
		    			} else {
		    				Chat.bcast(player.getDisplayName()+" Enabled Lockdown!");
		    			}
	    			}else{
	    				if(Constants.tmpLockdown) {
	    					Chat.bcast("Console Enabled Lockdown with custom message!");
		    			} else {
		    				Chat.bcast("Console Enabled Lockdown!");
		    			}
	    			}
	    			return true;
				}
				
				// With no value it shows the current setting. With exactly one value it accepts
				// only true or false, in any letter case. More values broadcast "Too many
				// arguments" to everyone.
				if(args[0].equalsIgnoreCase("motd")) {
					if(args.length < 2) {
						if(console == false){
							Chat.playermsg(player, "Change MOTD on lockdown to the lockdown message");
							Chat.playermsg(player, "Set to true/false");
							Chat.playermsg(player, "Currently set to "+Config.isMotdUsed());
						}else{
							Chat.consoleMessage("Change MOTD on lockdown to the lockdown message");
							Chat.consoleMessage("Set to true/false");
							Chat.consoleMessage("Currently set to "+Config.isMotdUsed());
						}
					}
					else if(args.length == 2) {
						if(args[1].equalsIgnoreCase("true")) {
							if(console == false){
								Chat.playermsg(player, "Enabled MOTD change on Lockdown");
							}else{
								Chat.consoleMessage("Enabled MOTD change on Lockdown");
							}
							Config.setMotdUsed(true);
							return true;
						}
						else if(args[1].equalsIgnoreCase("false")) {
							if(console == false){
								Chat.playermsg(player,  "Disabled MOTD change on Lockdown");
							}else{
								Chat.consoleMessage("Disabled MOTD change on Lockdown");
							}
							Config.setMotdUsed(false);
							return true;
						}
						else{
							if(console == false){
								Chat.playermsg(player,  "Invalid argument");
							}else{
								Chat.consoleMessage("Invalid argument");
							}
						}
					}
					else {
						Chat.bcast("Too many arguments");
					}
				
				}
				
				// With no sub-option it prints the usage lines. With a sub-option but no value it
				// shows that setting, and with true or false it saves the setting and broadcasts
				// the change. Any other value gets no reply.
				if(args[0].equalsIgnoreCase("automatic")) {
					if(args.length < 2) {
						if(console == false){
							Chat.playermsg(player, "/serverlock automatic bypass - &7Returns the current state");
							Chat.playermsg(player, "/serverlock automatic bypass true/false - &7Set automatic bypass list for online players");
							Chat.playermsg(player, "/serverlock automatic disable-when-empty - &7Returns the current state");
							Chat.playermsg(player, "/serverlock automatic disable-when-empty true/false - &7Set automatic disable ServerLock when empty");
							Chat.playermsg(player, "/serverlock automatic disable-on-restart - &7Returns the current state");
							Chat.playermsg(player, "/serverlock automatic disable-on-restart true/false - &7Set automatic disable ServerLock on restart");
						}else{
							Chat.consoleMessage("/serverlock automatic bypass - Returns the current state");
							Chat.consoleMessage("/serverlock automatic bypass true/false - Set automatic bypass list for online players");
							Chat.consoleMessage("/serverlock automatic disable-when-empty - Returns the current state");
							Chat.consoleMessage("/serverlock automatic disable-when-empty true/false - Set automatic disable ServerLock when empty");
							Chat.consoleMessage("/serverlock automatic disable-on-restart - Returns the current state");
							Chat.consoleMessage("/serverlock automatic disable-on-restart true/false - Set automatic disable ServerLock on restart");
						}
						return true;
					} else {
						// Always true at this point, because the branch above handled fewer than
						// two arguments.
						if(args.length > 1) {
							if(args[1].equalsIgnoreCase("bypass")) {
								if(args.length == 2) {
									String display = "";
									if(Config.getAutoBypassOnlinePlayers() == true) {
										display = "&aEnabled";
									} else {
										display = "&cDisabled";
									}
									if(console == false){
										Chat.playermsg(player, "Automatic bypass online players: "+display);
										return true;
									}else{
										Chat.consoleMessage("Automatic bypass online players: "+display);
										return true;
									}
								}
								// Reached only with at least three arguments, since the
								// two-argument case has already returned.
								if(args[2].equalsIgnoreCase("true")) {
									// Enabling automatic bypass first turns list-only off and
									// tells the sender, so the two settings are never both
									// switched on by this command.
									Config.setListOnlyEnabled(this, false);
									Config.setAutoBypassOnlinePlayers(this, true);
									if(console == false){
										Chat.playermsg(player, "Automatically disabled list only!");
										Chat.bcast(player.getDisplayName()+" Enabled automatic bypass list for online players");
									}else{
										Chat.consoleMessage("Automatically disabled list only!");
										Chat.bcast("Console Enabled automatic bypass list for online players");
									}
									return true;
								} else if(args[2].equalsIgnoreCase("false")) {
									Config.setAutoBypassOnlinePlayers(this, false);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" Disabled automatic bypass list for online players");
									}else{
										Chat.bcast("Console Disabled automatic bypass list for online players");
									}
								}
							}
							// An else-if chain, so args[2] is read only after the two-argument
							// case has returned; values other than true or false change nothing.
							if(args[1].equalsIgnoreCase("disable-when-empty")) {
								if(args.length == 2) {
									String display = "";
									if(Config.getAutoDisableWhenEmpty() == true) {
										display = "&aEnabled";
									} else {
										display = "&cDisabled";
									}
									if(console == false){
										Chat.playermsg(player, "Automatically disable ServerLock when empty: "+display);
									}else{
										Chat.consoleMessage("Automatically disable ServerLock when empty: "+display);
									}
									return true;
								} else if(args[2].equalsIgnoreCase("true")) {
									Config.setAutoDisableWhenEmpty(this, true);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" Enabled automatic disable ServerLock when empty");
									}else{
										Chat.bcast("Console Enabled automatic disable ServerLock when empty");
									}
									return true;
								} else if(args[2].equalsIgnoreCase("false")) {
									Config.setAutoDisableWhenEmpty(this, false);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" Disabled automatic disable ServerLock when empty");
									}else{
										Chat.bcast("Console Disabled automatic disable ServerLock when empty");
									}
								}
							}
							// Follows the same pattern as disable-when-empty, for the setting
							// onDisable checks before switching lockdown off.
							if(args[1].equalsIgnoreCase("disable-on-restart")) {
								if(args.length == 2) {
									String display = "";
									if(Config.getAutoDisableWhenRestart() == true) {
										display = "&aEnabled";
									} else {
										display = "&cDisabled";
									}
									if(console == false){
										Chat.playermsg(player, "Automatically disable ServerLock on restart: "+display);
									}else{
										Chat.consoleMessage("Automatically disable ServerLock on restart: "+display);
									}
									return true;
								} else if(args[2].equalsIgnoreCase("true")) {
									Config.setAutoDisableWhenRestart(this, true);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" Enabled automatic disable ServerLock on restart");
									}else{
										Chat.bcast("Console Enabled automatic disable ServerLock on restart");
									}
									return true;
								} else if(args[2].equalsIgnoreCase("false")) {
									Config.setAutoDisableWhenRestart(this, false);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" Disabled automatic disable ServerLock on restart");
									}else{
										Chat.bcast("Console Disabled automatic disable ServerLock on restart");
									}
								}
							}
						}
					}
				}
				
				// The prefix words are joined by single spaces with no trailing space: /serverlock
				// prefix My Server stores "My Server". With no words the current prefix is shown.
				if(args[0].equalsIgnoreCase("prefix")) {
					if(args.length >= 2) {
						String prefix = "";
						for(int x = 1; x < args.length; x++) {
							if(x+1 == args.length) {
								prefix+=args[x];
							} else {
								prefix+=args[x]+" ";
							}
						}
					Config.setPrefix(this.plugin, prefix);
					if(console == false){
						Chat.playermsg(player, "The prefix set to \""+prefix+"\"");
					}else{
						Chat.consoleMessage("The prefix set to \""+prefix+"\"");
					}
					} else {
						if(console == false){
							Chat.playermsg(player, "The current prefix is \""+Config.getPrefix()+"\"");
						}else{
							Chat.consoleMessage("The current prefix is \""+Config.getPrefix()+"\"");
						}
					}
				}
				
				// With no value the stored time is shown. Integer.parseInt runs only on values
				// Function.isInteger accepts; any other value gets "Must be a number".
				if(args[0].equalsIgnoreCase("countdown")) {
					if(args.length < 2) {
						if(console == false){
							Chat.playermsg(player, "Countdown time is "+Config.getCountdownTime()+"s");
						}else{
							Chat.consoleMessage("Countdown time is "+Config.getCountdownTime()+"s");
						}
					} else {
						int seconds = 0;
						if(Function.isInteger(args[1])) {
							seconds = Integer.parseInt(args[1]);
							Config.setCountdownTime(plugin, seconds);
							if(console == false){
								Chat.playermsg(player, "Countdown time set to "+seconds+"s");
							}else{
								Chat.consoleMessage("Countdown time set to "+seconds+"s");
							}
							Config.setCountdownTime(plugin, seconds);
						} else {
							if(console == false){
								Chat.playermsg(player, "Must be a number");
							}else{
								Chat.consoleMessage("Must be a number");
							}
						}
					}
				}
				// Ends a running countdown by clearing isCountingDown, resets the countdown
				// values, removes the automatic bypass entries and drops any temporary message,
				// then broadcasts who did it.
				if(args[0].equalsIgnoreCase("off")) {
					Config.setLockdownEnabled(this, false);
					isCountingDown = false;
					Function.resetCountdown();
					Function.AutoBypassOnlinePlayer(false);
					
					if(Constants.tmpLockdown) {
						Constants.tmpLockdown = false;
						Constants.tmpLockdownMessage = "";
					}
					if(console == false){
						Chat.bcast(player.getDisplayName()+" Disabled Lockdown!");
					}else{
						Chat.bcast("Console Disabled Lockdown!");
					}
					return true;
				}
				// Reloads through Config.reloadConfig and confirms to the sender only.
				if(args[0].equalsIgnoreCase("reload")) {
					Config.reloadConfig(this);
					if(console == false){
						Chat.playermsg(player, "Reloaded config");
					}else{
						Chat.consoleMessage("Reloaded config");
					}
				}
				// debug and kick each flip their stored setting: the current value is read and its
				// opposite is saved.
				if(args[0].equalsIgnoreCase("debug")) {
					if(Config.isDebugEnabled()) {
						Config.setDebugEnabled(this, false);
						if(console == false){
							Chat.playermsg(player, "Debug mode disabled");
						}else{
							Chat.consoleMessage("Debug mode disabled");
						}
						return true;
					} else {
						Config.setDebugEnabled(this, true);
						if(console == false){
							Chat.playermsg(player, "Debug mode enabled");
						}else{
							Chat.consoleMessage("Debug mode enabled");
						}
						return true;
					}
				}
				// Toggling kick is broadcast to everyone, while debug only answers the sender.
				if(args[0].equalsIgnoreCase("kick")) {
					if(Config.getKickOnLockdown()){
						Config.setKickOnLockdown(this, false);
						if(console == false){
							Chat.bcast(player.getDisplayName()+" Disabled kick on Lockdown!");
						}else{
							Chat.bcast("Console Disabled kick on Lockdown");
						}
						return true;
					} else {
						Config.setKickOnLockdown(this, true);
						if(console == false){
							Chat.bcast(player.getDisplayName()+" Enabled kick on Lockdown!");
						}else{
							Chat.bcast("Console Enabled kick on Lockdown!");
						}
						return true;
					}
				}
				// As with on, each message word keeps a trailing space: /serverlock message Be
				// right back stores "Be right back " and broadcasts it.
				if(args[0].equalsIgnoreCase("message")) {
					if(args.length < 2) {
						if(console == false){
							Chat.playermsg(player, "The current message is: "+Config.getLockMessage());
						}else{
							Chat.consoleMessage("The current message is: "+Config.getLockMessage());
						}
						return true;
					} else {
						String msg = "";
						for(int x = 1; x < args.length; x++) {
							msg+=args[x]+" ";
						}
						Config.setLockMessage(this, msg);
						if(console == false){
							Chat.bcast(player.getDisplayName()+" Changed ServerLock message!");
							Chat.bcast(msg);
						}else{
							Chat.bcast("Console Changed ServerLock message!");
							Chat.bcast(msg);
						}
						return true;
					}
				}
				// args[1] is checked in turn against list, list-only, add and remove; add and
				// remove need a name in args[2] and do nothing without one.
				if(args[0].equalsIgnoreCase("bypass")) {
					if(args.length < 2) {
						if(console == false){
							Chat.playermsg(player, "/serverlock bypass list - Lists all players on the bypass list");
							Chat.playermsg(player, "/serverlock bypass list-only true/false - &7Set bypass by list only");
							Chat.playermsg(player, "/serverlock bypass add <name>  - &7Add name to bypass list");
							Chat.playermsg(player, "/serverlock bypass remove <name>  - &7Remove name from bypass list");
						}else{
							Chat.consoleMessage("/serverlock bypass list - Lists all players on the bypass list");
							Chat.consoleMessage("/serverlock bypass list-only true/false - Set bypass by list only");
							Chat.consoleMessage("/serverlock bypass add <name>  - Add name to bypass list");
							Chat.consoleMessage("/serverlock bypass remove <name>  - Remove name from bypass list");
						}
						return true;
					} else {
						if(args.length > 1) {
							if(args[1].equalsIgnoreCase("list")) {
								String nameList = "";
								// numList lets the loop drop the separator after the last name, so
								// a, b and c give "a, b, c"; an empty list shows "none".
								int numList = Config.getBypassNames().size();
								int i = 1;
								
								if(!Config.getBypassNames().isEmpty()) {
									for(String playername:Config.getBypassNames()) {
										if(i == numList) {
											nameList+=playername;
										}
										else {
											nameList+=playername+", ";
										}
										i++;
									}
								}
								else {
									nameList = "none";
								}
								if(console == false){
									Chat.playermsg(player, "Bypass list: "+nameList);
								}else{
									Chat.consoleMessage("Bypass list: "+nameList);
								}
							}
							// list-only with no value does nothing; any value other than true or
							// false gets an error sent to the sender only.
							if(args[1].equalsIgnoreCase("list-only")) {
								if(args.length > 2) {
									if(args[2].equalsIgnoreCase("true")) {
										Config.setListOnlyEnabled(this, true);
										if(console == false){
											Chat.bcast(player.getDisplayName()+" Enabled bypass by list only");
										}else{
											Chat.bcast("Console Enabled bypass by list only");
										}
										return true;
									} else if(args[2].equalsIgnoreCase("false")) {
										Config.setListOnlyEnabled(this, false);
										if(console == false){
											Chat.bcast(player.getDisplayName()+" Disabled bypass by list only");
										}else{
											Chat.bcast("Console Disabled bypass by list only");
										}
									} else {
										if(console == false){
											Chat.playermsg(player, "Can only be True or False");
										}else{
											Chat.consoleMessage("Can only be true or false");
										}
										return true;
									}
								}
							}
							// Only the word right after add is used as the name; any further words
							// are ignored.
							if(args[1].equalsIgnoreCase("add")) {
								if(args.length > 2) {
									Config.addBypassName(args[2]);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" added "+args[2]+" to bypass list");
									}else{
										Chat.bcast("Added Player "+args[2]+" to bypass list");
									}
								}
							}
							// As with add, only args[2] is passed on, and the removal is broadcast
							// without checking whether the name was on the list.
							if(args[1].equalsIgnoreCase("remove")) {
								if(args.length > 2) {
									Config.removeBypassName(args[2]);
									if(console == false){
										Chat.bcast(player.getDisplayName()+" removed "+args[2]+" from bypass list");
									}else{
										Chat.bcast("Removed Player "+args[2]+" from bypass list");
									}
								}
							}
						}
					}
				}
			}
		}
		// Always true, so Bukkit never prints the command's usage text, even for unknown
		// subcommands.
		return true;
	}

}
