// Stand-in for Minecraft's BlockEntity; the stand-in's blocks have none, so the break event passes null.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
