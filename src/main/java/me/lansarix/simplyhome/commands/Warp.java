/*
 * Teleports a player to a named warp from the plugin's warp store and offers tab completion of
 * warp names. Before teleporting, it stores the player's current location in the plugin's back
 * list.
 */
package me.lansarix.simplyhome.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Warp implements CommandExecutor, TabCompleter {

    SimplyHome plugin;

    public Warp(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission("simplyhome.warp")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }
        Player player = (Player)sender;
        if(args.length!=1){
            sender.sendMessage(ChatColor.DARK_RED + "Incorrect syntax.");
            return false;
        }
        // The name is looked up exactly as typed. An unknown warp ends the command before anything
        // is saved or moved.
        if (!plugin.getWarps().contains(args[0])) {
            player.sendMessage(ChatColor.DARK_RED + "Warp Not Found.");
            return true;
        }
        // The location must be recorded before the teleport. Recording it afterwards would store
        // the warp's location instead of where the player came from.
        plugin.getBacklist().add(player.getUniqueId().toString(),player.getLocation());
        player.teleport(plugin.getWarps().getWarp(args[0]));
        player.sendMessage(ChatColor.GOLD + "Successfully Warped.");
        return true;
    }

    /**
     * Matches are chosen by a case-insensitive prefix on the first argument, then sorted in
     * natural String order. For example, warps Spawn, shop and Mine with input "S" give [Spawn,
     * shop], since uppercase letters sort before lowercase. Returning null leaves completion to
     * Bukkit's default.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission("simplyhome.warp")){
            return null;
        }
        if(sender instanceof Player){
            ArrayList<String> returnList = new ArrayList<>();
            String[] warps = plugin.getWarps().getNames();
            for (int i = 0; i<warps.length;i++){
                if(warps[i].toLowerCase().startsWith(args[0].toLowerCase())){
                    returnList.add(warps[i]);
                }
            }
            Collections.sort(returnList);
            return returnList;
        }
        return null;
    }
}
