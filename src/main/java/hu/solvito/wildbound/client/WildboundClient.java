/*
 * Keeps the latest biome health, event, profile and charm state that the server sends, and draws
 * it as a two-line HUD box in a corner the player picks. Packet receivers overwrite the static
 * fields, and renderHud reads them on each frame. The corner is loaded from a properties file at
 * startup and written back whenever it changes, either through the /wildboundhud settings
 * subcommands or through the config screen via selectCorner. Item use and commands also open the
 * charm slot and settings screens.
 */
package hu.solvito.wildbound.client;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import hu.solvito.wildbound.BiomeHealthPayload;
import hu.solvito.wildbound.JournalPayload;
import hu.solvito.wildbound.Wildbound;
import hu.solvito.wildbound.WildboundItems;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;

/** Client HUD state, networking, and simple client-side configuration. */
public final class WildboundClient implements ClientModInitializer {
	/**
	 * Properties file in the loader's config directory; it holds only the "corner" key.
	 */
	private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("wildbound-client.properties");
	private static Corner corner = Corner.TOP_LEFT;
	/**
	 * Defaults shown until the first biome health packet arrives.
	 */
	private static int health = 70;
	private static String ecologicalEvent = "Calm";
	private static int eventSeconds = 0;
	private static String biomeProfile = "Temperate";
	private static boolean charmEquipped = false;

