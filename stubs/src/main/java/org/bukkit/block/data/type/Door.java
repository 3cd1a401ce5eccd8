// Stand-in for the Paper API: one half of a door.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.Bisected;

/**
 * No open state here.
 */
public class Door extends Bisected {

    public Door(Half half) {
        super(Material.OAK_DOOR, half);
    }
}
