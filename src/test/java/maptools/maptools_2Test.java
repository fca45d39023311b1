/*
 * Drives the maptools_2 plug-in end to end through the Server class. Each test builds a fresh
 * Server, which reads plugin.yml, enables the plug-in and joins "player" at 0 65 0, then feeds
 * command lines and checks the captured output list. Lines dispatched through the console carry
 * the "CONSOLE> " prefix, and lines run by a player carry that player's name, so assertions
 * compare exact fill, setblock and tp strings. Only dispatched "tp" lines change state, by moving
 * a player, which lets the movement tests read positions back. One test calls getmaterial
 * directly, without a server.
 */
package maptools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Each test starts the stand-in server on plugin.yml, lets the player join at 0 65 0 and types commands. */
class maptools_2Test {
	/**
	 * The y of 64 is the surface that join gives the flat World, one below the join height of 65.
	 */
	private static final String START = "Start position set at 0 64 0";

	/**
	 * A new Server per call keeps tests independent. The returned list holds every printed line,
	 * starting with the join message, so exact-list assertions must begin with START.
	 */
	private static List<String> type(String... lines) throws Exception {
		Server server = new Server();
		server.start(0, 65, 0);
		for (String line : lines)
			server.type(line);
		return server.output;
	}

	/**
	 * String.matches must match the whole line, not a part of it, and the kept lines stay in
	 * output order.
	 */
	private static List<String> matching(List<String> output, String regex) {
		return output.stream().filter(line -> line.matches(regex)).collect(Collectors.toList());
	}

	/**
	 * Checks presence only, not order or count; a missing line fails with that line as the
	 * message.
	 */
	private static void assertDispatched(List<String> output, String... lines) {
		for (String line : lines)
			assertTrue(output.contains("CONSOLE> " + line), line);
	}

	@Test
	void joinSetsTheStart() throws Exception {
		assertEquals(Arrays.asList(START), type());
	}

	@Test
	void move() throws Exception {
		// From 0 65 0, moving east gives x 0 + 16 and y 65 + 1, hence tp to 16 66 0.
		assertDispatched(type("/move east"), "tp player 16 66 0");
	}

	@Test
	void moveTeleportsTheSenderNotThePlayerNearestToTheSpawn() throws Exception {
		// The builder at 100 65 100 is farther from the spawn than "player" at 0 65 0, so a tp to
		// @p would move "player". The expected 116 and 84 show the builder moving 16 east and then
		// 16 north (-z), while "player" keeps x 0.
		Server server = new Server();
		server.start(0, 65, 0);
		Player builder = server.join("builder", 100, 65, 100);
		server.type(builder, "/move east");
		server.type(builder, "/blockmove north");
		assertEquals(Arrays.asList(116, 84, 0), Arrays.asList(builder.getLocation().getBlockX(),
				builder.getLocation().getBlockZ(), server.getPlayer("player").getLocation().getBlockX()));
	}

	@Test
	void blockmove() throws Exception {
		// Exactly two tp lines appear across the two commands, each one 16 further north and one
		// block higher than the last.
		assertEquals(Arrays.asList("CONSOLE> tp player 0 66 -16", "CONSOLE> tp player 0 67 -32"),
				matching(type("/road north", "/blockmove north"), "CONSOLE> tp .*"));
	}

	@Test
	void floor() throws Exception {
		assertDispatched(type("/floor red west"), "fill -32 64 -16 0 64 16 stained_hardened_clay 14");
	}

	@Test
	void addtrees() throws Exception {
		assertDispatched(type("/addtrees"), "fill -13 64 11 -11 64 13 dirt");
	}

	@Test
	void addlights() throws Exception {
		assertDispatched(type("/addlights"), "fill -16 65 16 -16 80 16 cobblestone_wall", "setblock -16 81 16 glowstone");
	}

