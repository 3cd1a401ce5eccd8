// Stand-in for the Paper API: a player in survival mode, with a 36-slot inventory and the view it has open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity {

    private final String name;
    private final boolean op;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openView;

    public Player(String name, boolean op, World world) {
        this.name = name;
        this.op = op;
        this.world = world;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The same id at every join, as on a server in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    /** Answers from the default in plugin.yml: true, false, op or not op; an undeclared permission is for ops. */
    @Override
    public boolean hasPermission(String permission) {
        String value = Bukkit.getServer().getPluginManager().getPermissionDefault(permission);
        return switch (value == null ? "op" : value.toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    /** Every player stands at 0 64 0. */
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    public World getWorld() {
        return world;
    }

    public GameMode getGameMode() {
        // Always SURVIVAL here; Bukkit gives the player's current mode.
        return GameMode.SURVIVAL;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top);
        return openView;
    }

    public void closeInventory() {
        // No InventoryCloseEvent is called here, unlike Bukkit.
        openView = null;
    }

    public InventoryView getOpenInventory() {
        // Null when nothing is open here; Bukkit instead gives the player's own crafting view.
        return openView;
    }
}
