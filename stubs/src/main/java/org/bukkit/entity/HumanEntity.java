// Stand-in for the Paper API: a human in the world.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public abstract class HumanEntity extends CommandSender {
}
