/*
 * Handles /setwarp by storing the player's current location as a warp under the single name given
 * and saving the warp list right away. A warp can be set again under the same name, which is
 * reported as an override.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Setwarp implements CommandExecutor {

    private SimplyHome plugin;

    public Setwarp(SimplyHome plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(!sender.hasPermission("simplyhome.setwarp")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }

        Player player = (Player) sender;
        // Exactly one argument, the warp name, is accepted; anything else returns false, which
        // makes Bukkit show the usage text.
        if(args.length != 1){
            sender.sendMessage(ChatColor.DARK_RED + "Incorrect syntax.");
            return false;
        }else{
            // The contains check only chooses the message: both branches call addWarp with the
            // same values and then save.
            if(plugin.getWarps().contains(args[0])){
                plugin.getWarps().addWarp(args[0], player.getLocation());
                player.sendMessage(ChatColor.GOLD + "Warp overridden.");
                // Saving right away keeps the file on disk in step with the list, without waiting
                // for onDisable.
                plugin.getWarps().save();
                return true;
            }else{
                plugin.getWarps().addWarp(args[0], player.getLocation());
                player.sendMessage(ChatColor.GOLD + "Warp Set.");
                plugin.getWarps().save();
                return true;
            }
        }
    }
}
