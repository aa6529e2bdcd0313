// Stand-in for a Bukkit server, run by typed commands.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File pluginsFolder;
    private final Map<String, Player> players = new HashMap<>();
    private final Set<Player> online = new LinkedHashSet<>();
    private JavaPlugin plugin;
    private Listener listener; // while the plug-in is enabled

    public Server(File pluginsFolder) throws Exception
    {
        this.pluginsFolder = pluginsFolder;
        run("reload");
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            System.out.println(server.run(in.nextLine()));
        }
        server.disablePlugin(server.plugin);
    }

    // Runs a command line and returns the tab list
    public String run(String line) throws Exception
    {
        String[] words = line.split(" ");
        Player player = players.computeIfAbsent(words[words.length - 1], name -> new Player());
        switch (words[0]) {
        case "join":
            player.setPlayerListName(words[1]);
            online.add(player);
            call(new PlayerJoinEvent(player));
            break;
        case "death":
            // The count rises before the event, so handlers read the new value; Bukkit fires the
            // event first and raises the count only if it is not cancelled.
            player.incrementStatistic(Statistic.DEATHS);
            call(new PlayerStatisticIncrementEvent(player, Statistic.DEATHS));
            break;
        case "quit":
            call(new PlayerQuitEvent(player));
            online.remove(player);
            break;
        case "reload":
            disablePlugin(plugin);
            Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
            File file = new File(pluginsFolder, description.get("name") + "/config.yml");
            try (InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
                plugin.init(this, new FileConfiguration(file, new Yaml().load(in)));
            }
            plugin.onEnable();
            break;
        }
        return online.toString();
    }

    private void call(Object event) throws Exception
    {
        if (listener == null) return;
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                m.invoke(listener, event);
            }
        }
    }

    public Server getPluginManager()
    {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        // Keeps only the latest listener and ignores the plugin; Bukkit keeps every registered
        // listener.
        this.listener = listener;
    }

    public void disablePlugin(JavaPlugin plugin)
    {
        if (listener != null) {
            listener = null;
            plugin.onDisable();
        }
    }

    public Collection<Player> getOnlinePlayers()
    {
        return online;
    }
}
