/*
 * Handles /home by teleporting the sender to one of their saved homes, the one named "home" if no
 * name is given. The current location goes into the back list first, so Back can return the player
 * afterwards. The tab completer offers the sender's own home names that start with the typed
 * prefix, sorted.
 */
package me.lansarix.simplyhome.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.lansarix.simplyhome.SimplyHome;
import me.lansarix.simplyhome.storage.HomeNode;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Home implements CommandExecutor, TabCompleter{

    SimplyHome plugin;

    public Home(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(!sender.hasPermission("simplyhome.home")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }

        Player player = (Player) sender;
        // getHome is looked up once to test for the home and again on the next lines to teleport
        // there; the first result is not kept.
        if((args.length == 0) && (plugin.getNodeList().getHome(player.getUniqueId().toString(), "home") != null)){
            // The location goes into the back list before the teleport, so it is the spot being
            // left.
            plugin.getBacklist().add(player.getUniqueId().toString(), player.getLocation());
            player.teleport(plugin.getNodeList().getHome(player.getUniqueId().toString(), "home").getLocation());
            player.sendMessage(ChatColor.GOLD + "You have been teleported to your home.");
            return true;
        }else if(args.length ==1 && (plugin.getNodeList().getHome(player.getUniqueId().toString(), args[0]) != null)){
            plugin.getBacklist().add(player.getUniqueId().toString(), player.getLocation());
            player.teleport(plugin.getNodeList().getHome(player.getUniqueId().toString(), args[0]).getLocation());
            player.sendMessage(ChatColor.GOLD + "You have been teleported to your home.");
            return true;
        }else{
            player.sendMessage(ChatColor.DARK_RED + "Home not found.");
            // Returning false here makes Bukkit also send the command's usage text, which also
            // happens when two or more arguments are given.
            return false;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        // Uses the same permission as the command itself, so players who cannot run /home get no
        // completions.
        if (!sender.hasPermission("simplyhome.home")) return null;

        if(sender instanceof Player) {
            Player player = (Player) sender;

            ArrayList<String> returnList = new ArrayList<String>();

            ArrayList<HomeNode> nodelist = plugin.getNodeList().getList();

            Iterator<HomeNode> it = nodelist.iterator();
            while (it.hasNext()) {
                HomeNode node = it.next();
                String name = node.getName();
                // Matching on the UUID string keeps other players' homes out of the suggestions.
                if (node.getUuid().equalsIgnoreCase(player.getUniqueId().toString())) {
                    // With homes "Base" and "bed" and the prefix "B", both match because both
                    // sides are lowercased.
                    if (name.toLowerCase().startsWith(args[0].toLowerCase())) returnList.add(name);
                }
            }

            Collections.sort(returnList);

            return returnList;
        }else {
            return null;
        }
    }

}
