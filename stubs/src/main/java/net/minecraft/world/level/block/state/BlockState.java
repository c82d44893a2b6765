// Stand-in for Minecraft's BlockState: a block with no properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(TagKey<Block> tag) {
        return block.is(tag);
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Air and dead bushes give way to a placed block, as in the game. */
    public boolean canBeReplaced() {
        return isAir() || block == Blocks.DEAD_BUSH;
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        return block.canSurviveOn(level.getBlockState(pos.below()).getBlock());
    }

    @Override
    public String toString() {
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }
}
