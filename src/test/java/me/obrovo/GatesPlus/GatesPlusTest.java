/*
 * Drives the GatesPlus plug-in end to end through typed console lines. Each test builds a script,
 * run() feeds it to a new ConsoleServer whose data folder is the test's temporary folder, and the
 * printed output comes back as one string. has() and count() search that text, and blocks() keeps
 * only the type:data column of the blocks lines. config() reads the plug-in's config.yml or writes
 * one ahead of a run. A test that calls run() more than once keeps the same folder, so a later run
 * loads the config and gates that an earlier run saved.
 */
package me.obrovo.GatesPlus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Each test starts the server stand-in with the plug-in in a fresh folder and types lines as a user does. */
class GatesPlusTest {

	/** a gate three blocks high at 0 64..66 5, built by the time 60 ticks have passed */
	static final String DOOR = "/gp door\nleft 0 64 5\nright 0 66 5\n/gpcreate\ntick 60\n";
	/**
	 * Lists DOOR's column at x 0 and z 5; blocks walks y upward, so the order is y 64, 65, 66.
	 */
	static final String SHOW_DOOR = "blocks 0 64 5 0 66 5\n";

	/**
	 * JUnit gives each test method its own empty folder, so no config or gate carries over from
	 * one test to another.
	 */
	@TempDir
	Path folder;

	/**
	 * Each call loads the plug-in again from target/classes, so the compiled classes and
	 * plugin.yml must already be there. When the lines run out the console disables the plug-in,
	 * and every line printed comes back, player messages and [SEVERE] traces included.
	 */
	String run(String lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ConsoleServer(folder.toFile(), new File("target/classes"), new PrintStream(out, true, UTF_8))
				.run(new BufferedReader(new StringReader(lines)));
		return out.toString(UTF_8);
	}

	/**
	 * The console puts the data folder at plugins/ plus the name from plugin.yml, so this path
	 * holds only while that name is GatesPlus.
	 */
	Path config() {
		return folder.resolve("plugins/GatesPlus/config.yml");
	}

