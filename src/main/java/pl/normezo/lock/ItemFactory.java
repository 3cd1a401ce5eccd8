/*
 * Creates the three custom item kinds and reads them back, marking each one in its persistent data
 * container. Every item gets a type string of lock, key or picklock; locks and keys also get a
 * lock number, and picklocks get a remaining-use count. Callers recognise items only through
 * getType, getLockId and getUses, not by material or name. consumePicklockUse rewrites the stored
 * count and the visible lore together.
 */
package pl.normezo.lock;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Factory class for creating custom items (lock, key, picklock) using PersistentDataContainer.
 */
public class ItemFactory {

    private final NormeZoLock plugin;
    /**
     * The keys are namespaced to the plugin and created once per factory; every read and write
     * below uses these same instances.
     */
    public final NamespacedKey KEY_TYPE;
    public final NamespacedKey KEY_LOCK_ID;
    public final NamespacedKey KEY_USES;

    public ItemFactory(NormeZoLock plugin) {
        this.plugin = plugin;
        this.KEY_TYPE = new NamespacedKey(plugin, "item_type");
        this.KEY_LOCK_ID = new NamespacedKey(plugin, "lock_id");
        this.KEY_USES = new NamespacedKey(plugin, "uses_left");
    }

    /** Creates a padlock item for a given lock id */
    public ItemStack createLock(int lockId) {
        ItemStack item = new ItemStack(Material.IRON_TRAPDOOR);
        ItemMeta meta = item.getItemMeta();
        meta.itemName(Component.text("Kłódka #" + lockId, NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.text("Numer seryjny: " + lockId, NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Kliknij PPM na drzwi, aby zamknąć", NamedTextColor.DARK_GRAY)
                        .decoration(TextDecoration.ITALIC, false)
        ));
        // LockListener compares these values: createLock(7) and createKey(7) both store 7, so that
        // key opens that lock.
        meta.getPersistentDataContainer().set(KEY_TYPE, PersistentDataType.STRING, "lock");
        meta.getPersistentDataContainer().set(KEY_LOCK_ID, PersistentDataType.INTEGER, lockId);
        meta.setCustomModelData(1001);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    /** Creates a key item for a specific lock id */
    public ItemStack createKey(int lockId) {
        // Keys and picklocks share the tripwire hook material, so only the stored type string
        // tells them apart.
        ItemStack item = new ItemStack(Material.TRIPWIRE_HOOK);
        ItemMeta meta = item.getItemMeta();
        meta.itemName(Component.text("Klucz #" + lockId, NamedTextColor.AQUA)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.text("Pasuje do kłódki #" + lockId, NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false)
        ));
        meta.getPersistentDataContainer().set(KEY_TYPE, PersistentDataType.STRING, "key");
        meta.getPersistentDataContainer().set(KEY_LOCK_ID, PersistentDataType.INTEGER, lockId);
        meta.setCustomModelData(1002);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    /** Creates a picklock with default uses */
    public ItemStack createPicklock() {
        return createPicklock(5);
    }

    public ItemStack createPicklock(int uses) {
        ItemStack item = new ItemStack(Material.TRIPWIRE_HOOK);
        ItemMeta meta = item.getItemMeta();
        meta.itemName(Component.text("Wytrych", NamedTextColor.LIGHT_PURPLE)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.text("Otwiera każdą kłódkę", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Pozostałe użycia: " + uses, NamedTextColor.DARK_PURPLE)
                        .decoration(TextDecoration.ITALIC, false)
        ));
        meta.getPersistentDataContainer().set(KEY_TYPE, PersistentDataType.STRING, "picklock");
        meta.getPersistentDataContainer().set(KEY_USES, PersistentDataType.INTEGER, uses);
        meta.setCustomModelData(1003);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        return item;
    }

    /** Gives the item to the player, dropping at their feet what a full inventory cannot take */
    public void giveOrDrop(Player player, ItemStack item) {
        // addItem returns the stacks that did not fit, and each of them is dropped naturally at
        // the player's location, so nothing is lost when the inventory is full.
        player.getInventory().addItem(item).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    // --- Helpers to read item meta ---

    public String getType(ItemStack item) {
        // Each getter returns null for a null item, for an item without meta, or for an item
        // missing that tag, e.g. getType on the glass filler gives null.
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(KEY_TYPE, PersistentDataType.STRING);
    }

    public Integer getLockId(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(KEY_LOCK_ID, PersistentDataType.INTEGER);
    }

    public Integer getUses(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        return item.getItemMeta().getPersistentDataContainer().get(KEY_USES, PersistentDataType.INTEGER);
    }

    /**
     * Returns the new count, or -1 both for an item with no count and for the final use; in the -1
     * cases the item is left untouched for the caller to remove. Trace: a stored 5 becomes 4 and
     * is written back, while a stored 1 yields 0 and returns -1.
     */
    public int consumePicklockUse(ItemStack item) {
        Integer uses = getUses(item);
        if (uses == null) return -1;
        int newUses = uses - 1;
        if (newUses <= 0) {
            return -1; // used up
        }
        // Update meta
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(KEY_USES, PersistentDataType.INTEGER, newUses);
        // Update lore line with remaining uses
        meta.lore(List.of(
                Component.text("Otwiera każdą kłódkę", NamedTextColor.GRAY)
                        .decoration(TextDecoration.ITALIC, false),
                Component.text("Pozostałe użycia: " + newUses, NamedTextColor.DARK_PURPLE)
                        .decoration(TextDecoration.ITALIC, false)
        ));
        item.setItemMeta(meta);
        return newUses;
    }
}
