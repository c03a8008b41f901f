/*
 * Lists every warp name, one bracketed line each, to any sender with the simplyhome.warps
 * permission, including the console.
 */
package me.lansarix.simplyhome.commands;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Warps implements CommandExecutor {

    SimplyHome plugin;

    public Warps(SimplyHome plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!sender.hasPermission("simplyhome.warps")){
            sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command.");
            return true;
        }
        sender.sendMessage(ChatColor.GOLD + "Warps:");
        String[] names = plugin.getWarps().getNames();
        for (int i = 0; i<names.length;i++) {
            sender.sendMessage(ChatColor.GOLD + "[" + names[i] + "]");
        }
        // With no warps, a lone "[]" follows the header so the reply is never just a heading.
        if(names.length == 0){
            sender.sendMessage(ChatColor.GOLD+"[]");
        }
        return true;
    }
}
