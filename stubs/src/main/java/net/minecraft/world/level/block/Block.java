// Stand-in for Minecraft's Block: whether it blocks motion, whether it is a plant that needs soil, its tags.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    final boolean blocksMotion;
    final boolean plant;
    final List<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(boolean blocksMotion, boolean plant, TagKey<Block>... tags) {
        this.blocksMotion = blocksMotion;
        this.plant = plant;
        this.tags = List.of(tags);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    /** A plant survives only on grass, dirt or coarse dirt; other blocks anywhere. */
    public boolean canSurviveOn(Block below) {
        return !plant || below == Blocks.GRASS_BLOCK || below == Blocks.DIRT || below == Blocks.COARSE_DIRT;
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
