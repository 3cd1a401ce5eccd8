/*
 * Enables the plugin by storing a static instance, writing the default config if absent, building
 * the lock manager, which loads locks.yml, and the item factory, then registering two listeners
 * and one handler for both commands. Disabling writes all locks back.
 */
package pl.normezo.lock;

import org.bukkit.plugin.java.JavaPlugin;

public class NormeZoLock extends JavaPlugin {

    private static NormeZoLock instance;
    private LockManager lockManager;
    private ItemFactory itemFactory;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        // Built before listeners and commands are registered, so later event and command handling
        // finds it in place.
        this.lockManager = new LockManager(this);
        this.itemFactory = new ItemFactory(this);

        getServer().getPluginManager().registerEvents(new LockListener(this), this);
        getServer().getPluginManager().registerEvents(new GuiListener(this), this);

        CommandHandler commandHandler = new CommandHandler(this);
        getCommand("klodka").setExecutor(commandHandler);
        getCommand("klodka").setTabCompleter(commandHandler);
        getCommand("mlekolock").setExecutor(commandHandler);

        getLogger().info("NormeZo-Lock zostal wlaczony! Zamykaj drzwi z glowa.");
    }

    @Override
    public void onDisable() {
        // Stays null if onEnable failed before creating the manager, and then nothing is saved.
        if (lockManager != null) {
            lockManager.saveAll();
        }
        getLogger().info("NormeZo-Lock zostal wylaczony, dane zapisane.");
    }

    public static NormeZoLock getInstance() {
        return instance;
    }

    public LockManager getLockManager() {
        return lockManager;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }
}
