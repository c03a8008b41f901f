/*
 * Handles /back by swapping the player's current location with the one stored for them in the back
 * list. Since the location they leave is stored again, a second /back returns them to where they
 * started. Home stores an entry here before each teleport.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Back implements CommandExecutor {

    SimplyHome plugin;

    public Back(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // The permission check comes before the player check, so a console without the permission
        // gets the permission message.
        if(!sender.hasPermission("simplyhome.back")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }

        Player player = (Player) sender;
        if(plugin.getBacklist().contains(player.getUniqueId().toString())){
            // The current location is kept before the teleport because afterwards it would be the
            // destination.
            Location temp = player.getLocation();
            player.teleport(plugin.getBacklist().get(player.getUniqueId().toString()));
            // Replaces the stored entry with the location just left; after one /back, running it
            // again moves the player back to that spot.
            plugin.getBacklist().add(player.getUniqueId().toString(), temp);

            player.sendMessage(ChatColor.GOLD + "Teleported to previous location.");
            return true;
        }else{
            player.sendMessage(ChatColor.DARK_RED + "There was nowhere to teleport you back to!");
            return true;
        }
    }
}
