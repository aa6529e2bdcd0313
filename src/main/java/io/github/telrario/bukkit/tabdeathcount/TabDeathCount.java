/*
 * Shows each online player's death count in their tab-list name. It puts the count before or after
 * the name, as set in config. onEnable reads three config values into fields, then decorates every
 * online player. Joins and death-statistic increments refresh one player's name, while quits and
 * onDisable restore it. The undecorated list name is kept as player metadata owned by this plugin,
 * so repeated updates always start from it. A bad position value or format disables the plugin.
 */
package io.github.telrario.bukkit.tabdeathcount;

import java.util.IllegalFormatException;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TabDeathCount extends JavaPlugin implements Listener {
    /**
     * Shared budget: the death-count text's length is subtracted from it before the formatted name
     * is cut.
     */
    private static final int NAME_LENGTH_MAX = 16;

    private String playerNameFormat;
    private String deathCountFormat;
    private DeathCountPosition deathCountPosition;

    @Override
    public void onEnable()
    {
        getServer().getPluginManager().registerEvents(this, this);

        // 'Return' on failure
        if (!loadVerifyConfig()) return;
        // Update player names with death counts
        saveDefaultConfig();
        for (Player p : getServer().getOnlinePlayers()) {
            // Stops at the first failed update, because that failure has already disabled the
            // plugin.
            if (!updateNameWithDeathCount(p)) return;
        }
    }

    @Override
    public void onDisable()
    {
        for (Player p : getServer().getOnlinePlayers()) {
            // Restores only players for whom an original name was stored.
            resetPlayerNameOriginal(p);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        // Update player name with death count
        updateNameWithDeathCount(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event)
    {
        // Reset name
        resetPlayerNameOriginal(event.getPlayer());
    }

    @EventHandler
    public void onPlayerStatisticIncrement(final PlayerStatisticIncrementEvent event)
    {
        // Only the deaths statistic changes the displayed text, so other statistics are ignored.
        if (event.getStatistic() == Statistic.DEATHS) {
            // Deferred to a scheduled task so the statistic is read after this handler returns
            // rather than during the event.
            new BukkitRunnable() {
                public void run() {
                    // Update name now that death count is updated
                    updateNameWithDeathCount(event.getPlayer());
                }
            }.runTask(this);
        }
    }

    private boolean loadVerifyConfig()
    {
        // Verify mandatory config options
        deathCountFormat = (String) getConfig().get("deathCount.format");
        playerNameFormat = (String) getConfig().get("playerName.format");
        String pos = (String) getConfig().get("deathCount.position");
        // Matching ignores case and surrounding whitespace, so " End " selects END.
        switch (pos.trim().toLowerCase()) {
        case "start":
            deathCountPosition = DeathCountPosition.START;
            break;
        case "end":
            deathCountPosition = DeathCountPosition.END;
            break;
        // Any other value disables the plugin and returns false, which makes onEnable skip
        // updating players.
        default:
            getLogger().severe("config 'deathCount.position' must be \"start\" or \"end\"");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        return true;
    }

    private boolean updateNameWithDeathCount(Player player)
    {
        int deaths = player.getStatistic(Statistic.DEATHS);

        // Format player death count
        String deathCount = null;
        try {
            // For example a format of "[%d]" with 3 deaths gives "[3]".
            deathCount = String.format(deathCountFormat, deaths);
        } catch (IllegalFormatException e) {
            getLogger().severe("config 'deathCount.format' is invalid: " + e.getMessage());
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }
        int deathCountLength = deathCount.length();
        // A count longer than the limit would leave no room for any name.
        if (deathCountLength > NAME_LENGTH_MAX) {
            getLogger().severe("config 'deathCount.format' produces a string that is too long");
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        // Get original name from metadata if exists, current name otherwise
        String name = null;
        // Other plugins may use the same key, so only values owned by this plugin count; if
        // several match, the last one wins.
        for (MetadataValue v : player.getMetadata("originalPlayerListName")) {
            if (v.getOwningPlugin() == this) {
                name = v.asString();
            }
        }
        // The first update records the plain list name, so later updates format from it instead of
        // from the already decorated text.
        if (name == null) {
            name = player.getPlayerListName();
            // Store original name
            player.setMetadata("originalPlayerListName", new FixedMetadataValue(this, name));
        }

        // Format player name
        try {
            name = String.format(playerNameFormat, name);
        } catch (IllegalFormatException e) {
            getLogger().severe("config 'playerName.format' is invalid: " + e.getMessage());
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }

        // Ensure final name is not too long
        int nameLengthMax = NAME_LENGTH_MAX - deathCountLength;
        if (name.length() > nameLengthMax) {
            name = name.substring(0, nameLengthMax);
        }

        // Add death count to name
        switch (deathCountPosition) {
        case START:
            name = deathCount + name;
            break;
        case END:
            name = name + deathCount;
            break;
        }

        // Update player name
        player.setPlayerListName(name);

        return true;
    }

    private void resetPlayerNameOriginal(Player player)
    {
        String name = null;
        for (MetadataValue v : player.getMetadata("originalPlayerListName")) {
            if (v.getOwningPlugin() == this) {
                name = v.asString();
            }
        }
        // Do not reset name to unmodified
        if (name != null) {
            player.setPlayerListName(name);
            // Dropping the stored value lets the next update record a fresh original name.
            player.removeMetadata("originalPlayerListName", this);
        }
    }

    private enum DeathCountPosition {
        START,
        END,
    }
}
