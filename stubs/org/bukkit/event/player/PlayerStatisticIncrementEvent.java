// Stand-in for Bukkit's PlayerStatisticIncrementEvent.
package org.bukkit.event.player;

import org.bukkit.*;
import org.bukkit.entity.Player;

/**
 * Lacks the previous and new values and the cancelling that Bukkit's event has.
 */
public record PlayerStatisticIncrementEvent(Player getPlayer, Statistic getStatistic) {}
