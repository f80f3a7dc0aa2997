package se.dorvaria.ServerLock;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import se.dorvaria.ServerLock.util.Config;
import se.dorvaria.ServerLock.util.Metrics;

public class ServerLock extends JavaPlugin {
	public static ServerLock plugin;
	public static Config config; //Config file class
	public static String version;

	@Override
	public void onEnable() {
		// Config must be built before anything reads the static settings. Its constructor writes
		// the defaults, saves the file and reloads it.
		config = new Config(this);
		// Config's add and remove bypass methods save through this static field, so it must be set
		// before those commands run.
		plugin = this;
		version = this.getDescription().getVersion();
		System.out.print("[ServerLock] v" + version + " enabled!");
		new Eventlistener(this);

		// An IOException here is only logged, and the rest of the plugin keeps running.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();

			// Enable Metrics
			metrics.enable();
			System.out.print("[ServerLock] Metrics Started");
		} catch (IOException e) {
			System.out.print("[ServerLock] Metrics Failed :(");
		}

	}

	/**
	 * Kicks every online player who does not bypass, but only when kick-on-lockdown is set. Each
	 * online admin or notify holder gets one notice per player checked.
	 */
	public void kickAll() {
		if (Config.getKickOnLockdown() == true) {
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				String dsname = player.getDisplayName();
				String bmsg = "";
				if (Config.isPlayerBypassed(player)) {
					bmsg = dsname + " Bypassed Lockdown!";
				} else {
					bmsg = dsname + " Kicked by Lockdown!";
					player.kickPlayer(Config.getLockMessage());
				}
				for (Player players : Bukkit.getServer().getOnlinePlayers()) {
					if ((players.hasPermission("ServerLock.notify"))
							| (players.hasPermission("ServerLock.admin"))) {
						Chat.playermsg(players, bmsg);
					}
				}
			}
		}
	}

	/**
	 * Every path returns true, so Bukkit never shows the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// player stays null for console senders. Every use of it is guarded by a console check.
		Player player = null;
		Boolean console = false;
		if (!(sender instanceof Player)) {
			console = true;
		} else {
			player = (Player) sender;
		}

		if (cmd.getName().equalsIgnoreCase("serverlock")) {
			if (args.length < 1) {
				if (!console) {
					// The lockdown flag is turned into text, then mapped to a colored label.
					String msg = String.valueOf(Config.isLockdownEnabled());
					if (msg.equalsIgnoreCase("true")) {
						msg = "&2Enabled";
					}
					if (msg.equalsIgnoreCase("false")) {
						msg = "&cDisabled";
					}
					Chat.playermsg(player, "&9ServerLock " + version
							+ " - &6Lockdown:" + msg);
					Chat.playermsg(player,
							"/serverlock help - &7ServerLock help and commands");
				}
			} else {
				//help
				if (args[0].equalsIgnoreCase("help")) {
					if (!console) {
						Chat.playermsg(player, "&9ServerLock help and commands");
						Chat.playermsg(player,
								"/serverlock - &7ServerLock info and stats");
						Chat.playermsg(player,
								"/serverlock help - &7ServerLock help and commands");
						Chat.playermsg(player,
								"/serverlock on - &7Enable Lockdown");
						Chat.playermsg(player,
								"/serverlock off - &7Disable Lockdown");
						Chat.playermsg(player,
								"/serverlock message <message> - &7Set Lockdown message");
						Chat.playermsg(player,
								"/serverlock kick - &7Toggles kicking on lockdown");
						Chat.playermsg(
								player,
								"/serverlock bypass list-only true/false - &7Set bypass by list only");
						Chat.playermsg(player,
								"/serverlock bypass add <name>  - &7Add name to bypass list");
						Chat.playermsg(player,
								"/serverlock bypass remove <name>  - &7Remove name from bypass list");
						Chat.playermsg(player,
								"/serverlock debug - &7Toggle debug");
						Chat.playermsg(player, 
								"/serverlock reload - &7Reload the config");
					} else {
						Chat.bcast("Try not to use this plugin from console.. for now..");
					}
					return true;

				// on
				} else if (args[0].equalsIgnoreCase("on")) {
					// The flag is saved before kicking, so a kicked player who tries to rejoin is
					// refused by the login listener.
					Config.setLockdownEnabled(this, true);
					kickAll();
					if (!console) {
						Chat.bcast(player.getDisplayName()
								+ " Enabled Lockdown!");
					} else {
						Chat.bcast("Console Enabled Lockdown!");
					}
					return true;

				// off
				} else if (args[0].equalsIgnoreCase("off")) {
					Config.setLockdownEnabled(this, false);
					if (!console) {
						Chat.bcast(player.getDisplayName()
								+ " Disabled Lockdown!");
					} else {
						Chat.bcast("Console Disabled Lockdown!");
					}
					return true;

				// reload
				} else if (args[0].equalsIgnoreCase("reload")) {
					Config.reloadConfig(this);
					if (!console) {
						Chat.playermsg(player, "Reloaded config");
					} else {
						System.out.println("Reloaded config");
					}

				// debug
				} if (args[0].equalsIgnoreCase("debug")) {
					if (Config.isDebugEnabled()) {
						Config.setDebugEnabled(this, false);
						if (!console) {
							Chat.playermsg(player, "Debug mode disabled");
						} else {
							System.out.println("Debug mode disabled");
						}
						return true;
					} else {
						Config.setDebugEnabled(this, true);
						if (!console) {
							Chat.playermsg(player, "Debug mode enabled");
						} else {
							System.out.println("Debug mode enabled");
						}
						return true;
					}
				// kick
				} if (args[0].equalsIgnoreCase("kick")) {
					// Flips kick-on-lockdown and announces the new state to everyone.
					if (Config.getKickOnLockdown() == true) {
						Config.setKickOnLockdown(this, false);
						if (!console) {
							Chat.bcast(player.getDisplayName()
									+ " Disabled kick on Lockdown!");
						} else {
							Chat.bcast("Console Disabled kick on Lockdown!");
						}
						return true;
					} else {
						Config.setKickOnLockdown(this, true);
						if (!console) {
							Chat.bcast(player.getDisplayName()
									+ " Enabled kick on Lockdown!");
						} else {
							Chat.bcast("Console Enabled kick on Lockdown!");
						}
						return true;
					}

				// message	
				} else if (args[0].equalsIgnoreCase("message")) {
					// Every argument after "message" is followed by a space. So "message Back
					// soon" stores "Back soon " with a trailing space, and no arguments stores an
					// empty message.
					String msg = "";
					for (int x = 1; x < args.length; x++) {
						msg += args[x] + " ";
					}
					Config.setLockMessage(this, msg);
					if (!console) {
						Chat.bcast(player.getDisplayName()
								+ " Changed ServerLock message!");
						// Chat converts & color codes in this broadcast copy. The stored text
						// keeps them as typed.
						Chat.bcast(msg);
					} else {
						Chat.bcast("Console Changed ServerLock message!");
						Chat.bcast(msg);
					}
					return true;

				// bypass	
				} else if (args[0].equalsIgnoreCase("bypass")) {
					// With no subcommand, only the usage lines are shown.
					if (args.length < 2) {
						if (!console) {
							Chat.playermsg(
									player,
									"/serverlock bypass list-only true/false - &7Set bypass by list only");
							Chat.playermsg(player,
									"/serverlock bypass add <name>  - &7Add name to bypass list");
							Chat.playermsg(player,
									"/serverlock bypass remove <name>  - &7Remove name from bypass list");
						} else {
							System.out.println("/serverlock bypass list-only true/false - Set bypass by list only");
							System.out.println("/serverlock bypass add <name>  - Add name to bypass list");
							System.out.println("/serverlock bypass remove <name>  - Remove name from bypass list");
						}
					} else if (args.length > 1) {
						// list-only
						if (args[1].equalsIgnoreCase("list-only")
								&& args.length > 2) {
							if (args[2].equalsIgnoreCase("true")) {
								Config.setListOnlyEnabled(this, true);
								if (!console) {
									Chat.bcast(player.getDisplayName()
											+ " enabled bypass by list only");
								} else {
									Chat.bcast("Console enabled bypass by list only");
								}
							} else if (args[2].equalsIgnoreCase("false")) {
								Config.setListOnlyEnabled(this, false);
								if (!console) {
									Chat.bcast(player.getDisplayName()
											+ " disabled bypass by list only");
								} else {
									Chat.bcast("Console disabled bypass by list only");
								}
							} else {
								if (!console) {
									Chat.playermsg(player,
											"Can only be true or false");
								} else {
									System.out.println("Can only be true or false");
								}
							}
						}
						// add
						if (args[1].equalsIgnoreCase("add")
								&& args.length > 2) {
							// Names are stored as typed. The bypass check compares them with the
							// player's name case-sensitively.
							Config.addBypassName(args[2]);
							if (!console) {
								Chat.bcast(player.getDisplayName() + " added "
										+ args[2] + " to bypass list");
							} else {
								Chat.bcast("Console added " + args[2] + " to bypass list");
							}
						}
						// remove
						if (args[1].equalsIgnoreCase("remove")
								&& args.length > 2) {
							Config.removeBypassName(args[2]);
							if (!console) {
								Chat.bcast(player.getDisplayName() + " removed "
										+ args[2] + " from bypass list");
							} else {
								Chat.bcast("Console removed " + args[2] + " from bypass list");
							}
						}
					}
				}
			}
		}

		return true;
	}
}
