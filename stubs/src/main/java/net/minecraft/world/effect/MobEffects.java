// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffects {
    /**
     * Plain MobEffect values here, unlike Minecraft, where these fields are Holder<MobEffect>
     * entries.
     */
    public static final MobEffect LUCK = new MobEffect(Identifier.parse("luck"));
    public static final MobEffect UNLUCK = new MobEffect(Identifier.parse("unluck"));
    public static final MobEffect REGENERATION = new MobEffect(Identifier.parse("regeneration"));
}
