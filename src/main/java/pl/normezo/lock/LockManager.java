/*
 * Keeps door locks in memory, keyed by world UID and block coordinates, and mirrors them to
 * locks.yml in the plugin data folder. The constructor loads the file once. Each setLock and
 * removeLock then rewrites the whole file through saveAll, so the map is the source of truth and
 * the YAML is rebuilt from it rather than patched. Lookups take the door's lower block, which
 * getBaseDoorBlock returns for either half, so both halves map to one entry.
 */
package pl.normezo.lock;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.type.Door;
import org.bukkit.configuration.file.YamlConfiguration;

public class LockManager {

    private final NormeZoLock plugin;
    /**
     * Keys have the form "worldUID;x;y;z"; saveAll splits them back on ";" and load builds the
     * same string by hand, so all three places must agree on the format.
     */
    private final Map<String, LockData> locksByLocation = new HashMap<>();
    private final File file;
    /**
     * Replaced wholesale on every save, so it only ever holds the last loaded or written state.
     */
    private YamlConfiguration yaml;

    public LockManager(NormeZoLock plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "locks.yml");
        load();
    }

    public record LockData(int lockId, UUID owner) {
    }

    /**
     * Uses block coordinates, so any location inside one block gives the same key; the location's
     * world must be set.
     */
    private String keyOf(Location loc) {
        return loc.getWorld().getUID() + ";" +
                loc.getBlockX() + ";" +
                loc.getBlockY() + ";" +
                loc.getBlockZ();
    }

    /**
     * Doors are two blocks tall: a TOP half maps to the block directly below, while a bottom half
     * or any non-door block comes back unchanged.
     */
    public Block getBaseDoorBlock(Block block) {
        if (block.getBlockData() instanceof Door data) {
            if (data.getHalf() == Bisected.Half.TOP) {
                return block.getRelative(0, -1, 0);
            }
            return block;
        }
        return block;
    }

    public boolean isLocked(Block doorBase) {
        return locksByLocation.containsKey(keyOf(doorBase.getLocation()));
    }

    public LockData getLock(Block doorBase) {
        return locksByLocation.get(keyOf(doorBase.getLocation()));
    }

    /**
     * A lock already stored at the same block is overwritten, and the file is written on the
     * calling thread.
     */
    public void setLock(Block doorBase, int lockId, UUID owner) {
        locksByLocation.put(keyOf(doorBase.getLocation()), new LockData(lockId, owner));
        saveAll();
    }

    public void removeLock(Block doorBase) {
        locksByLocation.remove(keyOf(doorBase.getLocation()));
        saveAll();
    }

    /**
     * nextInt's upper bound is exclusive, so ids run from 1000 to 999998; each collision check
     * scans every stored lock, and drawing repeats until an unused id comes up.
     */
    public int generateUniqueLockId() {
        int id;
        do {
            id = ThreadLocalRandom.current().nextInt(1000, 999999);
        } while (isLockIdUsed(id));
        return id;
    }

    private boolean isLockIdUsed(int id) {
        for (LockData data : locksByLocation.values()) {
            if (data.lockId() == id) return true;
        }
        return false;
    }

    private void load() {
        if (!file.exists()) {
            this.yaml = new YamlConfiguration();
            return;
        }
        this.yaml = YamlConfiguration.loadConfiguration(file);
        // Entries whose world is not loaded are skipped silently, and those that fail to parse with a
        // warning. A missing owner loads as null, and so does a damaged one, with a warning.
        if (yaml.isConfigurationSection("locks")) {
            for (String key : yaml.getConfigurationSection("locks").getKeys(false)) {
                try {
                    String base = "locks." + key + ".";
                    String worldName = yaml.getString(base + "world");
                    // getInt returns 0 for a missing path, so an entry without coordinates lands
                    // at 0 rather than being skipped.
                    int x = yaml.getInt(base + "x");
                    int y = yaml.getInt(base + "y");
                    int z = yaml.getInt(base + "z");
                    int lockId = yaml.getInt(base + "lockId");
                    String ownerStr = yaml.getString(base + "owner");

                    World world = Bukkit.getWorld(worldName);
                    if (world == null) continue;

                    UUID owner = null;
                    try {
                        if (ownerStr != null) owner = UUID.fromString(ownerStr);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("Zly wlasciciel klodki " + key + " w locks.yml: " + ownerStr);
                    }
                    // Rebuilds keyOf's format from raw coordinates, since no Location is available
                    // here.
                    String locKey = world.getUID() + ";" + x + ";" + y + ";" + z;
                    locksByLocation.put(locKey, new LockData(lockId, owner));
                } catch (Exception e) {
                    plugin.getLogger().warning("Pominieto zly wpis " + key + " w locks.yml: " + e.getMessage());
                }
            }
        }
    }

    public void saveAll() {
        // Starting from an empty configuration drops locks removed since the last save.
        this.yaml = new YamlConfiguration();
        // Sections are renumbered 0, 1, 2 and so on at each save, so their keys are not stable;
        // lockId is the lasting id.
        int i = 0;
        for (Map.Entry<String, LockData> entry : locksByLocation.entrySet()) {
            String[] parts = entry.getKey().split(";");
            // Locks whose world is not loaded right now are left out of this write, though they
            // stay in the map.
            World world = Bukkit.getWorld(UUID.fromString(parts[0]));
            if (world == null) continue;

            String base = "locks." + (i++) + ".";
            yaml.set(base + "world", world.getName());
            yaml.set(base + "x", Integer.parseInt(parts[1]));
            yaml.set(base + "y", Integer.parseInt(parts[2]));
            yaml.set(base + "z", Integer.parseInt(parts[3]));
            yaml.set(base + "lockId", entry.getValue().lockId());
            // Setting null clears the path, so an ownerless lock is written without an owner key
            // and loads back as null.
            yaml.set(base + "owner", entry.getValue().owner() != null ? entry.getValue().owner().toString() : null);
        }

        try {
            if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
            yaml.save(file);
        } catch (IOException e) {
            // The error is only logged; the in-memory map is kept as it was.
            plugin.getLogger().severe("Nie udalo sie zapisac locks.yml: " + e.getMessage());
        }
    }
}
