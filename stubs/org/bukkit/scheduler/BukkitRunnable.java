// Stand-in for Bukkit's BukkitRunnable: runTask runs the task at once.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTask(JavaPlugin plugin)
    {
        run();
    }
}
