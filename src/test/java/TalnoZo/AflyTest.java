/*
 * Runs the plug-in through org.bukkit.Server and Console.type. Each test starts a new server whose
 * plug-in data folder sits in a fresh JUnit temporary directory, joins players with chosen
 * permissions, types lines as a user would, and compares the exact lines each sender received,
 * with colour codes already turned into section signs. Every player and the console keep every
 * line in a received list, so assertions pick lines by index or with last, and the order of typed
 * lines fixes those indices. The cooldown test moves time forward with server.tick instead of
 * waiting.
 */
package TalnoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from plugin.yml into the stand-in server and types console lines, as a user does. */
class AflyTest
{
	/**
	 * JUnit gives each test a new empty folder, so saveDefaultConfig writes a fresh config.yml
	 * every time and the edits made in the reload test never reach another test.
	 */
	@TempDir
	File plugins;
	Server server;
	List<String> console;
	Player steve, alex;

	@BeforeEach
	void start() throws Exception
	{
		// Constructing the Server also makes it the one Bukkit.getServer returns, which
		// BukkitRunnable.cancel relies on.
		server = new Server();
		server.loadPlugin(plugins);
		// The list is live, so later assertions see every console line sent after this point.
		console = server.getConsoleSender().received;
		// Steve gets the fly, other-player, speed and status permissions plus the cooldown bypass,
		// so his repeated commands are not held back; Alex gets no permissions at all.
		steve = server.join("Steve", "talnozo.fly", "talnozo.flyother", "talnozo.speed", "talnozo.status", "talnozo.bypass.cooldown");
		alex = server.join("Alex");
	}

	/**
	 * A leading player name picks the sender, and "console" sends the line as the console.
	 */
	void type(String... lines) throws Exception
	{
		for(String line : lines)
			Console.type(server, line);
	}

	/**
	 * Throws if nothing was received yet.
	 */
	static String last(List<String> lines)
	{
		return lines.get(lines.size() - 1);
	}

	@Test
	void startWritesConfigAndAflyTogglesOwnFlight() throws Exception
	{
		assertTrue(new File(plugins, "TalnoZo/config.yml").isFile());
		type("Steve afly");
		// Turning flight on sends four things in this order: a title, an action bar, a sound and a
		// chat line.
		assertEquals(Arrays.asList("[Steve title] §bFly mode / §7§eenabled§7", "[Steve actionbar] §7Fly mode §eenabled§7",
				"[Steve sound] ENTITY_BAT_TAKEOFF", "[Steve] §aYour fly mode is enabled."), steve.received);
		// "/afly" alone has fewer than two words, so Console.type ignores it; only Steve's command
		// turns flight off, which makes index 4 the title of that second toggle.
		type("/afly", "Steve /afly");
		assertFalse(steve.getAllowFlight());
		assertEquals("[Steve title] §bFly mode / §7§cdisabled§7", steve.received.get(4));
		assertEquals("[Steve] §cYour fly mode is disabled.", last(steve.received));
	}

	@Test
	void consoleAndPlayersWithoutPermissionAreRefused() throws Exception
	{
		type("console afly", "console afly on");
		assertEquals(Collections.nCopies(2, "[console] TalnoZo: Command in-game only."), console);
		// Seven argument forms, reload and help among them, all get the same refusal from a player
		// with no permissions.
		for(String args : new String[] {"", " off", " on Steve", " speed 5 Steve", " status Steve", " reload", " help"})
			type("Alex afly" + args);
		assertEquals(Collections.nCopies(7, "[Alex] §cYou do not have permission to do that."), alex.received);
	}

	@Test
	void onOffSetsOwnFlight() throws Exception
	{
		// Argument case does not matter, and a second "on" leaves flight on.
		type("Steve afly on", "Steve afly ON");
		assertTrue(steve.getAllowFlight());
		type("Steve afly off");
		assertFalse(steve.getAllowFlight());
	}

