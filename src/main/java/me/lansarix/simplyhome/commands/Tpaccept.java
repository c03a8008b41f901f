/*
 * Handles the player command that accepts a pending teleport request, and tab-completes the names
 * of players who have sent the caller one. After the permission, player and argument-count checks,
 * it locks the shared TpRequests object from the plugin and scans its request list for a node
 * whose target is the caller. With one argument the node must also come from the player with that
 * exact name; with none, the first node in list order is taken. On a match, the player who will
 * move has their current location added to the plugin's backlist, the teleport runs in the
 * direction the node stores, and the node is removed.
 */
package me.lansarix.simplyhome.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lansarix.simplyhome.SimplyHome;
import me.lansarix.simplyhome.storage.TeleportNode;
import me.lansarix.simplyhome.storage.TpRequests;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Tpaccept implements CommandExecutor, TabCompleter {

    /**
     * Plugin instance, set once by the constructor; both the request list and the backlist are
     * fetched from it on each call.
     */
    SimplyHome plugin;

    public Tpaccept(SimplyHome plugin){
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
        Player player = (Player)sender;
        //Check arg count
        if(args.length > 1){
            player.sendMessage(ChatColor.DARK_RED + "Invalid Syntax.");
            // Returning false makes Bukkit also show the command's usage text after the error
            // message.
            return false;
        }

        TpRequests tps = plugin.getTpRequests();
        // Quick exit keyed by the caller's UUID string, checked before the lock is taken, so the
        // list can still change before the scan below; the scan checks the target itself.
        if(!tps.hasRequest(player.getUniqueId().toString())){
            player.sendMessage("You do not have any active requests!");
            return true;
        }

        // Locks the same TpRequests instance that tab completion locks. The list is read by index,
        // and after removeNode the method returns at once, so the loop never continues over a
        // changed list.
        synchronized(tps){
            if(args.length == 1){
                //Accept the request from the named sender.
                for(int i = 0; i< tps.getRequests().size(); i++){
                    // Sender names are compared case-sensitively: an argument of "steve" does not
                    // match a sender named "Steve". UUIDs are compared as strings.
                    if(tps.getRequests().get(i).getSender().getName().equals(args[0])&&tps.getRequests().get(i).getTarget().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
                        //Perform!
                        player.sendMessage(ChatColor.GOLD + "You have been teleported.");
                        tps.getRequests().get(i).getSender().sendMessage(ChatColor.GOLD + player.getName() + " has accepted your teleport request.");
                        // When isTp2Target is true the sender moves to the caller; otherwise the
                        // caller moves to the sender. In both cases the mover's location is
                        // recorded in the backlist before the teleport.
                        if(tps.getRequests().get(i).isTp2Target()){
                            //Sender is tp2 to target
                            plugin.getBacklist().add(tps.getRequests().get(i).getSender().getUniqueId().toString(),tps.getRequests().get(i).getSender().getLocation());
                            // Teleports to a snapshot of the caller's location taken at this
                            // moment.
                            tps.getRequests().get(i).getSender().teleport(player.getLocation());
                        }else{
                            //Target teleported to sender
                            plugin.getBacklist().add(tps.getRequests().get(i).getTarget().getUniqueId().toString(), tps.getRequests().get(i).getTarget().getLocation());
                            player.teleport(tps.getRequests().get(i).getSender().getLocation());
                        }
                        // The node is identified by its sender and target UUID strings.
                        plugin.getTpRequests().removeNode(tps.getRequests().get(i).getSender().getUniqueId().toString(),tps.getRequests().get(i).getTarget().getUniqueId().toString());
                        return true;
                    }
                }
                // Reached with one argument when no node from that name targets the caller.
                player.sendMessage(ChatColor.DARK_RED + "There were no requests from that player.");
                return true;
            } else if(args.length == 0){
                //Accept the first request sent to this player.
                for(int i = 0; i< tps.getRequests().size(); i++){
                    // With no argument, the earliest matching node in list order is accepted.
                    if(tps.getRequests().get(i).getTarget().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
                        //Perform!
                        player.sendMessage(ChatColor.GOLD + "You have been teleported to " + tps.getRequests().get(i).getSender().getName() + ".");
                        tps.getRequests().get(i).getSender().sendMessage(ChatColor.GOLD + player.getName() + " has accepted your teleport request.");
                        if(tps.getRequests().get(i).isTp2Target()){
                            //Sender is tp2 to target
                            plugin.getBacklist().add(tps.getRequests().get(i).getSender().getUniqueId().toString(),tps.getRequests().get(i).getSender().getLocation());
                            // Unlike the named branch, this passes the Player itself as the
                            // destination.
                            tps.getRequests().get(i).getSender().teleport(player);
                        }else{
                            //Target teleported to sender
                            plugin.getBacklist().add(tps.getRequests().get(i).getTarget().getUniqueId().toString(), tps.getRequests().get(i).getTarget().getLocation());
                            player.teleport(tps.getRequests().get(i).getSender());
                        }
                        plugin.getTpRequests().removeNode(tps.getRequests().get(i).getSender().getUniqueId().toString(),tps.getRequests().get(i).getTarget().getUniqueId().toString());
                        return true;
                    }
                }
            }
        }
        // Reached only when no argument was given and no node targets the caller, for example when
        // the request was removed between the hasRequest check and taking the lock.
        player.sendMessage(ChatColor.DARK_RED + "That player could not be found or you do not any active requests.");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission("simplyhome.tpa")){
            // Returning null lets Bukkit fall back to its default completion.
            return null;
        }
        if(sender instanceof Player) {
            Player player = (Player) sender;
            ArrayList<String> returnList = new ArrayList<>();
            // The list reference is taken before the lock, but it is only iterated while the lock
            // is held.
            ArrayList<TeleportNode> nodes = plugin.getTpRequests().getRequests();
            synchronized(plugin.getTpRequests()){
                for (TeleportNode node : nodes) {
                    // Matches the prefix case-insensitively, so typing "st" offers "Steve". Only
                    // senders whose request targets this player are offered.
                    if (node.getTarget().equals(player) && node.getSender().getName().toLowerCase().startsWith(args[0].toLowerCase())) {
                        returnList.add(node.getSender().getName());
                    }
                }
            }
            // Sorted in natural String order, which is case-sensitive.
            Collections.sort(returnList);
            return returnList;
        }
        return null;
    }

}
