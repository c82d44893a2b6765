/*
 * Shows a settings page with four buttons that set the HUD corner through
 * WildboundClient.selectCorner, plus a Done button. A header panel above them shows the current
 * corner.
 */
package hu.solvito.wildbound.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Minimal client-side settings page for HUD placement. */
public final class WildboundConfigScreen extends Screen {
	public WildboundConfigScreen() { super(Component.literal("Wildbound Settings")); }
	@Override protected void init() {
		int cx = this.width / 2;
		// Two 150-wide columns with a 10-pixel gap, centred on cx; the first row sits 30 pixels
		// above the middle and the second 5 below.
		addRenderableWidget(button("Top Left", "TOP_LEFT", cx - 155, this.height / 2 - 30));
		addRenderableWidget(button("Top Right", "TOP_RIGHT", cx + 5, this.height / 2 - 30));
		addRenderableWidget(button("Bottom Left", "BOTTOM_LEFT", cx - 155, this.height / 2 + 5));
		addRenderableWidget(button("Bottom Right", "BOTTOM_RIGHT", cx + 5, this.height / 2 + 5));
		addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(cx - 75, this.height / 2 + 50, 150, 20).build());
	}
	private Button button(String label, String value, int x, int y) {
		// The value must be a Corner constant name. After saving, the screen replaces itself with
		// a fresh instance.
		return Button.builder(Component.literal(label), b -> { WildboundClient.selectCorner(value); Minecraft.getInstance().setScreenAndShow(new WildboundConfigScreen()); }).bounds(x, y, 150, 20).build();
	}
	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// The header is drawn after super, so it appears over the standard screen rendering.
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		int left = this.width / 2 - 175, top = this.height / 2 - 118;
		graphics.fill(left, top, left + 350, top + 65, 0xF008110A);
		graphics.fill(left, top, left + 350, top + 3, 0xFF65FF78);
		graphics.centeredText(Minecraft.getInstance().font, "Wildbound HUD Position", this.width / 2, top + 12, 0xFFFFFFFF);
		graphics.centeredText(Minecraft.getInstance().font, "Choose where Biome Health and Event information is displayed.", this.width / 2, top + 29, 0xFFD7E8D9);
		// Read on each frame, so it reflects the most recently selected corner.
		graphics.centeredText(Minecraft.getInstance().font, "Current position: " + WildboundClient.cornerName(), this.width / 2, top + 45, 0xFF65FF78);
	}
}
