// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final World world;
	private Location location;

	public Player(Server server, String name, World world, Location location) {
		super(server, name);
		this.world = world;
		this.location = location;
	}

	public Location getLocation() { return location; }

	public World getWorld() { return world; }

	public void teleport(Location location) { this.location = location; }
}
