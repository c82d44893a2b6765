// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod and the flat world use.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;

public final class Blocks {
    /**
     * Minecraft's Blocks has no such list; here it keeps registration order so that Items can give
     * each block an item.
     */
    public static final List<Block> ALL = new ArrayList<>();
    public static final Block AIR = register("air", new Block(false, false));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(true, false));
    public static final Block DIRT = register("dirt", new Block(true, false));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(true, false));
    public static final Block OAK_LOG = register("oak_log", new Block(true, false, BlockTags.LOGS));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(true, false));
    public static final Block OAK_SAPLING = register("oak_sapling", new Block(false, true, BlockTags.SAPLINGS));
    public static final Block DANDELION = register("dandelion", new Block(false, true));
    public static final Block DEAD_BUSH = register("dead_bush", new Block(false, true));

    private static Block register(String path, Block block) {
        ALL.add(block);
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(path), block);
    }
}
