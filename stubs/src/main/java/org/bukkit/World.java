// Stand-in for the Paper server's world: a flat one, stone below y 64 and air above, but for the blocks set.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), new BlockData(y < 64 ? Material.STONE : Material.AIR));
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        blocks.put(List.of(x, y, z), data);
    }

    /** The item lies on the ground; this world only tells of it. */
    public void dropItemNaturally(Location location, ItemStack item) {
        // Only prints, unlike Bukkit, which spawns an item entity and returns it.
        System.out.println("[drop] " + item.getType() + " at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Prints rather than playing the sound to nearby players.
        System.out.println("[sound] " + sound.name() + " at " + location);
    }
}
