// Stand-in for Bukkit's FixedMetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds only a string, where Bukkit's takes any value.
 */
public record FixedMetadataValue(JavaPlugin getOwningPlugin, String asString) implements MetadataValue {}
