/*
 * Guards the menu built by GuiMenu, recognising it by the plain text of the open view's title.
 * Every click made while the menu is open is cancelled, and clicks on tagged items become real
 * rewards through ItemFactory and LockManager.
 */
package pl.normezo.lock;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listens for clicks within the NormeZo-Lock GUI.
 */
public class GuiListener implements Listener {

    private final NormeZoLock plugin;

    public GuiListener(NormeZoLock plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getView().title() == null) return;
        // Serializing to plain text drops colour and bold, so the styled title from GuiMenu.build
        // compares equal to TITLE_PLAIN.
        String plainTitle = PlainTextComponentSerializer.plainText().serialize(event.getView().title());
        if (!plainTitle.equals(GuiMenu.TITLE_PLAIN)) return;

        // Cancelling before any other check means nothing can be moved while the menu is open,
        // including the player's own inventory slots.
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        ItemFactory factory = plugin.getItemFactory();
        String type = factory.getType(clicked);
        // The book and the glass filler carry no type tag, so clicking them does nothing.
        if (type == null) return;

        if ("lock".equals(type)) {
            // The clicked item's own id is not used; a fresh lock is issued instead
            int freshId = plugin.getLockManager().generateUniqueLockId();
            factory.giveOrDrop(player, factory.createLock(freshId));
            factory.giveOrDrop(player, factory.createKey(freshId));
            player.sendMessage(Component.text("Otrzymano kłódkę #" + freshId + " wraz z kluczem!", NamedTextColor.GREEN));
            player.closeInventory();
        } else if ("picklock".equals(type)) {
            factory.giveOrDrop(player, factory.createPicklock(5));
            player.sendMessage(Component.text("Otrzymano wytrych (5 użyć)!", NamedTextColor.LIGHT_PURPLE));
            player.closeInventory();
        }
    }
}
