// Stand-in for the Paper API: what a player's click was.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit has more actions.
     */
    RIGHT_CLICK_BLOCK
}
