// Stand-in for the Paper API: an amount of one material, with meta that only setItemMeta changes.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount = 1;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy: changes to it count once given to setItemMeta. */
    public ItemMeta getItemMeta() {
        // Never null in this stub, even for AIR, where Paper gives null.
        return meta == null ? new ItemMeta() : new ItemMeta(meta);
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : new ItemMeta(meta);
    }
}
