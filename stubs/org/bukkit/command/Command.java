// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) { this.name = name; }

	public String getName() { return name; }
}