	@Test
	void buildingHasItsDoorOnThePlayersSide() throws Exception {
		List<String> output = type("/building east");
		assertDispatched(output, "setblock 0 64 -16 cobblestone");
		// Exactly one door, on row y 65 at z 0, with x anywhere from 2 to 10.
		assertEquals(1, matching(output, "CONSOLE> setblock ([2-9]|10) 65 0 wooden_door").size());
	}

	@Test
	void buildingSpawners() throws Exception {
		List<String> output = type("/building_spawners Zombie south");
		assertDispatched(output, "setblock 0 64 16 mob_spawner 0 replace {EntityId:Zombie}");
		assertEquals(1, matching(output, "CONSOLE> setblock 0 65 17 chest .*").size());
	}

	@Test
	void buildingCustom() throws Exception {
		assertDispatched(type("/building_custom 8 8 5 2 3 white gray red no north"),
				"fill -8 64 -24 8 69 -8 stained_hardened_clay 0", "setblock 0 65 -8 wooden_door");
	}

	@Test
	void spawner() throws Exception {
		assertEquals(Arrays.asList(START, "player> setblock ~ ~-1 ~ mob_spawner 0 replace {EntityId:Zombie}"),
				type("/spawner Zombie"));
	}

	@Test
	void spawnersStandOnTheSurfaceInsideTheBlock() throws Exception {
		List<String> spawners = matching(type("/spawners Skeleton"), ".*mob_spawner.*");
		// Between 1 and 16 spawners, each at y 63, one below the surface of 64, with x and z both
		// within -14 to 14.
		assertTrue(spawners.size() >= 1 && spawners.size() <= 16, spawners.toString());
		String coordinate = "-?([0-9]|1[0-4])";
		assertEquals(spawners, matching(spawners,
				"CONSOLE> setblock " + coordinate + " 63 " + coordinate + " mob_spawner 0 replace \\{EntityId:Skeleton\\}"));
	}

	@Test
	void bonuschest() throws Exception {
		List<String> output = type("/bonuschest");
		// START, then two more lines, the chest being the third.
		assertEquals(3, output.size());
		Matcher chest = Pattern.compile("CONSOLE> setblock 0 65 0 chest 0 destroy \\{Items:\\[\\{id:([a-z_]+),Count:(\\d+),Slot:0\\}\\]\\}")
				.matcher(output.get(2));
		assertTrue(chest.matches(), output.get(2));
		// Material.valueOf throws when the id names no constant, which fails the test.
		Material.valueOf(chest.group(1).toUpperCase());
		int count = Integer.parseInt(chest.group(2));
		// A count from 1 to 64 fits one stack.
		assertTrue(count >= 1 && count <= 64);
	}

	@Test
	void bonus() throws Exception {
		assertEquals(Arrays.asList(START, "player> setblock ~ ~ ~ command_block 0 replace {Command:\"/give @p diamond\"}",
				"player> setblock ~ ~1 ~ stone_button 5"), type("/bonus diamond"));
	}

	@Test
	void modeplay() throws Exception {
		assertEquals(Arrays.asList(START, "CONSOLE> spawnpoint @a", "CONSOLE> difficulty normal", "CONSOLE> gamemode 2 @a",
				"CONSOLE> time set 18000", "CONSOLE> gamerule doDaylightCycle false", "CONSOLE> gamerule mobGriefing false"),
				type("/modeplay"));
	}

	@Test
	void modebuild() throws Exception {
		assertEquals(Arrays.asList(START, "CONSOLE> difficulty peaceful", "CONSOLE> gamemode 1 @a", "CONSOLE> time set day",
				"CONSOLE> gamerule doDaylightCycle true"), type("/modebuild"));
	}

	@Test
	void road() throws Exception {
		assertDispatched(type("/road north"), "fill -4 64 -32 4 64 0 stained_hardened_clay 15");
	}

	@Test
	void roadCustom() throws Exception {
		assertDispatched(type("/road_custom 2 grass black white yellow east"),
				"fill 0 64 -16 32 64 16 grass", "fill 0 64 0 32 64 0 stained_hardened_clay 4");
	}

