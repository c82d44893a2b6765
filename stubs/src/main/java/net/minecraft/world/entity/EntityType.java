// Stand-in for Minecraft's EntityType: a spawned entity is printed, the stand-in does not move it.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public record EntityType(Identifier id) {
    public void spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        System.out.println("[world] " + id + " spawned at " + pos);
    }
}
