// Stand-in for the Bukkit API (stubs/): YAML read and written through SnakeYAML. A Location is stored as a map
// tagged "==: org.bukkit.Location" and comes back as a Location; an empty section is stored as {}.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(plain(this));
    }

    @Override
    public void loadFromString(String contents) {
        for (String key : getKeys(false)) {
            set(key, null);
        }
        Object root = new Yaml().load(contents);
        // Bukkit rejects a non-map top level with InvalidConfigurationException; this stub just
        // leaves the configuration empty.
        if (root instanceof Map) {
            fill(this, (Map<?, ?>) root);
        }
    }

    private static Map<String, Object> plain(MemorySection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.getValues().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof MemorySection) {
                value = plain((MemorySection) value);
            } else if (value instanceof Location) {
                Map<String, Object> location = new LinkedHashMap<>();
                location.put(TYPE_KEY, Location.class.getName());
                location.putAll(((Location) value).serialize());
                value = location;
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            // Bukkit deserializes any registered "==" type; this stub handles only Location and
            // loads other tagged maps as plain sections.
            if (value instanceof Map && Location.class.getName().equals(((Map<?, ?>) value).get(TYPE_KEY))) {
                section.set(key, Location.deserialize((Map<?, ?>) value));
            } else if (value instanceof Map) {
                fill(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, value);
            }
        }
    }
}
