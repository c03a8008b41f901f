// Stand-in for the Bukkit API (stubs/): only what SimplyHome calls.
package org.bukkit;

public enum ChatColor {
    GOLD('6'),
    DARK_RED('4');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
