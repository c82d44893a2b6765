// Stand-in for Minecraft's Items: bone meal and an item for each block but air.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item BONE_MEAL = Registry.register(BuiltInRegistries.ITEM, Identifier.parse("bone_meal"),
            new Item(new Item.Properties()));

    static {
        for (Block block : Blocks.ALL) {
            if (block != Blocks.AIR) Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block));
        }
    }
}
