/*
 * Handles /delhome: it removes one of the sender's homes from the shared list and saves the list
 * whenever a home was actually removed. It also supplies tab completion from the sender's own
 * homes. Homes belong to a player by their UUID string.
 */
package me.lansarix.simplyhome.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.lansarix.simplyhome.SimplyHome;
import me.lansarix.simplyhome.storage.HomeNode;
import me.lansarix.simplyhome.storage.HomeNodeList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Delhome implements CommandExecutor, TabCompleter {

    private SimplyHome plugin;

    public Delhome(SimplyHome plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        HomeNodeList nodes = plugin.getNodeList();

        // Uses the same permission node as SetHome.
        if(!sender.hasPermission("simplyhome.sethome")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }

        Player player = (Player) sender;

        if(args.length > 1){
            player.sendMessage(ChatColor.DARK_RED + "Too many arguments!");
            // Returning false makes Bukkit also show the command's usage text.
            return false;
        }
        // With no argument the home named "home" is removed; the boolean from remove chooses
        // between success and not-found.
        if((args.length == 0) && nodes.remove(player.getUniqueId().toString(), "home")){
            player.sendMessage(ChatColor.GOLD + "Home Removed");
            // Saved right away so the removal is on disk before any shutdown.
            nodes.save();
            return true;
        }else if((args.length == 1) && nodes.remove(player.getUniqueId().toString(), args[0])){
            player.sendMessage(ChatColor.GOLD + "Home Removed");
            nodes.save();
            return true;
        }else{
            player.sendMessage(ChatColor.DARK_RED + "Home not found");
            return true;
        }
    }

    @Override   
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        // Returning null instead of a list hands completion back to Bukkit's default behaviour.
        if(!sender.hasPermission("simplyhome.delhome")) return null;

        if(sender instanceof Player) {
            Player player = (Player) sender;

            ArrayList<String> returnList = new ArrayList<String>();

            ArrayList<HomeNode> nodelist = plugin.getNodeList().getList();

            Iterator<HomeNode> it = nodelist.iterator();
            while (it.hasNext()) {
                HomeNode node = it.next();
                String name = node.getName();
                // Only homes whose stored UUID matches the sender's are offered; the UUID
                // comparison ignores case.
                if (node.getUuid().equalsIgnoreCase(player.getUniqueId().toString())) {
                    // The prefix match ignores case: typing "b" offers both "Base" and "bed".
                    if (name.toLowerCase().startsWith(args[0].toLowerCase())) returnList.add(name);
                }
            }

            // Natural String order puts capitals first, so "Base" is listed before "bed".
            Collections.sort(returnList);

            return returnList;
        }else {
            return null;
        }
    }
}
