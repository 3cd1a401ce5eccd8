// Stand-in for the Paper API: handlers of a lower priority run first.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Bukkit has six levels.
     */
    NORMAL, HIGH
}
