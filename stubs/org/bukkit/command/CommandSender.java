// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	private final Server server;
	private final String name;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }

	public void sendMessage(String message) { server.print(message); }
}
