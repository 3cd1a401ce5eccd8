// Stand-in for the Paper API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_CHAIN_PLACE, BLOCK_CHAIN_HIT, BLOCK_LEVER_CLICK
}
