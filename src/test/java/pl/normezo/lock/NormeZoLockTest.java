/*
 * Boots a test server in a temporary folder, loads and enables the plug-in from target/classes,
 * joins the non-op Anna and the op Olek and places a door, then drives the plug-in through
 * commands, tab completion and events. Results are read back three ways: from Anna's inventory
 * slots through the plug-in's ItemFactory, from whether an event came back cancelled or with its
 * block list trimmed, and from text printed to System.out. startServer redirects that output into
 * a buffer before anything else runs, and restoreOutput puts it back after each test. Helpers such
 * as use and lockDoor pick which slot is held, so the tests rely on given items landing in the
 * first free slots.
 */
package pl.normezo.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.type.Door;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in from target/classes into the stand-in server, as a server does, and drives it. */
class NormeZoLockTest {

    /**
     * A fresh folder for each test, so config.yml and locks.yml never carry over between tests.
     */
    @TempDir
    File folder;
    /**
     * Collects everything printed: messages as "[Name] text" from CommandSender, and "[drop]" and
     * "[sound]" lines from World.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    /**
     * A plain CommandSender acts as the console, which has every permission.
     */
    private final CommandSender console = new CommandSender();
    private Server server;
    private NormeZoLock plugin;
    private ItemFactory items;
    private Player anna;
    private Player olek;
    private Block door;

