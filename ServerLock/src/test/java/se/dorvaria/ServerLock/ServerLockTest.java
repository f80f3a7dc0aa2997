/*
 * Drives the ServerLock plugin end to end by feeding console lines to a Server, then checking what
 * the console printed, what was written to config.yml and who is still online. JUnit gives every
 * test a new empty folder, so each start writes a fresh default config there. The run and ticks
 * helpers note the console length before acting and return only the text added after it, so each
 * assert sees only the effect of its own lines. ticks advances the scheduler by hand instead of
 * waiting in real time. Tests that call stop and then start on the same folder see what the plugin
 * saved to config.yml.
 */
package se.dorvaria.ServerLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test runs the plugin on the stand-in server, in a server folder of its own, as the console lines of README.md do
public class ServerLockTest {
	/**
	 * Start of a line that reaches player Alice: Player prints "[to NAME] " before each message,
	 * then comes the plugin's prefix in brackets, wrapped in § formatting codes.
	 */
	private static final String TO_ALICE = "[to Alice] \u00a76[ServerLock]\u00a7f ";
	/**
	 * Default lockdown text; it is both the config default and the text shown on kicks, refused
	 * logins and the changed MOTD.
	 */
	private static final String LOCK_MESSAGE = "ServerLock Enabled! Server Locked Down";

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so no config.yml
	 * carries over from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	/**
	 * The Server constructor points System.out at the server's console buffer. Because of that,
	 * the enable line printed by start is the very first console output.
	 */
	@Before
	public void startServer() throws Exception {
		server = new Server(folder.getRoot());
		server.start();
	}

	/**
	 * Runs after every test, even a failed one, so the plugin's disable step always happens.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	// What the console printed for these lines
	private String run(String... lines) {
		// Example: if the console holds 120 characters and the lines add 40 more, the substring
		// from this mark returns only those 40.
		int mark = server.getConsoleOutput().length();
		for (String line : lines) {
			// Lines run in order, so each line sees the effects of the lines before it.
			server.line(line);
		}
		return server.getConsoleOutput().substring(mark);
	}

	/**
	 * Tests count 20 ticks as one second: after "sl on" the first 20 ticks print nothing, and the
	 * 21st prints the first countdown step.
	 */
	private String ticks(int count) {
		int mark = server.getConsoleOutput().length();
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
		return server.getConsoleOutput().substring(mark);
	}

	private boolean joins(String login) {
		// Takes a login tail such as "Olga op", keeps its first word "Olga", and looks for "Olga
		// joined the game". A refused login prints "could not join" instead, so the result is
		// false.
		return run("login " + login).contains(login.split(" ")[0] + " joined the game");
	}

	private String config() throws IOException {
		// Read fresh on every call, so each check sees the latest save. Matches are plain
		// substrings of YAML lines, for example "- Alice" for a list entry.
		return new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/ServerLock/config.yml").toPath()), "UTF-8");
	}

	@Test
	public void startWritesDefaultsAndStopUndoesAutomaticSettings() throws Exception {
		assertTrue(server.getConsoleOutput().startsWith("[ServerLock] v1.0 enabled!\n"));
		String config = config();
		// Each default must appear as written on first start; the assert message names any setting
		// that is missing.
		for (String setting : new String[] { "debug: false", "lockeddown: false", "change-motd-during-lockdown: false",
				"only-list-can-bypass: false", "auto-bypass-online-players: false", "auto-disable-when-empty: false",
				"auto-disable-when-restart: false", "kickonlockdown: true", "prefix: '[ServerLock]'",
				"message: " + LOCK_MESSAGE, "countdown-seconds: 0" }) {
			assertTrue(setting, config.contains(setting));
		}

		// Server.stop only disables the plugin and keeps the online list, so Alice is still online
		// when start runs again.
		run("sl automatic bypass true", "sl automatic disable-on-restart true", "login Alice");
		server.stop();
		int mark = server.getConsoleOutput().length();
		server.start(); // a reload with Alice online
		String output = server.getConsoleOutput().substring(mark);
		assertTrue(output.contains(TO_ALICE + "You were added to the bypass list automatically!"));
		assertTrue(output.contains("[ServerLock] Added all online players to bypass list!"));
		run("sl on");
		// Enabling lockdown saves the state, and Alice, added by automatic bypass, is written to
		// the list.
		assertTrue(config().contains("lockeddown: true") && config().contains("- Alice"));

		// With disable-on-restart set, stopping writes the lockdown as off and drops the
		// automatically added Alice.
		server.stop();
		assertTrue(config().contains("lockeddown: false"));
		assertFalse(config().contains("- Alice"));
	}

