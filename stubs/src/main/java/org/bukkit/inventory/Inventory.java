// Stand-in for the Paper API: numbered slots of items; an item whose amount drops to 0 is gone.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {

    private final ItemStack[] items;
    final Component title;

    public Inventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        if (items[slot] != null && items[slot].getAmount() <= 0) items[slot] = null;
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts each item into the first empty slot; gives back what does not fit, by its index in add. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        // Unlike Paper, which first tops up matching stacks and splits by the maximum stack size,
        // this stub never merges items and puts each whole stack into one empty slot.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            left.put(i, add[i]);
            for (int slot = 0; slot < items.length; slot++) {
                if (getItem(slot) == null) {
                    items[slot] = left.remove(i);
                    break;
                }
            }
        }
        return left;
    }
}