	/**
	 * Called before the first run, so the plug-in starts from a file that holds only these
	 * settings.
	 */
	void config(String settings) throws Exception {
		Files.createDirectories(config().getParent());
		Files.writeString(config(), settings);
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			// A plain substring check, so a message may appear anywhere in the output; a failure
			// prints the whole output.
			assertTrue(out.contains(part), "missing <" + part + "> in:\n" + out);
		}
	}

	static int count(String out, String part) {
		// split takes part as a regular expression, and the -1 limit keeps trailing empty pieces,
		// so n matches give n + 1 pieces: "a x a" split on "a" gives "", " x ", "" and a count of
		// 2. The parts counted here hold no regex metacharacters.
		return out.split(part, -1).length - 1;
	}

	/** the type:data of each block that the blocks lines printed, in order */
	static String blocks(String out) {
		// Only lines of three integers and one word match, which is how the blocks command prints
		// x y z TYPE:data. Player messages start with [name] and never match.
		return out.lines().filter(line -> line.matches("-?\\d+ -?\\d+ -?\\d+ \\S+"))
				.map(line -> line.substring(line.lastIndexOf(' ') + 1)).collect(joining(" "));
	}

	@Test
	void startWritesTheConfigAndAStartAgainLoadsTheGates() throws Exception {
		// A run with no lines only enables and then disables the plug-in, so it leaves the default
		// config on disk.
		run("");
		has(Files.readString(config()), "MatID: '*'", "defaultMatId:", "donatorMatId:", "MaxAantGates: 3",
				"timeExapleVisible: 10", "animation: true");
		run(DOOR);
		// This third run builds nothing, so the fence it shows, and the air after power, come from
		// the gate saved in the second run.
		String out = run("tick 60\n" + SHOW_DOOR + "power 0 63 5 on\ntick 80\n" + SHOW_DOOR);
		assertEquals("FENCE:0 FENCE:0 FENCE:0 AIR:0 AIR:0 AIR:0", blocks(out));
	}

	@Test
	void gpStartsTheSelectionRenamesAndRefusesAUsedName() throws Exception {
		// /gp alone is refused, /gp door starts a selection and hands over the stick, and /gp gate
		// renames it before it is saved. The final /gp gate then hits the saved name.
		String out = run("/gp\n/gp door\ninv\n/gp gate\nleft 0 64 5\nright 0 66 5\n/gpcreate\n/gp gate\n");
		has(out, "You most give the gate a name", "/gp <gate name>", "Click left klick for the firtlocation",
				"in hand: STICK x1", "Gate name is set to: gate", "Gate: gate hes Been saved",
				"U have alreddy a gate with that name");
	}

	@Test
	void theStickSetsTheCorners() throws Exception {
		// Each corner is printed as doubles, 1.0 rather than 1, one coordinate per message.
		String out = run("/gp door\nleft 1 2 3\nright 4 5 6\n");
		has(out, "First position set at\n[Steve] x= 1.0\n[Steve] y= 2.0\n[Steve] z= 3.0",
				"second position set at\n[Steve] x= 4.0\n[Steve] y= 5.0\n[Steve] z= 6.0");
	}

	@Test
	void gpshowShowsTheBoxInGlowstoneForAWhile() throws Exception {
		// The first /gpshow comes before any corner is set. The box is read 290 ticks after the
		// first shown /gpshow, while still glowstone, and again 310 ticks after, once air and wood
		// are back.
		String out = run("/gp door\n/gpshow\nleft 0 64 5\nright 0 65 5\nset 0 65 5 5:2\n/gpshow\ntick 100\n/gpshow\n"
				+ "blocks 0 64 5 0 65 5\ntick 190\nblocks 0 64 5 0 65 5\ntick 20\nblocks 0 64 5 0 65 5\n");
		has(out, "Select the 2 point first", "The example is now viseble", "The example is inviseble now");
		assertEquals("GLOWSTONE:0 GLOWSTONE:0 GLOWSTONE:0 GLOWSTONE:0 AIR:0 WOOD:0", blocks(out));
	}

	@Test
	void gpcancelDropsTheSelectionAndTheStick() throws Exception {
		// After /gpcancel the stick is gone and /gp gate no longer renames, so /gpcreate has no
		// corners and the column stays air.
		String out = run("/gp door\nleft 0 64 5\nright 0 66 5\n/gpcancel\ninv\n/gp gate\n/gpcreate\n" + SHOW_DOOR);
		has(out, "Creation canselt", "in hand: AIR x0", "Select the 2 point first");
		assertFalse(out.contains("Gate name is set to"), out);
		assertEquals("AIR:0 AIR:0 AIR:0", blocks(out));
	}

	@Test
	void gpcreateSavesGatesUpToTheMaximum() throws Exception {
		config("MaxAantGates: 2\n");
		// door and b fill the maximum of 2, so c is refused and the stick goes with it. c then
		// passes with GatesPlus.noMaxGates and d passes with op alone, because each player line
		// clears the permissions set before it.
		String out = run(DOOR + SHOW_DOOR + "/gp b\nleft 2 64 5\nright 2 64 5\n/gpcreate\n"
				+ "/gp c\nleft 4 64 5\nright 4 64 5\n/gpcreate\ninv\n"
				+ "player Steve GatesPlus.noMaxGates\n/gp c\nleft 4 64 5\nright 4 64 5\n/gpcreate\n"
				+ "player Steve op\n/gp d\nleft 6 64 5\nright 6 64 5\n/gpcreate\n");
		has(out, "Gate: door hes Been saved", "U have alredy the max amount of gates", "in hand: AIR x0",
				"Gate: c hes Been saved", "Gate: d hes Been saved");
		assertEquals("FENCE:0 FENCE:0 FENCE:0", blocks(out));
		has(Files.readString(config()), "listGates: door&b&c&d", "AantGates: 4");
	}

	@Test
	void aGateCreatedAfterADeleteJoinsTheList() throws Exception {
		// After b is deleted, c must be listed as a&c and must open and close on power like a. The
		// blocks range x 0 to 4 takes in b's old spot at x 2, which stays air in both readings.
		String out = run("/gp a\nleft 0 64 5\nright 0 64 5\n/gpcreate\n/gp b\nleft 2 64 5\nright 2 64 5\n/gpcreate\ntick 20\n"
				+ "/gpdelete b\n/gp c\nleft 4 64 5\nright 4 64 5\n/gpcreate\n/gplist\ntick 40\n"
				+ "power 0 63 5 on\npower 4 63 5 on\ntick 40\nblocks 0 64 5 4 64 5\n"
				+ "power 0 63 5 off\npower 4 63 5 off\ntick 40\nblocks 0 64 5 4 64 5\n");
		has(out, "Gate: c hes Been saved", "U gates are\n[Steve] a\n[Steve] c\n");
		has(Files.readString(config()), "listGates: a&c");
		assertEquals("AIR:0 AIR:0 AIR:0 AIR:0 AIR:0 FENCE:0 AIR:0 AIR:0 AIR:0 FENCE:0", blocks(out));
	}

	@Test
	void powerInTheShellOpensAndClosesTheGateALayerASecond() throws Exception {
		// Power at 1 67 6, diagonally off the door's top corner, still counts. 21 ticks in, only
		// the door's bottom block is open. 21 ticks after power off, only its top block is closed.
		// The flat box has opened its x 3 row but not its x 4 row.
		String out = run(DOOR + "power 1 67 6 on\ntick 21\n" + SHOW_DOOR + "tick 40\n" + SHOW_DOOR
				+ "power 1 67 6 off\ntick 21\n" + SHOW_DOOR + "/gp box\nleft 3 64 5\nright 4 64 6\n/gpcreate\ntick 40\n"
				+ "power 2 64 5 on\ntick 21\nblocks 3 64 5 4 64 6\n");
		assertEquals("AIR:0 FENCE:0 FENCE:0 AIR:0 AIR:0 AIR:0 AIR:0 AIR:0 FENCE:0 AIR:0 AIR:0 FENCE:0 FENCE:0", blocks(out));
	}

	@Test
	void withoutAnimationTheGateOpensAndClosesAtOnce() throws Exception {
		config("animation: false\n");
		// With animation off, 5 ticks are enough for the whole gate to open and then to close.
		String out = run(DOOR + SHOW_DOOR + "power 0 65 4 on\ntick 5\n" + SHOW_DOOR + "power 0 65 4 off\ntick 5\n" + SHOW_DOOR);
		assertEquals("FENCE:0 FENCE:0 FENCE:0 AIR:0 AIR:0 AIR:0 FENCE:0 FENCE:0 FENCE:0", blocks(out));
	}

	@Test
	void gplistShowsTheGatesOfThePlayer() throws Exception {
		// The first /gplist comes before DOOR, so it must report that there is no gate.
		has(run("/gplist\n" + DOOR + "/gplist\n"), "u do not have a gate", "-----1/3-----\n[Steve] U gates are\n[Steve] door\n");
	}

	@Test
	void gpsetmTakesOnlyTheAllowedIds() throws Exception {
		// The two refusals are 20, before any permission, and 999, even with allMaterials. Each
		// player line replaces Steve's permissions, so donator is gone once allMaterials is given.
		// Each 60-tick wait lets the gate show its new material.
		String out = run(DOOR + "/gpsetm door 4\ntick 60\n" + SHOW_DOOR + "/gpsetm door 20\n"
				+ "player Steve GatesPlus.donator\n/gpsetm door 35:14\ntick 60\n" + SHOW_DOOR
				+ "player Steve GatesPlus.allMaterials\n/gpsetm door 999\n/gpsetm door 49\ntick 60\n" + SHOW_DOOR
				+ "/gpsetm gate 4\n/gpsetm door\n");
		has(out, "Matirial is set", "Tath type is not alowd to use", "U dont have a gate with that name", "try /gplist",
				"Synax errror\n[Steve] /gpsetm <gate name> <material id>");
		assertEquals(2, count(out, "Tath type is not alowd to use"));
		assertEquals("COBBLESTONE:0 COBBLESTONE:0 COBBLESTONE:0 WOOL:14 WOOL:14 WOOL:14 OBSIDIAN:0 OBSIDIAN:0 OBSIDIAN:0",
				blocks(out));
	}

	@Test
	void gpdeleteTakesTheGateOutOfConfigAndWorld() throws Exception {
		// The delete comes 21 ticks after power off, and all three blocks must still end as air.
		// The later run checks that only Alex is left as an owner.
		String out = run(DOOR + "player Alex\n/gp b\nleft 2 64 5\nright 2 64 5\n/gpcreate\nplayer Steve\n"
				+ "power 0 63 5 on\ntick 80\npower 0 63 5 off\ntick 21\n/gpdelete door\ntick 60\n" + SHOW_DOOR + "/gpdelete door\n");
		has(out, "Gate door has been deleted", "U dont heve a gate with thet name");
		assertEquals("AIR:0 AIR:0 AIR:0", blocks(out));
		has(Files.readString(config()), "bestaat: 0", "gateOwners: Alex");
		has(run("/gplistowners\n"), "-----1/1-----\n[Steve] Alex\n");
	}

	@Test
	void gpdeletegateDeletesAnotherPlayersGateForGood() throws Exception {
		// Steve owns both door and Door, so deleting door must leave Door. The second delete must
		// find nothing, and the one without a gate name must give the syntax message. No trace may
		// reach the output.
		String out = run(DOOR + "/gp Door\nleft 0 64 7\nright 0 64 7\n/gpcreate\n"
				+ "player Admin op\n/gpdeletegate Steve door\n/gpdeletegate Steve door\n/gpdeletegate Steve\n"
				+ "power 0 63 5 on\ntick 60\npower 0 63 5 off\ntick 60\n" + SHOW_DOOR + "/gplistgates Steve\n");
		has(out, "Gate door has been deleted from Steve", "the gate does not exist",
				"Synax errror\n[Admin] /gpdeletegate <player name> <gate name>", "are\n[Admin] Door\n");
		assertEquals("AIR:0 AIR:0 AIR:0", blocks(out));
		assertFalse(out.contains("[Admin] door") || out.contains("Exception"), out);
		has(Files.readString(config()), "bestaat: 0");
	}

	@Test
	void gplistgatesShowsAPlayersGates() throws Exception {
		String out = run(DOOR + "player Admin\n/gplistgates Steve\n/gplistgates Alex\n");
		has(out, "the gates off player Steve are\n[Admin] door\n", "this player has no gates");
	}

	@Test
	void gplistownersShowsTenOwnersAPage() throws Exception {
		StringBuilder lines = new StringBuilder("/gplistowners\n");
		for (int i = 0; i < 11; i++) {
			// Eleven players, P0 to P10, each build a one-block gate g. Ten owners fill page 1 and
			// P10 is alone on page 2. The last player line leaves P10 typing the listing commands.
			lines.append("player P" + i + "\n/gp g\nleft " + i + " 64 5\nright " + i + " 64 5\n/gpcreate\n");
		}
		String out = run(lines + "/gplistowners\n/gplistowners 2\n/gplistowners two\n");
		has(out, "no one has a gate jet", "-----1/2-----\n[P10] P0\n", "[P10] P9\n", "-----2/2-----\n[P10] P10\n",
				"Synax errror\n[P10] /gplistowners <index>");
	}

	@Test
	void gplistmatShowsTheAllowedIdsWithTheirBlocks() throws Exception {
		// Steve is not op, so no page header may reach him. 0 64 0 is where every console player
		// stands and looks, and it must stay air after the listing.
		String out = run("/gplistmat\nplayer Admin op\n/gplistmat\n/gplistmat 12\n/gplistmat x\nblocks 0 64 0 0 64 0\n");
		assertFalse(out.contains("[Steve] -"), out);
		has(out, "-----1/12-----\n[Admin] 1 STONE\n[Admin] 2 GRASS\n", "-----12/12-----\n[Admin] 139 COBBLE_WALL\n",
				"[Admin] 155:2 QUARTZ_BLOCK\n[Admin] 158 DROPPER\n", "Synax errror\n[Admin] /gplistmat <index>");
		assertEquals("AIR:0", blocks(out));
	}

	@Test
	void gateBlocksAreProtected() throws Exception {
		// Fire on a gate block is put out while wood beside the gate burns, and breaking a gate
		// block leaves it fence. A stone whose break was already cancelled must stay stone, so the
		// plug-in must leave that cancel in place.
		String out = run(DOOR + "left 5 65 5\nleft 0 65 5\nburn 0 65 5\nset 1 65 5 5\nburn 1 65 5\nbreak 0 65 5\n" + SHOW_DOOR
				+ "set 7 64 5 1\nbreak 7 64 5 cancelled\nblocks 7 64 5 7 64 5\n");
		has(out, "the fire was put out", "the block burnt away");
		assertEquals(2, count(out, "the click was cancelled"));
		assertEquals("FENCE:0 FENCE:0 FENCE:0 STONE:0", blocks(out));
	}
}
