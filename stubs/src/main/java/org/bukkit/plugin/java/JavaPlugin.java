// Stand-in for the Bukkit API (stubs/): the base of a plug-in, as the stand-in server (standin.ConsoleServer) loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    /** Called by the server before onEnable: the plug-in's server, plugin.yml and one command for each listed there. */
    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return server;
    }

    /** The command of that name in plugin.yml, else null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** plugins/NAME/config.yml, with the plug-in's own config.yml as its defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            YamlConfiguration defaults = new YamlConfiguration();
            config = new YamlConfiguration();
            config.setDefaults(defaults);
            try (InputStream resource = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                if (resource != null) {
                    defaults.loadFromString(new String(resource.readAllBytes(), StandardCharsets.UTF_8));
                }
                if (new File(configFile()).isFile()) {
                    config.load(configFile());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String configFile() {
        return "plugins/" + description.getName() + "/config.yml";
    }
}
