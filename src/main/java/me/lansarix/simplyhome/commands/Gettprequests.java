/*
 * Lists, for the calling player, each pending teleport request in which they are the target or the
 * sender. After the permission and player checks, the store's hasRequest with the player's UUID
 * chooses between the listing and a no-requests message. The listing walks the store's request
 * list while holding the store's monitor. It prints one line per matching request, worded by
 * direction and by which way the teleport goes.
 */
package me.lansarix.simplyhome.commands;

import java.util.ArrayList;

import me.lansarix.simplyhome.SimplyHome;
import me.lansarix.simplyhome.storage.TeleportNode;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Gettprequests implements CommandExecutor {

    SimplyHome plugin;

    public Gettprequests(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(!sender.hasPermission("simplyhome.tpa")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }

        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.DARK_RED + "This command can only be run by a player.");
            return true;
        }

        Player player = (Player) sender;
        if(plugin.getTpRequests().hasRequest(player.getUniqueId().toString())){
            ArrayList<TeleportNode> requests = plugin.getTpRequests().getRequests();
            player.sendMessage(ChatColor.GOLD + "Current Teleport Requests:");
            // Holding the request store's lock keeps other code that synchronizes on the same
            // object from changing the list while this loop reads it.
            synchronized(plugin.getTpRequests()){
                for(int i=0; i<requests.size(); i++){
                    // UUIDs are compared as strings. A request where the player is the target
                    // counts as incoming, and the sender branch is only tried when it is not.
                    if(requests.get(i).getTarget().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
                        // isTp2Target true means the sender moves to the target, so for an
                        // incoming request the sender is the one asking to come over.
                        if(requests.get(i).isTp2Target()){
                            player.sendMessage(ChatColor.GOLD + requests.get(i).getSender().getName() + " would like to teleport to you.");
                        }else{
                            player.sendMessage(ChatColor.GOLD + requests.get(i).getSender().getName() + " would like you to teleport to them.");
                        }
                    }else if(requests.get(i).getSender().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
                        if(requests.get(i).isTp2Target()){
                            player.sendMessage(ChatColor.GOLD + "You requested to teleport to " + requests.get(i).getTarget().getName() + ".");
                        }else{
                            player.sendMessage(ChatColor.GOLD + "You requested " + requests.get(i).getTarget().getName() + " to teleport to you.");
                        }
                    }
                }
            }
            return true;
        }else{
            player.sendMessage(ChatColor.DARK_RED + "You have no active incoming or outgoing requests.");
            return true;
        }
    }
}
