// Stand-in for the Paper API: the hand an action was done with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Only HAND here; Paper also has OFF_HAND and the armour slots.
     */
    HAND
}
