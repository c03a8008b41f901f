/*
 * Handles the setspawn command. After checking the simplyhome.setspawn permission and that the
 * sender is a player, it passes the player's current location to the plugin, also writes it under
 * "spawnpoint" in the configuration, and then saves that configuration to file.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Setspawn implements CommandExecutor {

    SimplyHome plugin;

    public Setspawn(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission("simplyhome.setspawn")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            // Returning true on a refusal marks the command as handled, so no usage text is shown
            // as well.
            return true;
        }
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }
        Player player = (Player) sender;
        plugin.setSpawnpoint(player.getLocation());
        plugin.getConfig().set("spawnpoint", player.getLocation());
        plugin.saveConfig();
        player.sendMessage(ChatColor.GOLD + "Spawn point set.");
        return true;
    }
}
