// Stand-in for Minecraft's Biome; a level's biome is known by its key alone.
package net.minecraft.world.level.biome;

public final class Biome {
}
