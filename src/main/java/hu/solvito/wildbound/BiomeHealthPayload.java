/*
 * Carries one player's biome health, the active event with its remaining seconds, the profile name
 * and whether the charm is equipped, as a custom network payload. CODEC writes the five fields in
 * declaration order and rebuilds the record from them in that same order.
 */
package hu.solvito.wildbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Biome health, current event and charm state of a player.
 */
public record BiomeHealthPayload(
        int health,
        String event,
        int eventSeconds,
        String profile,
        boolean charmEquipped
) implements CustomPacketPayload {

    public static final Type<BiomeHealthPayload> TYPE = new Type<>(Wildbound.id("biome_health"));

    /**
     * Each string is limited to 32 characters by its codec, and the field order here must match
     * the constructor parameters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BiomeHealthPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            BiomeHealthPayload::health,
            ByteBufCodecs.stringUtf8(32),
            BiomeHealthPayload::event,
            ByteBufCodecs.INT,
            BiomeHealthPayload::eventSeconds,
            ByteBufCodecs.stringUtf8(32),
            BiomeHealthPayload::profile,
            ByteBufCodecs.BOOL,
            BiomeHealthPayload::charmEquipped,
            BiomeHealthPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
