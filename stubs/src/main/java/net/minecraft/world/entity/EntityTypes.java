// Stand-in for Minecraft's EntityTypes.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

public final class EntityTypes {
    public static final EntityType RABBIT = new EntityType(Identifier.parse("rabbit"));
}
