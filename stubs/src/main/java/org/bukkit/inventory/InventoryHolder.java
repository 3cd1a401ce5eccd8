// Stand-in for the Paper API: what owns an inventory.
package org.bukkit.inventory;

/**
 * Empty in this stub; Paper's interface declares getInventory.
 */
public interface InventoryHolder {
}