	@Test
	void roadLeft() throws Exception {
		assertDispatched(type("/road_left east"), "fill 12 64 -16 20 64 4 stained_hardened_clay 15");
	}

	@Test
	void roadRight() throws Exception {
		assertDispatched(type("/road_right east"), "fill 12 64 -4 20 64 16 stained_hardened_clay 15");
	}

	@Test
	void roadCustomLeft() throws Exception {
		assertDispatched(type("/road_custom_left 2 grass black white yellow south"), "fill -2 64 14 16 64 18 stained_hardened_clay 15");
	}

	@Test
	void roadCustomRight() throws Exception {
		assertDispatched(type("/road_custom_right 2 grass black white yellow south"), "fill -16 64 14 2 64 18 stained_hardened_clay 15");
	}

	@Test
	void crossroad() throws Exception {
		assertDispatched(type("/crossroad north"), "fill -16 64 -20 16 64 -12 stained_hardened_clay 15");
	}

	@Test
	void crossroadCustom() throws Exception {
		assertDispatched(type("/crossroad_custom 2 grass black white yellow north"), "fill -16 64 -32 16 64 0 grass");
	}

	@Test
	void parkPlantsItsTreesOnTheGrass() throws Exception {
		List<String> output = type("/park south");
		int grass = output.indexOf("CONSOLE> fill -16 64 0 16 64 32 grass");
		List<String> trees = matching(output, ".* dirt");
		// grass > 0 places the grass fill after START, and it must also come before the first dirt
		// line. trees.get(0) throws when no tree was planted.
		assertTrue(grass > 0 && grass < output.indexOf(trees.get(0)));
		assertTrue(trees.size() >= 16 && trees.size() <= 32, trees.size() + " trees");
	}

	@Test
	void carpark() throws Exception {
		assertDispatched(type("/carpark west"), "fill -32 64 -16 0 64 16 log");
	}

	@Test
	void getmaterialMapsColoursAndRnd() {
		maptools_2 tools = new maptools_2();
		String[] colours = { "white", "orange", "magenta", "lightblue", "yellow", "lime", "pink", "gray", "lightgray",
				"cyan", "purple", "blue", "brown", "green", "red", "black" };
		// Each colour's index is its data value, from white 0 to black 15.
		for (int i = 0; i < colours.length; i++)
			assertEquals("stained_hardened_clay " + i, tools.getmaterial(colours[i]));
		assertEquals("sandstone", tools.getmaterial("sandstone"));
		// Each of 100 random draws must be one of the listed materials, with clay limited to data
		// 0 to 15.
		for (int i = 0; i < 100; i++)
			assertTrue(tools.getmaterial("rnd").matches("stone|double_stone_slab|cobblestone|iron_block|lapis_block|wool"
					+ "|redstone_block|diamond_block|emerald_block|gold_block|stained_hardened_clay ([0-9]|1[0-5])|planks"));
	}

	@Test
	void sizesAreClamped() throws Exception {
		// The out-of-range sizes should come out clamped: the building spans x -6 to 6 and y 64 to
		// 68, and the road and crossroad cores span 15 blocks, -7 to 7.
		assertDispatched(type("/building_custom 3 20 2 1 0 white gray red no north", "/road_custom 9 grass black white yellow east",
				"/crossroad_custom 9 grass black white yellow north"),
				"fill -6 64 -30 6 68 -2 stained_hardened_clay 0", "fill 0 64 -7 32 64 7 stained_hardened_clay 15",
				"fill -7 64 -32 7 64 0 stained_hardened_clay 15");
	}

	@Test
	void nothingIsDispatchedBeforeAStartBlockOrForNoSpawner() throws Exception {
		// One of the two commands prints "start block not set", and neither dispatches any line.
		assertEquals(Arrays.asList(START, "start block not set"), type("/blockmove north", "/spawner no"));
	}
}
