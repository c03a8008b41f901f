// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
}
