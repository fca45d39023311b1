// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
// A flat world: its surface has the same height everywhere.
package org.bukkit;

public class World {
	private final int surface;

	public World(int surface) { this.surface = surface; }

	public int getHighestBlockYAt(int x, int z) { return surface; }
}
