// Stand-in for the Bukkit host (a Minecraft server), written for ServerLock; not Bukkit's or CraftBukkit's code.
// It loads the plugin that plugin.yml on the class path names, then takes console lines (see README.md):
// commands, player logins, quits and server list pings. Console output, players' lines included, is kept for tests.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private static final PrintStream STDOUT = System.out;
	private static final CommandSender CONSOLE = new CommandSender() {
	};

	private final File folder;
	private final List<Player> online = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PluginDescriptionFile description;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
		try {
			// As on a Bukkit console, what the plugin prints becomes a line of its own when flushed
			System.setOut(new PrintStream(new OutputStream() {
				private int last = '\n';

				@Override
				public void write(int b) {
					STDOUT.write(b);
					console.write(b);
					last = b;
				}

				@Override
				public void flush() {
					if (last != '\n') {
						write('\n');
					}
					STDOUT.flush();
				}
			}, true, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[online.size()]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		System.out.println(message);
	}

	/**
	 * This stub matches only a whole name, ignoring case; Bukkit's getPlayer also accepts the
	 * start of a name.
	 */
	public Player getPlayer(String name) {
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public String getConsoleOutput() {
		try {
			return console.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// Loads plugin.yml, creates the main class and enables it
	public void start() throws ReflectiveOperationException {
		description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	// The quit event fires while the player is still online, then the player leaves
	public void quit(Player player) {
		// This event carries no player, unlike Bukkit's PlayerQuitEvent, which names who quit.
		pluginManager.callEvent(new PlayerQuitEvent());
		online.remove(player);
		System.out.println(player.getName() + " left the game");
	}

	// One console line: login NAME [op] [PERMISSION ...], as NAME COMMAND ..., quit NAME, ping, or a command
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("login") && words.length > 1) {
			List<String> permissions = new ArrayList<String>(Arrays.asList(words).subList(2, words.length));
			Player player = new Player(this, words[1], permissions.remove("op"), permissions);
			PlayerLoginEvent event = new PlayerLoginEvent(player);
			pluginManager.callEvent(event);
			if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
				online.add(player);
				System.out.println(player.getName() + " joined the game");
			} else {
				System.out.println(player.getName() + " could not join: " + event.getKickMessage());
			}
		} else if ((words[0].equals("as") && words.length > 2) || (words[0].equals("quit") && words.length > 1)) {
			Player player = getPlayer(words[1]);
			if (player == null) {
				System.out.println(words[1] + " is not online");
			} else if (words[0].equals("quit")) {
				quit(player);
			} else {
				command(player, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (words[0].equals("ping")) {
			ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
			pluginManager.callEvent(event);
			System.out.println("MOTD: " + event.getMotd());
		} else if (!words[0].isEmpty()) {
			command(CONSOLE, words);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String name = description.getCommand(words[0]);
		if (name == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	// Runs the server in the current folder: console lines from standard input until "stop" or its end,
	// the scheduler ticking 20 times a second in between
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						lines.add(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis() + 50;
		while (true) {
			String line = lines.poll(nextTick - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (line == null) {
				server.getScheduler().tick();
				nextTick += 50;
			} else if (line.trim().equals("stop")) {
				break;
			} else {
				try {
					server.line(line);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		server.stop();
	}
}
