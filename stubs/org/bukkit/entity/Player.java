// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Statistic;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Player {
    private String listName;
    private int deaths;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public String getPlayerListName()
    {
        return listName;
    }

    public void setPlayerListName(String name)
    {
        listName = name;
    }

    @Override
    public String toString()
    {
        return listName;
    }

    public int getStatistic(Statistic statistic)
    {
        // Returns the death count whatever statistic is asked, unlike Bukkit, which keeps each
        // statistic apart.
        return deaths;
    }

    public void incrementStatistic(Statistic statistic)
    {
        deaths++;
    }

    public List<MetadataValue> getMetadata(String key)
    {
        return metadata.getOrDefault(key, List.of());
    }

    public void setMetadata(String key, MetadataValue value)
    {
        metadata.put(key, List.of(value));
    }

    public void removeMetadata(String key, JavaPlugin plugin)
    {
        metadata.computeIfPresent(key, (k, values) -> values.get(0).getOwningPlugin() == plugin ? null : values);
    }
}
