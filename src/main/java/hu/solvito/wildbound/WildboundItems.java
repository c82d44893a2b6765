package hu.solvito.wildbound;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * The mod's two items: the Ranger's Journal, whose use sends the biome report, and the Forest
 * Charm, which opens the charm slot and is equipped from the main hand.
 */
public final class WildboundItems {
    public static final Item RANGERS_JOURNAL = new Item(new Item.Properties());
    public static final Item FOREST_CHARM = new Item(new Item.Properties());

    /**
     * Registers both items under the mod's namespace; Wildbound.onInitialize calls it once.
     */
    public static void initialize() {
        Registry.register(BuiltInRegistries.ITEM, Wildbound.id("rangers_journal"), RANGERS_JOURNAL);
        Registry.register(BuiltInRegistries.ITEM, Wildbound.id("forest_charm"), FOREST_CHARM);
    }

    private WildboundItems() {
    }
}
