// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private FileConfiguration config;

    public void init(Server server, FileConfiguration config)
    {
        this.server = server;
        this.config = config;
    }

    public Server getServer()
    {
        return server;
    }

    public Logger getLogger()
    {
        // Named after the class, where Bukkit's plugin logger carries the plugin's name.
        return Logger.getLogger(getClass().getSimpleName());
    }

    public FileConfiguration getConfig()
    {
        return config;
    }

    public void saveDefaultConfig()
    {
        config.file().getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!config.file().exists()) Files.copy(in, config.file().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public abstract void onEnable();

    public abstract void onDisable();
}
