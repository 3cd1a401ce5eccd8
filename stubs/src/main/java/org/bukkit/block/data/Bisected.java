// Stand-in for the Paper API: a block of two halves, one above the other.
package org.bukkit.block.data;

import org.bukkit.Material;

public class Bisected extends BlockData {

    public enum Half {
        TOP, BOTTOM
    }

    /**
     * Fixed here; Bukkit's Bisected has setHalf.
     */
    private final Half half;

    public Bisected(Material material, Half half) {
        super(material);
        this.half = half;
    }

    public Half getHalf() {
        return half;
    }
}
