/*
 * Enforces padlocks on doors. Right-clicking with a lock item attaches a lock, and a locked door
 * opens only for the matching key or for a picklock, which loses a use each time. Breaking a
 * locked door is refused unless the player holds a matching key or a picklock, is op, or has the
 * bypass permission; in those cases the lock record is removed first. Explosions skip locked doors
 * and pistons cannot push them. Every lock read and write goes through the block returned by
 * LockManager.getBaseDoorBlock.
 */
package pl.normezo.lock;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Door;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Event listeners for NormeZo-Lock.
 */
public class LockListener implements Listener {

    private final NormeZoLock plugin;
    private final LockManager lockManager;
    private final ItemFactory items;

    public LockListener(NormeZoLock plugin) {
        this.plugin = plugin;
        this.lockManager = plugin.getLockManager();
        this.items = plugin.getItemFactory();
    }

    private boolean isDoor(Block block) {
        return block.getBlockData() instanceof Door;
    }

    // ------------------------------------------------------------------
    // Right-click to lock / unlock / consume picklock
    // ------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        // The interact event fires once per hand; keeping only the main hand stops one click from
        // being handled twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        Block clicked = event.getClickedBlock();
        if (clicked == null || !isDoor(clicked)) return;

        Player player = event.getPlayer();
        ItemStack inHand = event.getItem();
        Block doorBase = lockManager.getBaseDoorBlock(clicked);

        // The type is null for an empty hand or an untagged item. On a locked door that reaches
        // the final refusal; on an unlocked door the event is left alone.
        String type = items.getType(inHand);

        boolean locked = lockManager.isLocked(doorBase);

        // 1) Placing a lock — only if no lock already on the door
        if ("lock".equals(type)) {
            // Cancelling stops the door from toggling whether the lock is applied or refused.
            event.setCancelled(true);
            if (locked) {
                player.sendMessage(Component.text("Te drzwi są już zamknięte inną kłódką!", NamedTextColor.RED));
                return;
            }
            int lockId = items.getLockId(inHand);
            // The lock number comes from the held item and the placer's UUID is stored with it.
            lockManager.setLock(doorBase, lockId, player.getUniqueId());
            player.sendMessage(Component.text("Zamknięto drzwi kłódką #" + lockId, NamedTextColor.GREEN));
            player.getWorld().playSound(doorBase.getLocation(), Sound.BLOCK_CHAIN_PLACE, 1f, 1f);
            consumeOneIfSurvival(player, inHand);
            return;
        }

        // 2) Door is locked: must use matching key or picklock to OPEN (player still has to interact with door)
        if (locked) {
            LockManager.LockData data = lockManager.getLock(doorBase);

            // Using a KEY: allow opening if ids match
            if ("key".equals(type)) {
                Integer keyLockId = items.getLockId(inHand);
                if (keyLockId != null && keyLockId.equals(data.lockId())) {
                    // Allow the door interaction (let vanilla open it)
                    event.setCancelled(false);
                    return;
                } else {
                    event.setCancelled(true);
                    player.sendMessage(Component.text("Ten klucz nie pasuje do tej kłódki (#" + data.lockId() + ")!", NamedTextColor.RED));
                    player.getWorld().playSound(doorBase.getLocation(), Sound.BLOCK_CHAIN_HIT, 1f, 0.7f);
                    return;
                }
            }

            // Using a PICKLOCK: allow opening and consume one use
            if ("picklock".equals(type)) {
                event.setCancelled(false);
                // Trace with a fresh five-use picklock: the first four openings report 4, 3, 2 and
                // 1 left. The fifth returns -1, so the stack shrinks by one, but the door still
                // opens.
                int left = items.consumePicklockUse(inHand);
                if (left <= 0) {
                    // Remove the item after its last use
                    inHand.setAmount(inHand.getAmount() - 1);
                    player.sendMessage(Component.text("Wytrych się złamał!", NamedTextColor.YELLOW));
                } else {
                    player.sendMessage(Component.text("Wytrych: pozostało użyć " + left, NamedTextColor.LIGHT_PURPLE));
                }
                player.getWorld().playSound(doorBase.getLocation(), Sound.BLOCK_LEVER_CLICK, 1f, 1.2f);
                return;
            }

            // Otherwise door remains locked
            event.setCancelled(true);
            player.sendMessage(Component.text("Te drzwi są zamknięte kłódką #" + data.lockId()
                    + ". Potrzebujesz pasującego klucza!", NamedTextColor.RED));
            player.getWorld().playSound(doorBase.getLocation(), Sound.BLOCK_CHAIN_HIT, 1f, 0.7f);
        }
    }

    private void consumeOneIfSurvival(Player player, ItemStack item) {
        // Creative and spectator players keep the item.
        if (player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE) {
            item.setAmount(item.getAmount() - 1);
        }
    }

    // ------------------------------------------------------------------
    // Break protection: only a matching key, a picklock, an op or the bypass permission can break
    // ------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (!isDoor(block)) return;
        Block doorBase = lockManager.getBaseDoorBlock(block);
        if (!lockManager.isLocked(doorBase)) return;

        Player player = event.getPlayer();
        // A break event carries no item, so the main-hand item is read from the inventory.
        ItemStack inHand = player.getInventory().getItemInMainHand();
        String type = items.getType(inHand);
        LockManager.LockData data = lockManager.getLock(doorBase);

        boolean allowed = false;
        if ("key".equals(type)) {
            Integer kid = items.getLockId(inHand);
            allowed = (kid != null && kid.equals(data.lockId()));
        } else if ("picklock".equals(type)) {
            // Breaking with a picklock consumes no use.
            allowed = true; // any picklock allows breaking
        }

        if (allowed || player.isOp() || player.hasPermission("mlekocodelock.bypass")) {
            // Remove the lock, then allow the break
            lockManager.removeLock(doorBase);
        } else {
            event.setCancelled(true);
            player.sendMessage(Component.text("Nie możesz zniszczyć zamkniętych drzwi (kłódka #"
                    + data.lockId() + ")!", NamedTextColor.RED));
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Only locked doors are dropped from the blast list, so the explosion still destroys its
        // other blocks.
        event.blockList().removeIf(this::isProtectedDoor);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        event.blockList().removeIf(this::isProtectedDoor);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPiston(BlockPistonExtendEvent event) {
        for (Block b : event.getBlocks()) {
            if (isProtectedDoor(b)) {
                // One locked door among the pushed blocks cancels the whole push, so no block
                // moves.
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Resolves any door block to its base block before asking whether it is locked; non-door
     * blocks are never protected here.
     */
    private boolean isProtectedDoor(Block block) {
        if (!isDoor(block)) return false;
        Block base = lockManager.getBaseDoorBlock(block);
        return lockManager.isLocked(base);
    }
}
