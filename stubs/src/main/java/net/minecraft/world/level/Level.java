// Stand-in for Minecraft's Level: a flat map of blocks with one biome and a game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("overworld"));
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected ResourceKey<Biome> biome = new ResourceKey<>(Identifier.parse("plains"));
    protected long gameTime;
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    /** Blocks not yet set: grass at y 63, dirt below, air above. */
    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.getY() > 63 ? Blocks.AIR : pos.getY() == 63 ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState();
    }

    /** Sets the block; a plant above that can no longer survive breaks. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        System.out.println("[world] " + state + " at " + pos);
        BlockPos above = pos.offset(0, 1, 0);
        if (!getBlockState(above).canSurvive(this, above)) setBlockAndUpdate(above, Blocks.AIR.defaultBlockState());
        return true;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(biome);
    }

    public void setBiome(Identifier id) {
        biome = new ResourceKey<>(id);
    }

    public long getGameTime() {
        return gameTime;
    }
}
