// Stand-in for the Paper API: an inventory a player has open, with its title.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

/**
 * Only a top inventory here; Paper's view also has a bottom one.
 */
public class InventoryView {

    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Component title() {
        return top.title;
    }
}
