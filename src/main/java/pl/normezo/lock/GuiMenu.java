/*
 * Builds a fresh three-row inventory each time it is opened. It holds a sample padlock, a sample
 * five-use picklock and an instruction book, and glass fills every other slot. The samples are
 * real tagged items from ItemFactory with hint lore appended. GuiListener finds the menu by
 * TITLE_PLAIN and gives out new items on click rather than the ones displayed.
 */
package pl.normezo.lock;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Creates the simple GUI menu shown to the player when they run /klodka gui.
 * Allows obtaining a padlock with its key, or a picklock.
 */
public class GuiMenu {

    private final NormeZoLock plugin;

    public GuiMenu(NormeZoLock plugin) {
        this.plugin = plugin;
    }

    /** Inventory title (plain text) used to identify the menu in click events */
    public static final String TITLE_PLAIN = "NormeZo-Lock — Menu";

    public Inventory build() {
        Inventory inv = Bukkit.createInventory(null, 27, Component.text(TITLE_PLAIN, NamedTextColor.DARK_AQUA)
                .decoration(TextDecoration.BOLD, true));

        ItemFactory factory = plugin.getItemFactory();

        // Slot 11: Padlock
        int newId = plugin.getLockManager().generateUniqueLockId();
        ItemStack lockDemo = factory.createLock(newId);
        addGuiLore(lockDemo, "Kliknij, aby otrzymać nową kłódkę", "wraz z pasującym kluczem");
        // With 27 slots in rows of nine, slots 11, 13 and 15 sit in the middle row at the third,
        // fifth and seventh positions.
        inv.setItem(11, lockDemo);

        // Slot 13: Picklock
        ItemStack pick = factory.createPicklock(5);
        addGuiLore(pick, "Kliknij, aby otrzymać wytrych", "(5 użyć)");
        inv.setItem(13, pick);

        // Slot 15: Info book
        ItemStack info = new ItemStack(Material.BOOK);
        ItemMeta meta = info.getItemMeta();
        meta.itemName(Component.text("Jak to działa?", NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(
                Component.text("1. Weź kłódkę i kliknij PPM na drzwi", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false),
                Component.text("2. Otrzymany klucz otwiera tylko tę kłódkę", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false),
                Component.text("3. Wytrych otwiera każdą, ma 5 użyć", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false),
                Component.text("4. Zamkniętych drzwi nie da się zniszczyć", NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false)
        ));
        info.setItemMeta(meta);
        inv.setItem(15, info);

        // Fill empty slots with gray glass for decoration
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fm = filler.getItemMeta();
        fm.itemName(Component.text(" "));
        filler.setItemMeta(fm);
        // This runs after the three items are placed, so only the remaining 24 slots get glass.
        for (int i = 0; i < 27; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, filler);
        }

        return inv;
    }

    private void addGuiLore(ItemStack item, String... extraLines) {
        ItemMeta meta = item.getItemMeta();
        // Existing lore is copied into a new list, or an empty one when the item has none. A blank
        // spacer line and the green hint lines are then appended below it.
        List<Component> lore = new ArrayList<>(meta.lore() == null ? List.of() : meta.lore());
        lore.add(Component.text(""));
        for (String line : extraLines) {
            lore.add(Component.text(line, NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false));
        }
        meta.lore(lore);
        item.setItemMeta(meta);
    }

    public void openFor(Player player) {
        player.openInventory(build());
    }
}
