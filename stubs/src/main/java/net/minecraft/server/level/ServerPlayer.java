// Stand-in for Minecraft's ServerPlayer: the player's effects, advancements and messages.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements("Ranger");

    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid, new Inventory());
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public void setServerLevel(ServerLevel level) {
        this.level = level;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** A running effect of a higher amplifier stays; otherwise the new one replaces it. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // An equal amplifier replaces the running effect here even with fewer ticks left;
        // Minecraft keeps the longer duration.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Iterable<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public void sendSystemMessage(Component message) {
        // Printed here; Minecraft sends it to the player's client.
        System.out.println("[chat] " + message.getString());
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[overlay] " + message.getString());
    }
}
