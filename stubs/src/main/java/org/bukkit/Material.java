// Stand-in for the Paper API: the block and item types in use here.
package org.bukkit;

public enum Material {
    AIR, STONE, OAK_DOOR, IRON_TRAPDOOR, TRIPWIRE_HOOK, BOOK, GRAY_STAINED_GLASS_PANE;

    public boolean isAir() {
        return this == AIR;
    }
}
