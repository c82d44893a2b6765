/*
 * A single-flag payload that asks to equip (true) or unequip (false) the charm; CharmSlotScreen
 * sends it from its two buttons.
 */
package hu.solvito.wildbound;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CharmActionPayload(boolean equip) implements CustomPacketPayload {
    public static final Type<CharmActionPayload> TYPE = new Type<>(Wildbound.id("charm_action"));
    /**
     * Encodes the flag as one boolean and passes it straight to the constructor on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CharmActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, CharmActionPayload::equip, CharmActionPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
