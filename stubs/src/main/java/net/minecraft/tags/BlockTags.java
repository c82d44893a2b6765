// Stand-in for Minecraft's BlockTags; each block names its tags (see Blocks).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>(Identifier.parse("logs"));
    public static final TagKey<Block> SAPLINGS = new TagKey<>(Identifier.parse("saplings"));
}
