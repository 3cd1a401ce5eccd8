/*
 * Routes two commands through one executor. The mlekolock command only reloads the config. Any
 * other command name goes to the padlock subcommands. Those subcommands either open the GUI menu
 * or, for holders of mlekocodelock.admin, hand out locks, keys and picklocks built by ItemFactory.
 * Every issued item goes through ItemFactory.giveOrDrop, and a new lock number comes from
 * LockManager.generateUniqueLockId so that a lock and its key share one id.
 */
package pl.normezo.lock;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles command execution for NormeZo-Lock
 */
public class CommandHandler implements CommandExecutor, TabCompleter {

    private final NormeZoLock plugin;

    public CommandHandler(NormeZoLock plugin) {
        this.plugin = plugin;
    }

    /**
     * Checks run in a fixed order: command name, then the gui/menu branch with its own permission,
     * then the admin permission, then argument count and target lookup, and only then the
     * subcommand switch.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // /mlekolock reload
        if (command.getName().equalsIgnoreCase("mlekolock")) {
            // Extra arguments after reload are ignored; any other first argument, or none, only
            // prints the usage line.
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                plugin.reloadConfig();
                sender.sendMessage(Component.text("Konfiguracja NormeZo-Lock przeładowana.", NamedTextColor.GREEN));
                return true;
            }
            sender.sendMessage(Component.text("Użycie: /mlekolock reload", NamedTextColor.YELLOW));
            return true;
        }

        // /klodka gui   -> open GUI for the sender
        if (args.length >= 1 && (args[0].equalsIgnoreCase("gui") || args[0].equalsIgnoreCase("menu"))) {
            // This branch sits before the admin check, so players with only mlekocodelock.use can
            // open the menu; the console is refused because the GUI must be shown to a player.
            if (sender instanceof Player p) {
                if (!p.hasPermission("mlekocodelock.use")) {
                    p.sendMessage(Component.text("Nie masz uprawnień.", NamedTextColor.RED));
                    return true;
                }
                new GuiMenu(plugin).openFor(p);
                return true;
            }
            sender.sendMessage(Component.text("Tej opcji może użyć tylko gracz.", NamedTextColor.RED));
            return true;
        }

        // /klodka <klodka|klucz|wytrych> [gracz]
        if (!sender.hasPermission("mlekocodelock.admin")) {
            sender.sendMessage(Component.text("Nie masz uprawnień.", NamedTextColor.RED));
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(Component.text("Użycie: /klodka <klodka|klucz|wytrych|gui> [gracz]", NamedTextColor.YELLOW));
            return true;
        }

        Player target;
        // When a second argument is present it always names the recipient and is looked up among
        // online players; without it the sender receives the items, which the console cannot do.
        if (args.length >= 2) {
            target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(Component.text("Nie znaleziono gracza " + args[1], NamedTextColor.RED));
                return true;
            }
        } else {
            if (!(sender instanceof Player p)) {
                sender.sendMessage(Component.text("Podaj gracza, gdy używasz konsoli.", NamedTextColor.RED));
                return true;
            }
            target = p;
        }

        // Each Polish word has an English alias, e.g. klucz and key select the same branch.
        String sub = args[0].toLowerCase();
        ItemFactory factory = plugin.getItemFactory();

        switch (sub) {
            case "klodka", "lock" -> {
                // One fresh id is used for both items, so the lock and key given here always
                // match; the lock is handed over before the key.
                int id = plugin.getLockManager().generateUniqueLockId();
                ItemStack lock = factory.createLock(id);
                factory.giveOrDrop(target, lock);
                // Also give matching key
                ItemStack key = factory.createKey(id);
                factory.giveOrDrop(target, key);
                sender.sendMessage(Component.text("Wydano kłódkę #" + id + " wraz z kluczem dla " + target.getName(), NamedTextColor.GREEN));
            }
            case "klucz", "key" -> {
                // Keys need the player argument because the lock number is read from the third
                // position, e.g. /klodka klucz <gracz> 12 gives a key for lock #12; the number is
                // not checked against existing locks.
                if (args.length < 3) {
                    sender.sendMessage(Component.text("Użycie: /klodka klucz <gracz> <numerKlodki>", NamedTextColor.YELLOW));
                    return true;
                }
                try {
                    // Input such as 12a is reported to the sender rather than thrown; parseInt
                    // also accepts a leading minus sign.
                    int id = Integer.parseInt(args[2]);
                    ItemStack key = factory.createKey(id);
                    factory.giveOrDrop(target, key);
                    sender.sendMessage(Component.text("Wydano klucz do kłódki #" + id + " dla " + target.getName(), NamedTextColor.GREEN));
                } catch (NumberFormatException e) {
                    sender.sendMessage(Component.text("Numer kłódki musi być liczbą.", NamedTextColor.RED));
                }
            }
            case "wytrych", "picklock" -> {
                // The no-argument createPicklock supplies the default of five uses that the
                // message reports.
                ItemStack pick = factory.createPicklock();
                factory.giveOrDrop(target, pick);
                sender.sendMessage(Component.text("Wydano wytrych (5 użyć) dla " + target.getName(), NamedTextColor.GREEN));
            }
            default -> sender.sendMessage(Component.text("Nieznana opcja. Użyj: klodka, klucz, wytrych", NamedTextColor.RED));
        }
        // Every path returns true, so Bukkit never prints its own usage text on top of the
        // messages sent above.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions are not filtered by what has been typed, and the English aliases are not
        // offered.
        List<String> options = new ArrayList<>();
        if (command.getName().equalsIgnoreCase("klodka")) {
            if (args.length == 1) {
                options.add("klodka");
                options.add("klucz");
                options.add("wytrych");
                options.add("gui");
            } else if (args.length == 2) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    options.add(p.getName());
                }
            }
        } else if (command.getName().equalsIgnoreCase("mlekolock")) {
            if (args.length == 1) options.add("reload");
        }
        return options;
    }
}
