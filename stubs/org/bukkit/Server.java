// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
// It is also the stand-in host: it loads the plug-in that plugin.yml names, lets one player join on a
// flat world and hands each line of standard input to the plug-in as a command typed by that player.
// The commands that the plug-in dispatches are printed, not carried out, but for "tp @p x y z".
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
	private Player player;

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

	/** loads and enables the plug-in that plugin.yml names, then lets one player join at x y z */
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
		player = new Player(this, "player", new World(y - 1), new Location(x, y, z));
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/** a line that the player typed, with or without its leading slash */
	public void type(String line) {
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

	public Player getPlayer(String name) { return player.getName().equals(name) ? player : null; }

	public CommandSender getConsoleSender() { return console; }

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		print(sender.getName() + "> " + commandLine);
		String[] words = commandLine.split(" ");
		if (words.length == 5 && words[0].equals("tp") && words[1].equals("@p"))
			player.teleport(new Location(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
		return true;
	}
}