	@Test
	void onOffSetsAnotherPlayersFlight() throws Exception
	{
		type("Steve afly on Alex");
		assertTrue(alex.getAllowFlight());
		assertEquals("[Steve] §aYou enabled the fly mode of Alex.", last(steve.received));
		assertEquals("[Alex] §aSteve enabled your fly mode.", last(alex.received));
		type("console afly off Alex");
		assertFalse(alex.getAllowFlight());
		assertEquals("[console] §cYou disabled the fly mode of Alex.", last(console));
		assertEquals("[Alex] §cCONSOLE disabled your fly mode.", last(alex.received));
		// An unknown name and Steve's own name in lower case both get the refusal, so the
		// other-player form can't target the sender.
		type("Steve afly on Nobody", "Steve afly on steve", "console afly on Nobody");
		assertEquals(Collections.nCopies(2, "[Steve] §cThat player is not online, or is you."), steve.received.subList(2, 4));
		assertEquals("[console] §cThat player is not online, or is you.", last(console));
		// The refusals left Steve's flight off.
		assertFalse(steve.getAllowFlight());
	}

	@Test
	void speedSetsTheTargetsFlySpeed() throws Exception
	{
		type("Steve afly speed 7 Alex");
		// Level 7 is stored as 0.7f, and level 10 below as 1f, so levels 1 to 10 map to speeds 0.1
		// to 1.
		assertEquals(0.7f, alex.getFlySpeed());
		assertEquals("[Steve] §aYou changed the fly speed of Alex.", last(steve.received));
		assertEquals("[Alex] §aSteve changed your fly speed.", last(alex.received));
		// 0 and 11 fall outside the range and 2.5 is not whole; none of them changes Alex's speed.
		type("Steve afly speed 0 Alex", "Steve afly speed 11 Alex", "Steve afly speed 2.5 Alex", "Steve afly speed 5 Nobody");
		assertEquals(Arrays.asList("[Steve] §cThe speed must be a whole number from 1 to 10.", "[Steve] §cThe speed must be a whole number from 1 to 10.",
				"[Steve] §cThe speed must be a whole number from 1 to 10.", "[Steve] §cThat player is not online, or is you."), steve.received.subList(1, 5));
		assertEquals(0.7f, alex.getFlySpeed());
		type("Steve afly speed 10 Steve");
		assertEquals(1f, steve.getFlySpeed());
		// Steve's count goes from five lines to six, so setting his own speed sends only one
		// message.
		assertEquals(6, steve.received.size()); // One message when the target is the sender.
	}

	@Test
	void statusTellsTheTargetsFlyState() throws Exception
	{
		// "Alex flies" copies his allowFlight into flying, which the console turned on. The status
		// line shows speed as a level, 0.1f as 1 and 1f as 10, and unlike on and off, status
		// accepts the sender's own name.
		type("Steve afly status Steve", "console afly on Alex", "Steve afly status Alex", "Alex flies", "console afly speed 10 Alex", "Steve afly status Alex", "Steve afly status Nobody");
		assertEquals(Arrays.asList("[Steve] §7Steve: fly mode §cfalse§7, flying §cfalse§7, fly speed 1", "[Steve] §7Alex: fly mode §atrue§7, flying §cfalse§7, fly speed 1",
				"[Steve] §7Alex: fly mode §atrue§7, flying §atrue§7, fly speed 10", "[Steve] §cThat player is not online, or is you."), steve.received);
	}

