// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Object get(String path);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    Set<String> getKeys(boolean deep);
}
