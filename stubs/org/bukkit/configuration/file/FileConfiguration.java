// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.Map;

public record FileConfiguration(File file, Map<?, ?> settings) {
    public Object get(String path)
    {
        Object value = settings;
        for (String key : path.split("\\.")) {
            // A missing or non-map step throws here; Bukkit gives null or a default instead.
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