	@Test
	void reloadRereadsConfig() throws Exception
	{
		type("console afly help"); // The plug-in has read config.yml before it changes.
		Path config = new File(plugins, "TalnoZo/config.yml").toPath();
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Turns off the onCmd and onEnableCmd flags and the cooldown, and rewords the reload
		// message, so the next assertion shows that the edited file was read.
		text = text.replace("onCmd: true", "onCmd: false").replace("onEnableCmd: true", "onEnableCmd: false")
				.replace("enable_cooldown: true", "enable_cooldown: false").replace("reloaded its settings", "read config.yml");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));
		type("console afly reload");
		assertEquals("[console] §aTalnoZo read config.yml.", last(console));
		// Bob joins after the reload and holds no cooldown bypass, so his second command goes
		// through only because the cooldown is now off.
		Player bob = server.join("Bob", "talnozo.fly");
		type("Bob afly", "Bob afly");
		// With those flags off, enabling sends just the chat line, while disabling still plays a
		// sound.
		assertEquals(Arrays.asList("[Bob] §aYour fly mode is enabled.", "[Bob sound] BLOCK_BEACON_DEACTIVATE", "[Bob] §cYour fly mode is disabled."), bob.received);
	}

	@Test
	void helpListsCommandsAndOtherArgumentsAreUnknown() throws Exception
	{
		// "fly" is not a sub-command, "on Alex now" has one word too many, and the console's
		// "speed 5" lacks a player; the help line comes first and the last refusal is checked.
		type("console afly help", "Steve afly fly", "Steve afly on Alex now", "console afly speed 5");
		assertEquals(Arrays.asList("[console] §6/afly [on|off] [player], /afly speed <1-10> <player>, /afly status <player>, /afly reload, /afly help",
				"[console] §cUnknown argument; type /afly help."), Arrays.asList(console.get(0), last(console)));
		assertEquals(Collections.nCopies(2, "[Steve] §cUnknown argument; type /afly help."), steve.received);
	}

	@Test
	void cooldownBlocksCommandsUntilItRunsOut() throws Exception
	{
		// Bob has no bypass permission, so the cooldown applies to him.
		Player bob = server.join("Bob", "talnozo.fly", "talnozo.status");
		type("Bob afly", "Bob afly");
		// A second command right after the first is blocked with 3 seconds left.
		assertEquals("[Bob] §cWait 3 seconds before you use /afly again.", last(bob.received));
		// 59 ticks at 20 per second is one tick short of three seconds. The status command is
		// still blocked, with 1 second shown, so the cooldown covers every sub-command; one more
		// tick lets the next command run.
		for(int tick = 0; tick < 59; tick++)
			server.tick();
		type("Bob afly status Bob");
		assertEquals("[Bob] §cWait 1 seconds before you use /afly again.", last(bob.received));
		server.tick();
		type("Bob afly");
		// The third afly toggled flight off, which proves it ran.
		assertFalse(bob.getAllowFlight());
	}

	@Test
	void hitsByPlayersAllowedToFlyAreCancelled() throws Exception
	{
		// Ann holds both damage bypass permissions.
		server.join("Ann", "talnozo.bypass.damageMob", "talnozo.bypass.damagePlayer");
		// Only Steve's hits on the mob and on Alex are cancelled. "chest" is a plain entity,
		// neither mob nor player; Alex may not fly; and Ann's bypass permissions let her hit while
		// in fly mode.
		type("console afly on Steve", "console afly on Ann", "Steve hits mob", "Steve hits Alex", "Steve hits chest", "Alex hits mob", "Alex hits Steve", "Ann hits mob", "Ann hits Alex");
		assertEquals(Arrays.asList("[console] Hit cancelled.", "[console] Hit cancelled.", "[console] Hit not cancelled.", "[console] Hit not cancelled.",
				"[console] Hit not cancelled.", "[console] Hit not cancelled.", "[console] Hit not cancelled."), console.subList(2, 9));
		assertEquals(Arrays.asList("[Steve] §cYou can not hit mobs while your fly mode is on.", "[Steve] §cYou can not hit players while your fly mode is on."),
				steve.received.subList(1, 3));
		// The player who was hit is told about the attempt.
		assertEquals("[Alex] §7A player in fly mode tried to hit you.", last(alex.received));
	}
}
