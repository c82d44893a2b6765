/*
 * Bundles everything the Ranger's Journal screen shows into one network payload: region health,
 * profile, event and its seconds left, a condition status, advice text and a comma-separated list
 * of region healths. RangerJournalScreen keeps the instance and reads it again on every frame.
 */
package hu.solvito.wildbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record JournalPayload(
        int health,
        String profile,
        String event,
        int eventSeconds,
        String status,
        String advice,
        String regionMap
) implements CustomPacketPayload {
    public static final Type<JournalPayload> TYPE = new Type<>(Wildbound.id("journal"));
    /**
     * Short labels are capped at 32 characters, advice at 160 and regionMap at 64, and decoding
     * follows the same field order as the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JournalPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            JournalPayload::health,
            ByteBufCodecs.stringUtf8(32),
            JournalPayload::profile,
            ByteBufCodecs.stringUtf8(32),
            JournalPayload::event,
            ByteBufCodecs.INT,
            JournalPayload::eventSeconds,
            ByteBufCodecs.stringUtf8(32),
            JournalPayload::status,
            ByteBufCodecs.stringUtf8(160),
            JournalPayload::advice,
            ByteBufCodecs.stringUtf8(64),
            JournalPayload::regionMap,
            JournalPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
