/*
 * Handles the tpahere command, in which a player asks one named online player to teleport to them.
 * The checks run in a fixed order: permission, sender is a player, exactly one argument, target is
 * not the sender, target is online, and no pending request exists for the same pair. Only after
 * every check passes is a TeleportNode added to the plugin's shared request store, and both
 * players are told.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;
import me.lansarix.simplyhome.storage.TeleportNode;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Tpahere implements CommandExecutor {

    SimplyHome plugin;

    public Tpahere(SimplyHome plugin){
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
        if(args.length!=1){
            sender.sendMessage(ChatColor.DARK_RED + "Incorrect syntax.");
            // Returning false makes Bukkit also show the command's usage text after the error
            // message.
            return false;
        }
        Player target = plugin.getServer().getPlayer(args[0]);
        // UUIDs are compared as strings, so naming yourself stops here. A null target skips this
        // and falls through to the not-found message.
        if(target != null && target.getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
            player.sendMessage(ChatColor.DARK_RED + "You cannot teleport to yourself!");
            return true;
        }
        if(target != null && plugin.getServer().getOnlinePlayers().contains(target)) {
            // Requests are keyed by sender and target UUID strings, so a second request to the
            // same player is refused until the first is gone.
            if(plugin.getTpRequests().hasRequest(player.getUniqueId().toString(),target.getUniqueId().toString())){
                player.sendMessage(ChatColor.DARK_RED + "You already sent a request to" + target.getName() + "!");
                return true;
            }
            // The timeout comes from the config key tptimeout and is cast to Integer.
            plugin.getTpRequests().addRequest(new TeleportNode(player,target,(Integer) plugin.getConfig().get("tptimeout"),false));
            player.sendMessage(ChatColor.GOLD + "Teleport request sent to " + args[0]);
            target.sendMessage(ChatColor.GOLD + player.getName() + " would like you to teleport to them.");
            return true;
        }
        sender.sendMessage(ChatColor.DARK_RED + "That player cannot be found.");
        return true;
    }

}
