// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    UUID getUniqueId();
}