	@Test
	public void serverlockAloneShowsState() {
		// The console's copy shows the & code exactly as typed, while Alice's copy below carries §
		// codes.
		assertTrue(run("sl").contains("ServerLock 1.0 - Lockdown: &cDisabled\nDefault countdown time 0s\n"));
		// Kick is on by default, so toggling it off keeps Alice, who is not an op, online to ask
		// for the state.
		run("login Alice", "sl countdown 5", "sl kick", "sl on");
		assertTrue(run("as Alice serverlock").contains(TO_ALICE + "\u00a79ServerLock 1.0 - \u00a76Lockdown: \u00a72Enabled"));
		// The full command name and the alias sl lead to the same command; Server resolves both
		// through plugin.yml's name or aliases.
		assertTrue(run("serverlock").contains("Default countdown time 5s"));
	}

	@Test
	public void helpListsTheCommands() {
		String help = run("sl help");
		// Adding or removing a help line changes this count.
		assertEquals(27, help.split("\n").length);
		assertTrue(help.contains("/serverlock reload - Reload the config"));
		run("login Alice");
		assertTrue(run("as Alice sl help").contains(TO_ALICE + "/serverlock on <message> - \u00a77Enable Lockdown with temporary message"));
	}

	@Test
	public void onAnnouncesAndKicksWhoDoesNotBypass() {
		// Alice is an op and stays online; Bob has no bypass, and kick is on by default.
		run("login Alice op", "login Bob");
		String output = run("as Alice sl on");
		assertTrue(output.contains("Bob was kicked: " + LOCK_MESSAGE));
		assertTrue(output.contains(TO_ALICE + "Bob Kicked by Lockdown!"));
		assertTrue(output.contains(TO_ALICE + "Alice Enabled Lockdown!"));
		// Player.kickPlayer calls Server.quit, which removes Bob, so the lookup returns null.
		assertTrue(server.getPlayer("Alice") != null && server.getPlayer("Bob") == null);
		// Text after "on" is taken as a temporary message, which is announced with different
		// wording.
		assertTrue(run("sl off", "sl on Back soon").contains("Console Enabled Lockdown with custom message!"));
	}

	@Test
	public void loginDuringLockdownIsRefusedAndNotified() {
		// Nina holds only the notify permission; kick is switched off first so she stays online to
		// receive the notices.
		run("login Nina ServerLock.notify", "sl kick", "sl on");
		String output = run("login Bob");
		assertTrue(output.contains("Bob could not join: " + LOCK_MESSAGE));
		assertTrue(output.contains("[to Nina] \u00a76[ServerLock]\u00a7f Bob ServerLock Denied Entry!"));
		assertTrue(run("login Alice op").contains("[to Nina] \u00a76[ServerLock]\u00a7f Alice Bypassed ServerLock!"));
	}

	@Test
	public void offUnlocksAndClearsTemporaryAndAutomaticState() {
		run("sl automatic bypass true", "sl kick", "login Alice");
		// Automatic bypass adds Alice at the moment lockdown starts.
		assertTrue(run("sl on Back soon").contains(TO_ALICE + "You were added to the bypass list automatically!"));
		String output = run("sl off");
		assertTrue(output.contains("Console Disabled Lockdown!"));
		assertTrue(output.contains(TO_ALICE + "You were removed from the bypass list automatically!"));
		// Turning lockdown off empties the list that automatic bypass filled.
		assertTrue(run("sl bypass list").contains("Bypass list: none"));
		assertTrue(joins("Bob"));
		// The temporary "Back soon" does not survive "off": Carol is refused with the configured
		// message.
		assertTrue(run("sl on", "login Carol").contains("Carol could not join: " + LOCK_MESSAGE));
	}

	@Test
	public void countdownLocksDownAfterItsSeconds() throws Exception {
		assertTrue(run("sl countdown").contains("Countdown time is 0s"));
		assertTrue(run("sl countdown 2").contains("Countdown time set to 2s"));
		assertTrue(config().contains("countdown-seconds: 2"));
		run("login Bob", "sl on");
		assertTrue(server.getPlayer("Bob") != null);
		// 63 ticks cover the two countdown steps and the final lockdown. All the console text is
		// passed as the assert message to help when the order is wrong.
		String output = ticks(63);
		int two = output.indexOf("Locking down in 2 seconds");
		int one = output.indexOf("Locking down in 1 seconds");
		int kick = output.indexOf("Bob was kicked: " + LOCK_MESSAGE);
		int done = output.indexOf("Countdown finished, server locked down");
		assertTrue(output, 0 <= two && two < one && one < kick && kick < done);
	}

