// Stand-in for the Paper API: an object whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