	@Override public void onInitializeClient() {
		loadConfig();
		// Each packet replaces all five fields at once, so the HUD never mixes values from two
		// packets.
		ClientPlayNetworking.registerGlobalReceiver(BiomeHealthPayload.TYPE, (payload, context) -> {
			health = payload.health();
			ecologicalEvent = payload.event();
			eventSeconds = payload.eventSeconds();
			biomeProfile = payload.profile();
			charmEquipped = payload.charmEquipped();
		});
		ClientPlayNetworking.registerGlobalReceiver(JournalPayload.TYPE, (payload, context) -> {
			context.client().setScreenAndShow(new RangerJournalScreen(payload));
		});
		// Opens the charm screen only on the client side, and returns PASS so the item's normal
		// use still goes ahead.
		UseItemCallback.EVENT.register((player, level, hand) -> {
			if (level.isClientSide() && player.getItemInHand(hand).is(WildboundItems.FOREST_CHARM)) {
				Minecraft.getInstance().setScreenAndShow(new CharmSlotScreen());
			}
			return InteractionResult.PASS;
		});
		HudElementRegistry.addLast(Wildbound.id("biome_health_hud"), WildboundClient::renderHud);
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registry) -> {
			// /wildboundhud settings alone opens the settings screen, and each child literal sets
			// the matching corner directly.
			dispatcher.register(ClientCommands.literal("wildboundhud")
				.then(ClientCommands.literal("settings")
					.executes(context -> { context.getSource().getClient().setScreenAndShow(new WildboundConfigScreen()); return 1; })
					.then(position("top_left", Corner.TOP_LEFT))
					.then(position("top_right", Corner.TOP_RIGHT))
					.then(position("bottom_left", Corner.BOTTOM_LEFT))
					.then(position("bottom_right", Corner.BOTTOM_RIGHT))));
			dispatcher.register(ClientCommands.literal("wildboundcharm").executes(context -> {
				context.getSource().getClient().setScreenAndShow(new CharmSlotScreen()); return 1;
			}));
		});
	}

	private static LiteralArgumentBuilder<FabricClientCommandSource> position(String name, Corner selected) {
		return ClientCommands.literal(name).executes(context -> {
			// The new corner is saved right away, so it persists across restarts.
			corner = selected; saveConfig();
			context.getSource().sendFeedback(Component.literal("Wildbound HUD position: " + name)); return 1;
		});
	}

	private static void renderHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft client = Minecraft.getInstance();
		String text = "Biome Health: " + health + "% (" + status(health) + ")";
		int width = client.font.width(text);
		String eventText = ecologicalEvent.equals("Calm") ? "Event: Calm" : "Event: " + ecologicalEvent + " - " + formatTime(eventSeconds);
		int eventWidth = client.font.width(eventText);
		// The box fits the wider of the two lines; right corners place it so its right edge sits 8
		// pixels inside the screen edge.
		int boxWidth = Math.max(width, eventWidth);
		int x = corner.right ? graphics.guiWidth() - boxWidth - 8 : 8;
		// 30 pixels from the bottom leaves room for the box, which extends 24 pixels below y.
		int y = corner.bottom ? graphics.guiHeight() - 30 : 8;
		// Colour bands (60 and 30) differ from the status thresholds, so for example 45 shows
		// "Strained" in yellow.
		int color = health >= 60 ? 0xFF65FF78 : health >= 30 ? 0xFFFFD34E : 0xFFFF6868;
		// Dark background first, then a 2-pixel strip in the health colour along the top edge.
		graphics.fill(x - 6, y - 5, x + boxWidth + 6, y + 24, 0xEE08110A);
		graphics.fill(x - 6, y - 5, x + boxWidth + 6, y - 3, color);
		graphics.text(client.font, text, x, y, color, true);
		graphics.text(client.font, eventText, x, y + 11, 0xFFFFFFFF, true);
	}

	/**
	 * Maps health to a label by descending thresholds; anything below 20, including negative
	 * values, is "Collapsing".
	 */
	private static String status(int value) {
		if (value >= 80) return "Thriving"; if (value >= 60) return "Healthy";
		if (value >= 40) return "Strained"; if (value >= 20) return "Dying"; return "Collapsing";
	}

	private static void loadConfig() {
		Properties properties = new Properties();
		// With no file, the default corner is written out so the file exists for the next start.
		if (Files.exists(CONFIG)) {
			try (InputStream input = Files.newInputStream(CONFIG)) {
				// Matching ignores case; an unknown value throws IllegalArgumentException, which
				// is caught, so the corner keeps its current value.
				properties.load(input); corner = Corner.valueOf(properties.getProperty("corner", "TOP_LEFT").toUpperCase(Locale.ROOT));
			} catch (IOException | IllegalArgumentException exception) { Wildbound.LOGGER.warn("Could not load HUD configuration; using top-left", exception); }
		} else saveConfig();
	}

	private static void saveConfig() {
		Properties properties = new Properties(); properties.setProperty("corner", corner.name());
		try {
			// Save failures are only logged, so the in-memory corner still applies for this
			// session.
			Files.createDirectories(CONFIG.getParent());
			try (OutputStream output = Files.newOutputStream(CONFIG)) { properties.store(output, "Wildbound client settings"); }
		} catch (IOException exception) { Wildbound.LOGGER.warn("Could not save HUD configuration", exception); }
	}

	/**
	 * The name must match a Corner constant exactly, or valueOf throws before anything is saved.
	 */
	static void selectCorner(String name) {
		corner = Corner.valueOf(name);
		saveConfig();
	}

	static boolean isCharmEquipped() { return charmEquipped; }
	static int health() { return health; }
	static String biomeProfile() { return biomeProfile; }

	/**
	 * Display label for the settings screen; it is not the form stored in the config file.
	 */
	static String cornerName() {
		return switch (corner) {
			case TOP_LEFT -> "Top Left";
			case TOP_RIGHT -> "Top Right";
			case BOTTOM_LEFT -> "Bottom Left";
			case BOTTOM_RIGHT -> "Bottom Right";
		};
	}

	/**
	 * Minutes and zero-padded seconds: 125 becomes "2:05".
	 */
	private static String formatTime(int seconds) {
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
	private enum Corner {
		TOP_LEFT(false, false), TOP_RIGHT(true, false), BOTTOM_LEFT(false, true), BOTTOM_RIGHT(true, true);
		private final boolean right; private final boolean bottom;
		Corner(boolean right, boolean bottom) { this.right = right; this.bottom = bottom; }
	}
}
