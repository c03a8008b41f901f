// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
}
