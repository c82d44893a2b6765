/*
 * Shows a small panel with the charm slot and two buttons that each send a CharmActionPayload and
 * then close the screen. The slot icon and the state line both come from
 * WildboundClient.isCharmEquipped(), so the screen holds no state of its own and shows whatever
 * the client flag says at the moment it is drawn.
 */
package hu.solvito.wildbound.client;

import hu.solvito.wildbound.CharmActionPayload;
import hu.solvito.wildbound.WildboundItems;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class CharmSlotScreen extends Screen {
    public CharmSlotScreen() {
        super(Component.literal("Wildbound Charm Slot"));
    }

    @Override
    protected void init() {
        // Both buttons close right after sending, so this screen never displays the outcome; the
        // result only shows once the client flag changes.
        addRenderableWidget(Button.builder(Component.literal("Equip from main hand"), button -> {
            ClientPlayNetworking.send(new CharmActionPayload(true));
            onClose();
        }).bounds(width / 2 - 100, height / 2 + 35, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Unequip"), button -> {
            ClientPlayNetworking.send(new CharmActionPayload(false));
            onClose();
        }).bounds(width / 2 - 100, height / 2 + 60, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int cx = width / 2;
        // The panel spans from 85 above to 20 below the vertical centre, which leaves the buttons
        // at +35 and +60 just under it.
        int top = height / 2 - 85;
        graphics.fill(cx - 120, top, cx + 120, top + 105, 0xdd17251a);
        graphics.centeredText(Minecraft.getInstance().font, "Forest Charm Slot", cx, top + 12, 0xff72d68a);
        graphics.fill(cx - 14, top + 35, cx + 14, top + 63, 0xff080c09);
        graphics.fill(cx - 12, top + 37, cx + 12, top + 61, 0xff405744);
        // The item icon is drawn only when equipped; an empty slot is just the two nested fills.
        if (WildboundClient.isCharmEquipped()) {
            graphics.item(new ItemStack(WildboundItems.FOREST_CHARM), cx - 8, top + 41);
        }
        String state = WildboundClient.isCharmEquipped() ? "Equipped: Regeneration + Luck II" : "Empty";
        graphics.centeredText(Minecraft.getInstance().font, state, cx, top + 75, 0xffffffff);
    }
}