	@Test
	public void countdownStepsOncePerSecondAndStopsWithOff() {
		run("sl countdown 2", "login Bob", "sl on");
		assertEquals("", ticks(20));
		assertTrue(ticks(1).contains("Locking down in 2 seconds"));
		// The next 20 ticks are silent as well, so the countdown steps are more than 20 ticks
		// apart.
		assertFalse(ticks(20).contains("Locking down"));
		run("sl off");
		// "off" cancels the running countdown: 100 ticks bring no further step, and Bob is not
		// kicked.
		assertFalse(ticks(100).contains("Locking down"));
		assertTrue(server.getPlayer("Bob") != null);
		run("sl on");
		// A new "on" starts the countdown again from the beginning.
		String output = ticks(63);
		assertTrue(output.contains("Locking down in 2 seconds") && output.contains("Countdown finished"));
	}

	@Test
	public void motdShowsTheLockdownMessage() {
		// The MOTD change is off by default, so a ping during lockdown shows the server's own
		// MOTD.
		assertTrue(run("sl on", "ping").contains("MOTD: A Minecraft Server"));
		assertTrue(run("sl motd").contains("Currently set to false"));
		assertTrue(run("sl motd true").contains("Enabled MOTD change on Lockdown"));
		assertTrue(run("ping").contains("MOTD: " + LOCK_MESSAGE));
		assertTrue(run("sl off", "ping").contains("MOTD: A Minecraft Server"));
		// Switching the MOTD change off during lockdown takes effect at the next ping.
		run("sl on", "sl motd false");
		assertTrue(run("ping").contains("MOTD: A Minecraft Server"));
	}

	@Test
	public void prefixIsShownAndSaved() throws Exception {
		assertTrue(run("sl prefix").contains("The current prefix is \"[ServerLock]\""));
		// Arguments that contain spaces are joined into a single prefix.
		assertTrue(run("sl prefix My Server").contains("The prefix set to \"My Server\""));
		assertTrue(config().contains("prefix: My Server"));
		assertTrue(run("sl prefix").contains("The current prefix is \"My Server\""));
	}

	@Test
	public void messageIsShownAndSet() {
		assertTrue(run("sl message").contains("The current message is: " + LOCK_MESSAGE));
		assertTrue(run("sl message Back at noon").contains("Console Changed ServerLock message!"));
		assertTrue(run("sl on", "login Bob").contains("Bob could not join: Back at noon"));
	}

	@Test
	public void kickToggles() {
		run("login Alice op", "login Bob");
		// Kick defaults to on, so the first toggle switches it off.
		assertTrue(run("as Alice sl kick").contains("Alice Disabled kick on Lockdown!"));
		run("sl on");
		assertTrue(server.getPlayer("Bob") != null);
		assertTrue(run("sl off", "sl kick").contains("Console Enabled kick on Lockdown!"));
		assertTrue(run("sl on").contains("Bob was kicked"));
	}

	@Test
	public void automaticBypassAddsOnlinePlayers() throws Exception {
		// "automatic" with no argument prints its sub-command help.
		assertTrue(run("sl automatic").contains("/serverlock automatic disable-on-restart true/false - Set automatic disable ServerLock on restart"));
		run("sl bypass list-only true");
		assertTrue(run("sl automatic bypass").contains("Automatic bypass online players: &cDisabled"));
		// Turning on automatic bypass switches list-only off, and both settings are saved
		// together.
		assertTrue(run("sl automatic bypass true").contains("Automatically disabled list only!"));
		assertTrue(config().contains("only-list-can-bypass: false") && config().contains("auto-bypass-online-players: true"));
		assertTrue(run("sl automatic bypass").contains("&aEnabled"));
		run("login Alice", "sl countdown 1", "sl on");
		// Alice is not an op; she stays online after the one-second countdown only because
		// automatic bypass added her.
		ticks(42);
		assertTrue(server.getPlayer("Alice") != null);
		assertTrue(run("sl automatic bypass false").contains("Console Disabled automatic bypass list for online players"));
	}

	@Test
	public void disableWhenEmptyUnlocksWhenTheLastPlayerQuits() throws Exception {
		assertTrue(run("sl automatic disable-when-empty").contains("Automatically disable ServerLock when empty: &cDisabled"));
		assertTrue(run("sl automatic disable-when-empty true").contains("Console Enabled automatic disable ServerLock when empty"));
		run("login Alice op", "login Olga op", "sl on");
		// Olga leaving still leaves Alice online, so the lockdown stays on until the last player
		// has quit.
		assertFalse(run("quit Olga").contains("automatically disabled"));
		assertTrue(run("quit Alice").contains("No players online ServerLock automatically disabled!"));
		assertTrue(config().contains("lockeddown: false"));
		assertTrue(joins("Bob"));
	}

	@Test
	public void disableOnRestartIsShownAndSet() throws Exception {
		assertTrue(run("sl automatic disable-on-restart").contains("Automatically disable ServerLock on restart: &cDisabled"));
		assertTrue(run("sl automatic disable-on-restart true").contains("Console Enabled automatic disable ServerLock on restart"));
		assertTrue(config().contains("auto-disable-when-restart: true"));
		assertTrue(run("sl automatic disable-on-restart false").contains("Console Disabled automatic disable ServerLock on restart"));
		// With disable-on-restart off, the lockdown survives a restart, and Bob is refused.
		run("sl on");
		server.stop();
		server.start();
		assertFalse(joins("Bob"));
	}

