/*
 * Handles /sethome by saving the player's current location as a home, named "home" when no name is
 * given. A home that already exists under that name is replaced, and that path skips the limit
 * check. A new home is added only while the player stays under the "homes" config limit. Every
 * accepted change is saved straight away.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;
import me.lansarix.simplyhome.storage.HomeNode;
import me.lansarix.simplyhome.storage.HomeNodeList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetHome implements CommandExecutor {

    private SimplyHome plugin;

    public SetHome(SimplyHome plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // The list is fetched before the permission and sender checks, though only the later steps
        // use it.
        HomeNodeList nodes = plugin.getNodeList();

        if(!sender.hasPermission("simplyhome.sethome")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }

        Player player = (Player) sender;

        if((args.length != 0) && (args.length !=1)){
            sender.sendMessage(ChatColor.DARK_RED + "Incorrect syntax.");
            return false;
        }else{
            HomeNode node;
            if(args.length==0){
                // The two-argument HomeNode constructor is used when no name is given; the replace
                // check below treats that home as the one named "home".
                node = new HomeNode(player.getUniqueId().toString(), player.getLocation());
            }else{
                node = new HomeNode(player.getUniqueId().toString(), player.getLocation(), args[0]);
            }

            // The config value is cast straight to int; it is the maximum number of homes per
            // player.
            int maxHomes = (int) plugin.getConfig().get("homes");
            // Counted before any change, so it is the number of homes the player has before this
            // command.
            int playerHomes = nodes.homeCount(player.getUniqueId().toString());

            // Removing and then adding replaces the home, so the home count stays the same.
            if((args.length == 0) && (nodes.getHome(player.getUniqueId().toString(), "home")!= null)){
                nodes.remove(player.getUniqueId().toString(), "home");
                nodes.add(node);
                player.sendMessage(ChatColor.GOLD + "Home overridden.");
                nodes.save();
                return true;
            }else if((args.length ==1) && (nodes.getHome(player.getUniqueId().toString(), args[0])!= null)){
                nodes.remove(player.getUniqueId().toString(), args[0]);
                nodes.add(node);
                player.sendMessage(ChatColor.GOLD + "Home overridden.");
                nodes.save();
                return true;
            }else if((maxHomes <= playerHomes) && (maxHomes > -1)){
                sender.sendMessage(ChatColor.DARK_RED + "You have " + playerHomes + " homes. The max is " + maxHomes + ".");
                return false;
            }else{
                // Goes through the plugin's addNode, which adds to the same list that nodes refers
                // to, so the save on the next lines writes it.
                plugin.addNode(node);
                player.sendMessage(ChatColor.GOLD + "Home Set.");
                nodes.save();
                return true;
            }
        }
    }


}