    @BeforeEach
    void startServer() throws Exception {
        // Redirected before the server and plug-in exist, so output from enabling is captured as
        // well; autoflush makes it readable at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new Server(folder);
        // Reads the compiled main classes, so they must be built before the tests run.
        plugin = (NormeZoLock) server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        items = plugin.getItemFactory();
        anna = server.join("Anna", false);
        // Olek is op and Anna is not; permissions whose default is op depend on this.
        olek = server.join("Olek", true);
        // The bottom half sits at 0 64 0 and the top half at 0 65 0, on the stone the world has
        // below y 64.
        door = placeDoor(0);
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    private Block placeDoor(int x) {
        Block lower = server.getWorlds().get(0).getBlockAt(x, 64, 0);
        lower.setBlockData(new Door(Half.BOTTOM));
        lower.getRelative(0, 1, 0).setBlockData(new Door(Half.TOP));
        return lower;
    }

    private ItemStack item(int slot) {
        return anna.getInventory().getItem(slot);
    }

    /**
     * Searches all output of the current test so far, so a message printed by any earlier step
     * also counts.
     */
    private boolean said(String text) {
        return out.toString(StandardCharsets.UTF_8).contains(text);
    }

    /**
     * Hands the event back so the test can read its cancelled flag or block list after every
     * handler has run.
     */
    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The player right-clicks the block with what slot holds. */
    private PlayerInteractEvent use(Player player, int slot, Block block) {
        // The held slot is set as well as passed in the event, so handlers reading either see the
        // same item; an empty slot gives a null item.
        player.getInventory().setHeldItemSlot(slot);
        ItemStack held = player.getInventory().getItem(slot);
        return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, held, block, EquipmentSlot.HAND));
    }

    /** Anna gets a padlock and its key in slots 0 and 1 and locks the door with it; gives the lock's id. */
    private int lockDoor() {
        // From the console into Anna's empty inventory, this puts the padlock in slot 0 and its
        // key in slot 1, as the padlock command test checks.
        server.dispatchCommand(console, "klodka klodka Anna");
        int id = items.getLockId(item(0));
        use(anna, 0, door);
        return id;
    }

    @Test
    void enableAnswersCommandsAndWritesConfigThenDisableSavesLocks() {
        File data = new File(folder, "plugins/NormeZo-Lock");
        assertTrue(new File(data, "config.yml").exists());
        // With no arguments mlekolock answers with its usage; the second call reaches it through
        // the "normezo-lock:" prefix.
        server.dispatchCommand(console, "mlekolock");
        server.dispatchCommand(console, "normezo-lock:mlekolock reload");
        server.dispatchCommand(console, "klodka");
        assertTrue(said("Użycie: /mlekolock reload") && said("przeładowana") && said("Użycie: /klodka"));
        // Disabling is what writes locks.yml, which does not exist before.
        server.getPluginManager().disablePlugin(plugin);
        assertTrue(new File(data, "locks.yml").exists());
    }

    @Test
    void padlockCommandGivesMatchingPadlockAndKeyToAdminsOnly() {
        // Olek may run it because he is op; Anna is the one who receives the items.
        server.dispatchCommand(olek, "klodka klodka Anna");
        assertEquals("lock", items.getType(item(0)));
        assertEquals("key", items.getType(item(1)));
        assertEquals(items.getLockId(item(0)), items.getLockId(item(1)));
        server.dispatchCommand(anna, "klodka klodka");
        server.dispatchCommand(console, "klodka klodka");
        server.dispatchCommand(console, "klodka klodka Bob");
        // Slot 2 stays empty, so none of the three refused calls (no permission, no player named,
        // unknown player) handed out anything.
        assertNull(item(2));
        assertTrue(said("Nie masz uprawnień") && said("Podaj gracza") && said("Nie znaleziono gracza Bob"));
    }

    @Test
    void keyCommandGivesKeyForNumberOnly() {
        server.dispatchCommand(console, "klodka klucz Anna 4321");
        server.dispatchCommand(console, "klodka klucz Anna abc");
        server.dispatchCommand(console, "klodka klucz Anna");
        // Only the first line gives a key, since "abc" is not a number and the third line has no
        // number.
        assertEquals(4321, items.getLockId(item(0)));
        assertNull(item(1));
        assertTrue(said("musi być liczbą") && said("Użycie: /klodka klucz <gracz> <numerKlodki>"));
    }

    @Test
    void menuOpensForPlayersAndItsClicksGiveItemsAndAreCancelled() {
        server.dispatchCommand(console, "klodka menu");
        assertTrue(said("tylko gracz"));
        server.dispatchCommand(anna, "klodka gui");
        InventoryView view = anna.getOpenInventory();
        // "menu" from the console is refused for not being a player, while "gui" from Anna opens
        // the 27-slot menu.
        assertEquals(GuiMenu.TITLE_PLAIN, PlainTextComponentSerializer.plainText().serialize(view.title()));
        assertEquals(27, view.getTopInventory().getSize());
        // Slot 0 holds an item that gives nothing; slot 11 gives a matching padlock and key and
        // closes the view; slot 13 gives a picklock. Every click is cancelled.
        assertTrue(call(new InventoryClickEvent(view, anna, view.getTopInventory().getItem(0))).isCancelled());
        assertNull(item(0));
        assertTrue(call(new InventoryClickEvent(view, anna, view.getTopInventory().getItem(11))).isCancelled());
        assertEquals("lock", items.getType(item(0)));
        assertEquals(items.getLockId(item(0)), items.getLockId(item(1)));
        assertNull(anna.getOpenInventory());
        call(new InventoryClickEvent(view, anna, view.getTopInventory().getItem(13)));
        assertEquals("picklock", items.getType(item(2)));
        // Slots 2 to 35 get copies of the padlock, overwriting the picklock, so all 36 slots are
        // full and the next picklock has to be dropped.
        for (int slot = 2; slot < 36; slot++) anna.getInventory().setItem(slot, item(0));
        call(new InventoryClickEvent(view, anna, view.getTopInventory().getItem(13)));
        assertTrue(said("[drop] "));
    }

    @Test
    void tabCompletesSubcommandsPlayersAndReload() {
        // Players come in name order because the server keeps them in a case-insensitive TreeMap.
        assertEquals(List.of("klodka", "klucz", "wytrych", "gui"), server.tabComplete(anna, "klodka "));
        assertEquals(List.of("Anna", "Olek"), server.tabComplete(anna, "klodka klucz "));
        assertEquals(List.of("reload"), server.tabComplete(anna, "normezo-lock:mlekolock "));
    }

    @Test
    void padlockLocksBothHalvesOnceAndIsUsedUp() {
        server.dispatchCommand(console, "klodka klodka Anna");
        int id = items.getLockId(item(0));
        // Using the padlock on the top half stores the lock on the base block that
        // getBaseDoorBlock gives for that half.
        assertTrue(use(anna, 0, door.getRelative(0, 1, 0)).isCancelled());
        LockManager locks = plugin.getLockManager();
        assertEquals(id, locks.getLock(locks.getBaseDoorBlock(door.getRelative(0, 1, 0))).lockId());
        assertNull(item(0));
        // A second padlock on the bottom half is refused with "już zamknięte" and leaves the first
        // lock id in place.
        server.dispatchCommand(console, "klodka klodka Anna");
        assertTrue(use(anna, 0, door).isCancelled());
        assertEquals(id, locks.getLock(door).lockId());
        assertTrue(said("już zamknięte"));
    }

    @Test
    void onlyTheMatchingKeyOpens() {
        lockDoor();
        // The used-up padlock freed slot 0, so this key lands there; the matching key stays in
        // slot 1 and slot 2 is empty.
        server.dispatchCommand(console, "klodka klucz Anna 1");
        // Not cancelled means the door's normal use goes ahead; the other key and the empty hand
        // are stopped.
        assertFalse(use(anna, 1, door).isCancelled());
        assertTrue(use(anna, 0, door).isCancelled());
        assertTrue(use(anna, 2, door).isCancelled());
    }

    @Test
    void picklockOpensFiveTimesThenBreaks() {
        lockDoor();
        server.dispatchCommand(console, "klodka wytrych Anna");
        // A picklock lands in the freed slot 0 and shows 4, 3, 2 and 1 uses left after each
        // opening, so it starts with 5.
        for (int left = 4; left > 0; left--) {
            assertFalse(use(anna, 0, door).isCancelled());
            assertEquals(left, items.getUses(item(0)));
        }
        // The fifth opening still works and takes the picklock away.
        assertFalse(use(anna, 0, door).isCancelled());
        assertNull(item(0));
    }

    @Test
    void lockedDoorBreaksOnlyWithKeyPicklockOrOp() {
        lockDoor();
        // Slot 5 is empty, so breaking is refused; with the key in slot 1, breaking the top half
        // is allowed and removes the lock.
        anna.getInventory().setHeldItemSlot(5);
        assertTrue(call(new BlockBreakEvent(door, anna)).isCancelled());
        anna.getInventory().setHeldItemSlot(1);
        assertFalse(call(new BlockBreakEvent(door.getRelative(0, 1, 0), anna)).isCancelled());
        assertFalse(plugin.getLockManager().isLocked(door));
        lockDoor();
        // Olek is op and breaks the door with nothing special held.
        assertFalse(call(new BlockBreakEvent(door, olek)).isCancelled());
        lockDoor();
        server.dispatchCommand(console, "klodka wytrych Anna");
        anna.getInventory().setHeldItemSlot(0);
        assertFalse(call(new BlockBreakEvent(door, anna)).isCancelled());
        assertFalse(plugin.getLockManager().isLocked(door));
    }

    @Test
    void explosionsSpareLockedDoorsOnly() {
        lockDoor();
        Block stone = door.getRelative(0, -1, 0);
        // A mutable list, because the handlers remove the locked door's halves from it; only the
        // stone below survives.
        List<Block> blocks = new ArrayList<>(List.of(door, door.getRelative(0, 1, 0), stone));
        assertEquals(List.of(stone), call(new EntityExplodeEvent(blocks)).blockList());
        blocks = new ArrayList<>(List.of(door, stone));
        assertEquals(List.of(stone), call(new BlockExplodeEvent(blocks)).blockList());
    }

    @Test
    void pistonsCannotPushLockedDoors() {
        lockDoor();
        assertTrue(call(new BlockPistonExtendEvent(List.of(door))).isCancelled());
        // The door placed at x 3 was never locked, so the piston may push it.
        assertFalse(call(new BlockPistonExtendEvent(List.of(placeDoor(3)))).isCancelled());
    }

    @Test
    void locksSurviveRestart() throws Exception {
        int id = lockDoor();
        server.getPluginManager().disablePlugin(plugin);
        File locks = new File(folder, "plugins/NormeZo-Lock/locks.yml");
        // Every owner entry in the saved file is replaced by the same other text, and the lock
        // must still load with its id.
        Files.writeString(locks.toPath(), Files.readString(locks.toPath()).replaceAll("owner: .*", "owner: zepsuty"));
        // Builds a new server, plug-in, players and door; the stdout field still holds the
        // original stream, so restoreOutput still works.
        startServer();
        assertEquals(id, plugin.getLockManager().getLock(door).lockId());
    }
}
