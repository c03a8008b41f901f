// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public interface Server {
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();
}
