// Stand-in for Minecraft's MobEffect, known by its id.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public record MobEffect(Identifier id) {
}
