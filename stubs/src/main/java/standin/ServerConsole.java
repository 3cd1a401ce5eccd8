// Stand-in for the Paper server: a console that loads plug-in jars and lets a person act for the players.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected.Half;
import org.bukkit.block.data.BlockData;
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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ServerConsole {

    private static final Server server = new Server(new File("."));
    private static final CommandSender console = new CommandSender();

    public static void main(String[] jars) throws Exception {
        for (String jar : jars) {
            server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File(jar)));
        }
        System.out.println("Ready for the lines the README lists; stop ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Not understood: " + line + " (" + e + ")");
            }
        }
        server.getPluginManager().getPlugins().forEach(server.getPluginManager()::disablePlugin);
    }

    private static void run(String[] words) {
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "door" -> {
                Block lower = block(words, 1);
                lower.setBlockData(new Door(Half.BOTTOM));
                lower.getRelative(0, 1, 0).setBlockData(new Door(Half.TOP));
            }
            case "explode", "blast" -> {
                List<Block> blocks = around(block(words, 1));
                // The caught blocks are only turned into air, with no drops, unlike the game.
                if (report(words[0].equals("explode") ? new EntityExplodeEvent(blocks) : new BlockExplodeEvent(blocks))) destroy(blocks);
            }
            case "piston" -> {
                List<Block> blocks = new ArrayList<>(List.of(block(words, 1)));
                // A single block, destroyed if the event goes through, whereas in the game an
                // extending piston pushes its blocks along.
                if (report(new BlockPistonExtendEvent(blocks))) destroy(blocks);
            }
            default -> {
                Player player = server.getPlayer(words[0]);
                if (player != null) {
                    act(player, words);
                } else if (server.getPluginCommand(words[0]) == null) {
                    System.out.println("No player has joined, and no command is, under the name " + words[0]);
                } else {
                    server.dispatchCommand(console, String.join(" ", words));
                }
            }
        }
    }

    private static void act(Player player, String[] words) {
        String rest = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
        switch (words[1].startsWith("/") ? "/" : words[1]) {
            case "/" -> server.dispatchCommand(player, String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
            case "tab" -> System.out.println(server.tabComplete(player, rest.substring(1) + " "));
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
            case "inv" -> {
                InventoryView view = player.getOpenInventory();
                if (view != null) {
                    System.out.println("Open: " + plain(view.title()));
                    print(view.getTopInventory());
                }
                System.out.println(player.getName() + "'s inventory:");
                print(player.getInventory());
            }
            case "click" -> {
                InventoryView view = player.getOpenInventory();
                if (view == null) throw new IllegalStateException(player.getName() + " has no inventory open");
                report(new InventoryClickEvent(view, player, view.getTopInventory().getItem(Integer.parseInt(words[2]))));
            }
            case "use" -> {
                Block block = block(words, 2);
                ItemStack held = player.getInventory().getItemInMainHand();
                PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                        held.getType().isAir() ? null : held, block, EquipmentSlot.HAND);
                // Only prints; the door's block data is left unchanged, unlike the game, which
                // opens the door.
                if (report(event) && block.getBlockData() instanceof Door) System.out.println("The door opens.");
            }
            case "break" -> {
                Block block = block(words, 2);
                // As with explosions, the block only becomes air and nothing drops.
                if (report(new BlockBreakEvent(block, player))) destroy(List.of(block));
            }
            default -> throw new IllegalArgumentException("no such action: " + words[1]);
        }
    }

    private static Block block(String[] words, int from) {
        return server.getWorlds().get(0).getBlockAt(Integer.parseInt(words[from]),
                Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** The blocks that are not air within 1 of the centre. */
    private static List<Block> around(Block centre) {
        List<Block> blocks = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block block = centre.getRelative(dx, dy, dz);
                    if (!block.getBlockData().getMaterial().isAir()) blocks.add(block);
                }
            }
        }
        return blocks;
    }

    private static boolean report(Event event) {
        server.getPluginManager().callEvent(event);
        System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled." : " went through."));
        return !event.isCancelled();
    }

    /** Turns the blocks into air; a door goes with both halves. */
    private static void destroy(List<Block> blocks) {
        List<String> destroyed = new ArrayList<>();
        for (Block block : blocks) {
            List<Block> parts = block.getBlockData() instanceof Door door
                    ? List.of(block, block.getRelative(0, door.getHalf() == Half.TOP ? -1 : 1, 0)) : List.of(block);
            for (Block part : parts) {
                Material material = part.getBlockData().getMaterial();
                if (material.isAir()) continue;
                destroyed.add(material + " at " + part.getLocation());
                part.setBlockData(new BlockData(Material.AIR));
            }
        }
        System.out.println("Destroyed: " + (destroyed.isEmpty() ? "nothing" : String.join(", ", destroyed)));
    }

    private static void print(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String lore = meta.lore() == null ? "" : meta.lore().stream().map(ServerConsole::plain).collect(Collectors.joining(" | ", " | ", ""));
            System.out.println(slot + ": " + (meta.itemName() == null ? item.getType() : plain(meta.itemName())) + " x" + item.getAmount() + lore);
        }
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
