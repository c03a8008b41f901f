// Stand-in for the Bukkit API (stubs/): a configuration read from and saved to a file, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private Configuration defaults;

    public Configuration getDefaults() {
        return defaults;
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /** The value at the path, else the defaults' value there. */
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public void load(String file) throws IOException {
        if (!new File(file).isFile()) {
            throw new FileNotFoundException(file);
        }
        loadFromString(Files.readString(Path.of(file)));
    }

    /** Writes the file, creating its folders; with copyDefaults, the missing defaults are written too. */
    public void save(String file) throws IOException {
        if (options.copyDefaults && defaults != null) {
            for (String key : defaults.getKeys(false)) {
                if (super.get(key) == null) {
                    set(key, defaults.get(key));
                }
            }
        }
        Path path = Path.of(file).toAbsolutePath();
        Files.createDirectories(path.getParent());
        Files.writeString(path, saveToString());
    }

    public abstract String saveToString();

    /** Replaces this configuration's values with the ones the text holds. */
    public abstract void loadFromString(String contents);
}