	@Test
	public void bypassListIsKept() throws Exception {
		assertTrue(run("sl bypass").contains("/serverlock bypass add <name>  - Add name to bypass list"));
		assertTrue(run("sl bypass list").contains("Bypass list: none"));
		assertTrue(run("sl bypass add Bob").contains("Added Player Bob to bypass list"));
		assertTrue(run("sl bypass add Carol", "sl bypass list").contains("Bypass list: Bob, Carol"));
		assertTrue(config().contains("- Bob") && config().contains("- Carol")); // saved at once, as a restart reads it
		run("sl on");
		assertTrue(joins("Carol"));
		assertTrue(run("sl bypass remove Carol").contains("Removed Player Carol from bypass list"));
		// The trailing newline checks that Bob is now the only name on the list.
		assertTrue(run("sl bypass list").contains("Bypass list: Bob\n"));
		assertFalse(config().contains("- Carol"));
		assertTrue(run("sl bypass list-only true").contains("Console Enabled bypass by list only"));
		// With list-only on, being an op does not get Olga in, because she is not on the list.
		assertFalse(joins("Olga op"));
	}

	@Test
	public void debugTogglesTheReasonBroadcast() throws Exception {
		// Debug is off by default, so the first call turns it on.
		assertTrue(run("sl debug").contains("Debug mode enabled"));
		assertTrue(config().contains("debug: true"));
		// In debug mode each bypass is broadcast together with its reason.
		assertTrue(run("sl on", "login Alice op").contains("[Debug]\u00a7f bypass op"));
		assertTrue(run("sl debug").contains("Debug mode disabled"));
		assertFalse(run("login Olga op").contains("[Debug]"));
	}

	@Test
	public void reloadReadsTheEditedFile() throws Exception {
		File file = new File(folder.getRoot(), "plugins/ServerLock/config.yml");
		// Edits the file without the plugin's knowledge; reload has to read it again for the new
		// text to appear.
		Files.write(file.toPath(), config().replace(LOCK_MESSAGE, "Edited by hand").getBytes("UTF-8"));
		assertTrue(run("sl reload").contains("Reloaded config"));
		assertTrue(run("sl message").contains("The current message is: Edited by hand"));
	}

	@Test
	public void bypassOrderDuringLockdown() {
		run("sl on");
		assertFalse(joins("Lisa"));
		run("sl bypass add Lisa");
		assertTrue(joins("Lisa"));
		assertTrue(joins("Olga op"));
		assertTrue(joins("Adam ServerLock.admin"));
		assertTrue(joins("Carl ServerLock.bypass"));
		// The notify permission alone does not let a player in.
		assertFalse(joins("Nora ServerLock.notify"));
		run("sl bypass list-only true", "sl bypass add Lars");
		// With list-only on, an op who is not on the list is refused, while the admin and bypass
		// permissions below still let players in.
		assertFalse(joins("Otto op"));
		assertTrue(joins("Lars op"));
		assertTrue(joins("Anna ServerLock.admin"));
		assertTrue(joins("Cleo ServerLock.bypass"));
		assertTrue(run("sl debug", "login Bert ServerLock.bypass").contains("bypass bypass perm"));
	}

	@Test
	public void temporaryMessageWinsAtLoginAndPing() {
		// A temporary message replaces the configured one both for refused logins and for the
		// MOTD.
		run("sl motd true", "sl on Back at noon");
		assertTrue(run("login Bob").contains("Bob could not join: Back at noon"));
		assertTrue(run("ping").contains("MOTD: Back at noon"));
		// "off" throws away the temporary message, so the next "on" goes back to the configured
		// one.
		run("sl off", "sl on");
		assertTrue(run("login Bob").contains("Bob could not join: " + LOCK_MESSAGE));
		assertTrue(run("ping").contains("MOTD: " + LOCK_MESSAGE));
	}

	@Test
	public void errorAnswers() throws Exception {
		assertTrue(run("sl countdown soon").contains("Must be a number"));
		// A rejected value leaves the saved setting unchanged.
		assertTrue(config().contains("countdown-seconds: 0"));
		assertTrue(run("sl bypass list-only maybe").contains("Can only be true or false"));
		assertTrue(config().contains("only-list-can-bypass: false"));
		assertTrue(run("sl motd maybe").contains("Invalid argument"));
		// "motd" accepts at most one argument.
		assertTrue(run("sl motd true false").contains("Too many arguments"));
		assertTrue(run("sl motd").contains("Currently set to false"));
	}
}
