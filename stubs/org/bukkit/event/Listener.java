// Stand-in for the Bukkit server API, not the real one: only what maptools and the stand-in host call.
package org.bukkit.event;

public interface Listener {
}
