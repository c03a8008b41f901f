/*
 * Handles the spawn command: a player with simplyhome.spawn is teleported to the plugin's spawn
 * point, after their current location is added to the plugin's back list under their UUID string.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spawn implements CommandExecutor {

    SimplyHome plugin;

    public Spawn(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission("simplyhome.spawn")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }
        Player player = (Player) sender;
        // A null spawn point is reported as unset, and neither the back list nor the player's
        // position changes.
        if(plugin.getSpawnpoint() == null){
            player.sendMessage(ChatColor.DARK_RED + "The spawn point has not been set.");
            return true;
        }
        // This must come before the teleport, or getLocation would already give the spawn.
        plugin.getBacklist().add(player.getUniqueId().toString(), player.getLocation());
        player.teleport(plugin.getSpawnpoint());
        player.sendMessage(ChatColor.GOLD + "You have been teleported to spawn.");
        return true;
    }
}
