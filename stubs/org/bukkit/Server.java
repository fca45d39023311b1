// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
// It is also the stand-in host: it loads the plug-in that plugin.yml names, lets players join on a
// flat world and hands each line of standard input to the plug-in as a command typed by the first player.
// The commands that the plug-in dispatches are printed, not carried out, but for "tp <player> x y z",
// where @p run by the console is the player nearest to the spawn point.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** every line that dispatchCommand and sendMessage printed, in order */
	public final List<String> output = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender(this, "CONSOLE");
	private Map<String, Object> commands;
	private JavaPlugin plugin;
	private final List<Player> players = new ArrayList<>();
	private Location spawn;

	/** arguments: the spawn point x y z, 0 65 0 when not given */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		if (args.length == 3)
			server.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		else
			server.start(0, 65, 0);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
			server.type(line);
	}

	/** loads and enables the plug-in that plugin.yml names, then lets "player" join at the spawn point x y z */
	@SuppressWarnings("unchecked")
	public void start(int x, int y, int z) throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this);
		plugin.onEnable();
		spawn = new Location(x, y, z);
		join("player", x, y, z);
	}

	public Player join(String name, int x, int y, int z) throws ReflectiveOperationException {
		Player player = new Player(this, name, new World(y - 1), new Location(x, y, z));
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** a line that the first player typed, with or without its leading slash */
	public void type(String line) {
		type(players.get(0), line);
	}

	public void type(Player player, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ");
		String name = words[0];
		if (!commands.containsKey(name)) {
			print("Unknown command: " + name);
			return;
		}
		try {
			plugin.onCommand(player, new Command(name), name, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			print("An internal error occurred while attempting to perform /" + name + ": " + e);
		}
	}

	public void print(String line) {
		System.out.println(line);
		output.add(line);
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public Player getPlayer(String name) {
		for (Player player : players)
			if (player.getName().equals(name))
				return player;
		return null;
	}

	private Player nearestToSpawn() {
		Player nearest = null;
		long best = Long.MAX_VALUE;
		for (Player player : players) {
			Location at = player.getLocation();
			long dx = at.getBlockX() - spawn.getBlockX(), dy = at.getBlockY() - spawn.getBlockY(), dz = at.getBlockZ() - spawn.getBlockZ();
			long distance = dx * dx + dy * dy + dz * dz;
			if (distance < best) {
				best = distance;
				nearest = player;
			}
		}
		return nearest;
	}

	public CommandSender getConsoleSender() { return console; }

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		print(sender.getName() + "> " + commandLine);
		String[] words = commandLine.split(" ");
		Player target = words.length != 5 || !words[0].equals("tp") ? null
				: words[1].equals("@p") ? nearestToSpawn() : getPlayer(words[1]);
		if (target != null)
			target.teleport(new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
		return true;
	}
}
