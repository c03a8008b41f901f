// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
