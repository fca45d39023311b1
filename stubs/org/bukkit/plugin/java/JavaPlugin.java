// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private Server server;

	/** called by the server that loads the plug-in, before onEnable */
	public final void init(Server server) { this.server = server; }

	public Server getServer() { return server; }

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
