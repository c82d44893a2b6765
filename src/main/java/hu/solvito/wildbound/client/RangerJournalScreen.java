/*
 * Renders a book of nine pages from one JournalPayload, mixing live data (the report on page 0 and
 * the region map on page 4) with fixed help text on the other pages. The page field is the only
 * mutable state: invisible click areas laid over the book texture change it, and each frame
 * derives from it which buttons are active, which draw routine runs and the heading colours. Pages
 * are grouped into chapters (0-3, 4, 5, 6, 7-8) reached through tabs, and the previous and next
 * areas only move within the current chapter.
 */
package hu.solvito.wildbound.client;

import hu.solvito.wildbound.JournalPayload;
import hu.solvito.wildbound.Wildbound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class RangerJournalScreen extends Screen {
	private static final int PAGE_COUNT = 9;
	private static final int BOOK_WIDTH = 360;
	private static final int BOOK_HEIGHT = 240;
	private static final int PAGE_TEXT_WIDTH = 110;
	private static final Identifier BOOK_TEXTURE = Wildbound.id("textures/gui/rangers_journal_book.png");

	/**
	 * TAB_LABELS and TAB_PAGES are parallel arrays: tab i jumps to TAB_PAGES[i], the first page of
	 * its chapter, and tabButtons is sized from TAB_LABELS.
	 */
	private static final String[] TAB_LABELS = { "Report", "Map", "Events", "Charm", "Commands" };
	private static final int[] TAB_PAGES = { 0, 4, 5, 6, 7 };
	private static final int TAB_SIZE = 26;

	/**
	 * This is the snapshot received when the screen was opened; the field is final, so it is never
	 * replaced while the journal stays open.
	 */
	private final JournalPayload data;
	private int page;
	private InvisibleButton previousButton;
	private InvisibleButton nextButton;
	private InvisibleButton closeButton;
	private final InvisibleButton[] tabButtons = new InvisibleButton[TAB_LABELS.length];

	public RangerJournalScreen(JournalPayload data) {
		super(Component.literal("Ranger's Journal"));
		this.data = data;
	}

	@Override
	protected void init() {
		// All click areas are offsets from the book's top-left corner, recomputed on each init so
		// they stay aligned with the centred texture.
		int left = width / 2 - BOOK_WIDTH / 2;
		int top = height / 2 - BOOK_HEIGHT / 2;
		int buttonY = top + 101;
		// The lambdas clamp to 0..PAGE_COUNT-1 on their own, but the active flags set each frame
		// already stop presses at a chapter boundary.
		previousButton = addRenderableWidget(new InvisibleButton(left + 2, buttonY, 22, 43, Component.literal("Previous page"),
				() -> page = Math.max(0, page - 1)));
		closeButton = addRenderableWidget(new InvisibleButton(left + 321, top + 25, 33, 28, Component.literal("Close journal"), this::onClose));
		nextButton = addRenderableWidget(new InvisibleButton(left + 336, buttonY, 22, 43, Component.literal("Next page"),
				() -> page = Math.min(PAGE_COUNT - 1, page + 1)));

		int tabX = left + 106;
		int tabY = top + 2;
		for (int i = 0; i < TAB_LABELS.length; i++) {
			// The value is copied into a per-iteration local because the lambda cannot capture the
			// changing loop index i.
			int targetPage = TAB_PAGES[i];
			tabButtons[i] = addRenderableWidget(new InvisibleButton(tabX, tabY, TAB_SIZE, 37, Component.literal(TAB_LABELS[i]), () -> page = targetPage));
			// Tabs are TAB_SIZE wide with a 4-pixel gap, so the five start at left + 106, 136,
			// 166, 196 and 226.
			tabX += TAB_SIZE + 4;
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// These flags are set before super draws the widgets, and InvisibleButton ignores clicks
		// while inactive. For example, on page 3 next is off (chapterEnd is 3), and on page 4 both
		// are off.
		previousButton.active = page > chapterStart();
		nextButton.active = page < chapterEnd();
		super.extractRenderState(graphics, mouseX, mouseY, delta);

		int left = width / 2 - BOOK_WIDTH / 2;
		int top = height / 2 - BOOK_HEIGHT / 2;
		drawBookBackground(graphics, left, top);

		Font font = Minecraft.getInstance().font;
		// Pages 0, 4 and 5 have their own layouts; every other page (1, 2, 3, 6, 7, 8) is a
		// two-column text spread picked by the page switches below.
		if (page == 0) drawCurrentReport(graphics, font, left, top);
		else if (page == 4) drawRegionMap(graphics, font, left, top);
		else if (page == 5) drawEcologicalEvents(graphics, font, left, top);
		else drawWrittenSpread(graphics, font, left, top);
	}

	private void drawBookBackground(GuiGraphicsExtractor graphics, int left, int top) {
		graphics.blit(BOOK_TEXTURE, left, top, left + BOOK_WIDTH, top + BOOK_HEIGHT, 0f, 1f, 0f, 1f);
	}

	private void drawCurrentReport(GuiGraphicsExtractor graphics, Font font, int left, int top) {
		drawHeading(graphics, font, "CURRENT REPORT", left + 60, top + 45);
		int x = left + 52;
		int y = top + 70;
		drawValueLine(graphics, font, x, y, "Profile", data.profile(), 0xff315d38);
		drawValueLine(graphics, font, x, y + 22, "Health", data.health() + "%", healthColor(data.health()));
		drawValueLine(graphics, font, x, y + 44, "Condition", data.status(), healthColor(data.health()));
		// Any event other than Calm gets a minutes:seconds countdown; for example, 125 seconds
		// becomes "2:05", with the seconds padded to two digits.
		String event = data.event().equals("Calm") ? "Calm" : data.event() + "  " + (data.eventSeconds() / 60) + ":" + String.format("%02d", data.eventSeconds() % 60);
		drawValueLine(graphics, font, x, y + 66, "Event", event, data.event().equals("Calm") ? 0xff315668 : 0xff6b3d76);

		int rightX = left + 199;
		drawHeading(graphics, font, "RANGER'S ADVICE", left + 190, top + 45);
		graphics.textWithWordWrap(font, Component.literal(data.advice()), rightX, top + 70, PAGE_TEXT_WIDTH, 0xff302519, false);
	}

	private void drawRegionMap(GuiGraphicsExtractor graphics, Font font, int left, int top) {
		int textX = left + 52;
		drawHeading(graphics, font, "REGIONAL MAP", left + 60, top + 45);
		graphics.textWithWordWrap(font, Component.literal("Nine nearby regions. The gold frame marks your current location."), textX, top + 70, PAGE_TEXT_WIDTH, 0xff302519, false);
		drawLegendLine(graphics, font, textX, top + 112, 0xff347347, "Healthy  60-100%");
		drawLegendLine(graphics, font, textX, top + 130, 0xffb17425, "Strained  30-59%");
		drawLegendLine(graphics, font, textX, top + 148, 0xff98413b, "Critical  0-29%");

		// Values are looked up by world offset at index (z + 1) * 3 + (x + 1), so index 0 is the
		// north-west region and 8 the south-east, whichever way the player faces.
		String[] values = data.regionMap().split(",");
		// Without a player, the grid is drawn as if facing north.
		Direction facing = Minecraft.getInstance().player == null ? Direction.NORTH : Minecraft.getInstance().player.getDirection();
		int forwardX = facing.getStepX();
		int forwardZ = facing.getStepZ();
		// Right is the forward vector turned a quarter turn clockwise seen from above: facing
		// north (0, -1) gives right (1, 0), which is east.
		int rightX = -forwardZ;
		int rightZ = forwardX;
		int size = 32;
		int gap = 5;
		int startX = left + 207;
		int startY = top + 67;
		for (int i = 0; i < 9; i++) {
			int column = i % 3 - 1;
			int row = i / 3 - 1;
			// Rotates the screen cell into a world offset so the top row is always ahead of the
			// player. Facing south, the top-left cell i = 0 (column -1, row -1) becomes worldX =
			// 1, worldZ = 1, the south-east region at index 8.
			int worldX = -row * forwardX + column * rightX;
			int worldZ = -row * forwardZ + column * rightZ;
			int source = (worldZ + 1) * 3 + worldX + 1;
			// Any offset missing from a short list shows as 70.
			int health = source >= 0 && source < values.length ? Integer.parseInt(values[source]) : 70;
			int cellX = startX + (column + 1) * (size + gap);
			int cellY = startY + (row + 1) * (size + gap);
			// The centre cell (i = 4) is always the player's own region, so it gets the gold
			// frame.
			graphics.fill(cellX - 2, cellY - 2, cellX + size + 2, cellY + size + 2, i == 4 ? 0xffd0a43d : 0xff5a4630);
			graphics.fill(cellX, cellY, cellX + size, cellY + size, mapColor(health));
			String value = Integer.toString(health);
			String direction = directionName(worldX, worldZ);
			graphics.text(font, direction, cellX + size / 2 - font.width(direction) / 2, cellY + 4, 0xffffefc2, true);
			graphics.text(font, value, cellX + size / 2 - font.width(value) / 2, cellY + 17, 0xffffffff, true);
		}
		graphics.text(font, "health %", left + 239, top + 186, 0xff65513a, false);
	}

	private void drawWrittenSpread(GuiGraphicsExtractor graphics, Font font, int left, int top) {
		int leftX = left + 52;
		int rightX = left + 199;
		drawHeading(graphics, font, title().toUpperCase(), left + 60, top + 45);
		drawHeading(graphics, font, rightTitle(), left + 190, top + 45);
		graphics.textWithWordWrap(font, Component.literal(leftBody()), leftX, top + 70, PAGE_TEXT_WIDTH, 0xff241b12, false);
		graphics.textWithWordWrap(font, Component.literal(rightBody()), rightX, top + 70, PAGE_TEXT_WIDTH, 0xff241b12, false);
	}

	private void drawEcologicalEvents(GuiGraphicsExtractor graphics, Font font, int left, int top) {
		int leftX = left + 52;
		int rightX = left + 199;
		drawHeading(graphics, font, "ECOLOGICAL EVENTS", left + 60, top + 45);
		drawHeading(graphics, font, "EVENT EFFECTS", left + 190, top + 45);
		drawValueLine(graphics, font, leftX, top + 72, "Forest", "Bloom", 0xff2f7a3d);
		drawValueLine(graphics, font, leftX, top + 94, "Arid", "Drought", 0xffa85b19);
		drawValueLine(graphics, font, leftX, top + 116, "Wetland", "Blight", 0xff7a3f82);
		drawValueLine(graphics, font, leftX, top + 138, "Temperate", "Migration", 0xff316e8a);
		drawValueLine(graphics, font, leftX, top + 160, "Cold", "Migration", 0xff3a7080);
		drawEventEffect(graphics, font, rightX, top + 70, "Bloom", "Flowers; +3 health.", 0xff2f7a3d);
		drawEventEffect(graphics, font, rightX, top + 95, "Drought", "No health recovery.", 0xffa85b19);
		drawEventEffect(graphics, font, rightX, top + 120, "Blight", "Dead growth; -2.", 0xff7a3f82);
		drawEventEffect(graphics, font, rightX, top + 145, "Migration", "Rabbits arrive.", 0xff316e8a);
	}

	private void drawEventEffect(GuiGraphicsExtractor graphics, Font font, int x, int y, String event, String description, int color) {
		graphics.text(font, event, x, y, color, false);
		graphics.textWithWordWrap(font, Component.literal(description), x, y + 11, PAGE_TEXT_WIDTH, 0xff332419, false);
	}

	/**
	 * Uses Minecraft's axes, where negative z is north and negative x is west; the zero offset is
	 * the player's own region.
	 */
	private String directionName(int x, int z) {
		if (x == 0 && z == 0) return "YOU";
		if (x == 0) return z < 0 ? "N" : "S";
		if (z == 0) return x < 0 ? "W" : "E";
		if (x < 0) return z < 0 ? "NW" : "SW";
		return z < 0 ? "NE" : "SE";
	}

	private void drawHeading(GuiGraphicsExtractor graphics, Font font, String text, int x, int y) {
		// Centres the text in a PAGE_TEXT_WIDTH column starting at x, then underlines it from 12
		// pixels in at each edge.
		graphics.text(font, text, x + PAGE_TEXT_WIDTH / 2 - font.width(text) / 2, y, headingColor(), false);
		graphics.fill(x + 12, y + 13, x + PAGE_TEXT_WIDTH - 12, y + 14, accentColor());
	}

	private void drawLegendLine(GuiGraphicsExtractor graphics, Font font, int x, int y, int color, String label) {
		graphics.fill(x, y + 1, x + 9, y + 10, 0xff4c3928);
		graphics.fill(x + 2, y + 3, x + 7, y + 8, color);
		graphics.text(font, label, x + 15, y + 1, 0xff3b2c1d, false);
	}

	private void drawValueLine(GuiGraphicsExtractor graphics, Font font, int x, int y, String label, String value, int valueColor) {
		String prefix = label + ": ";
		graphics.fill(x - 7, y + 2, x - 3, y + 8, valueColor);
		graphics.text(font, prefix, x, y, 0xff65513a, false);
		if (font.width(prefix) + font.width(value) > PAGE_TEXT_WIDTH) {
			graphics.text(font, value, x, y + 10, valueColor, false);
		} else {
			graphics.text(font, value, x + font.width(prefix), y, valueColor, false);
		}
	}

	/**
	 * Chapter bounds: pages 0-3 form the report chapter, 4, 5 and 6 are single-page chapters, and
	 * 7-8 the commands chapter; chapterEnd mirrors these groups.
	 */
	private int chapterStart() {
		if (page <= 3) return 0;
		if (page <= 6) return page;
		return 7;
	}

	private int currentChapterTab() {
		if (page <= 3) return 0;
		if (page == 4) return 1;
		if (page == 5) return 2;
		if (page == 6) return 3;
		return 4;
	}

	private int chapterEnd() {
		if (page <= 3) return 3;
		if (page <= 6) return page;
		return PAGE_COUNT - 1;
	}

	private int headingColor() {
		// Each page has its own heading and underline colour, and page 8 falls to the default
		// branch.
		return switch (page) {
			case 0 -> 0xff235b35;
			case 1 -> 0xff2b693d;
			case 2 -> 0xff315f70;
			case 3 -> 0xff416e2b;
			case 4 -> 0xff245b59;
			case 5 -> 0xff6b3d76;
			case 6 -> 0xff8a5a16;
			case 7 -> 0xff315e86;
			default -> 0xff74402f;
		};
	}

	private int accentColor() {
		return switch (page) {
			case 0 -> 0xff5c8b55;
			case 1 -> 0xff6b9b59;
			case 2 -> 0xff6190a0;
			case 3 -> 0xff78a44a;
			case 4 -> 0xff4f8b7c;
			case 5 -> 0xff9b6aa3;
			case 6 -> 0xffc08a35;
			case 7 -> 0xff5d8fb2;
			default -> 0xffa3644b;
		};
	}

	/**
	 * The thresholds match the map legend: 60 and up is healthy, 30-59 strained, below 30
	 * critical; healthColor uses the same bands with darker text shades.
	 */
	private int mapColor(int health) {
		if (health >= 60) return 0xff347347;
		if (health >= 30) return 0xffb17425;
		return 0xff98413b;
	}

	private int healthColor(int health) {
		if (health >= 60) return 0xff2c683b;
		if (health >= 30) return 0xff8a5719;
		return 0xff8a342f;
	}

	/**
	 * This is only reached for pages 1, 2, 3, 6, 7 and 8, so the default branch supplies page 8's
	 * commands page; the other three text switches follow the same cases.
	 */
	private String title() {
		return switch (page) {
			case 1 -> "Biome Health";
			case 2 -> "Biome Profiles";
			case 3 -> "Living Forests";
			case 6 -> "Forest Charm";
			case 7 -> "HUD Position";
			default -> "Useful Commands";
		};
	}

	private String rightTitle() {
		return switch (page) {
			case 1 -> "RESTORATION";
			case 2 -> "BALANCED RULES";
			case 3 -> "REGION EFFECTS";
			case 6 -> "CHARM EFFECTS";
			case 7 -> "RIGHT SIDE";
			default -> "CHARM COMMAND";
		};
	}

	private String leftBody() {
		return switch (page) {
			case 1 -> "Each 64x64-block region has its own health score.\n\nCutting one natural tree costs 1 point, regardless of its log count.";
			case 2 -> "Forest regions recover faster.\n\nArid regions are not punished for their naturally low tree count.";
			case 3 -> "After a player-planted sapling becomes a full tree, it has a 20% chance to create another sapling within 5x5 blocks.";
			case 6 -> "The Forest Charm uses its own persistent slot.\n\nRight-click the charm or use /wildboundcharm to open it.";
			case 7 -> "HUD positions are available only after the settings command.\n\n/wildboundhud settings top_left\n\n/wildboundhud settings bottom_left";
			default -> "/wildbound health\n\nShows the current region's biome health.\n\n/wildbound help\n\nExplains the health rules.";
		};
	}

	private String rightBody() {
		return switch (page) {
			case 1 -> "Planting a sapling restores 2 points.\n\nCalm land slowly recovers.\n\nHealth is saved with the world.";
			case 2 -> "Wetland, Cold, and Temperate profiles use balanced rules.\n\nThe current report selects its profile from the local Minecraft biome.";
			case 3 -> "Thriving regions grow additional flowers.\n\nCollapsing regions slowly turn grass into coarse dirt.";
			case 6 -> "Equip it from your main hand.\n\nWhile equipped it grants Regeneration I and Luck II.\n\nUnequipping returns it to your inventory.";
			case 7 -> "/wildboundhud settings top_right\n\n/wildboundhud settings bottom_right";
			default -> "/wildboundcharm\n\nOpens the Forest Charm equipment slot.";
		};
	}

	/**
	 * A click area that draws nothing itself, so only the book texture is visible; it still gives
	 * narration its message as button text.
	 */
	private static final class InvisibleButton extends AbstractWidget {
		private final Runnable action;

		private InvisibleButton(int x, int y, int width, int height, Component message, Runnable action) {
			super(x, y, width, height, message);
			this.action = action;
		}

		@Override
		protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		}

		@Override
		public void onClick(MouseButtonEvent event, boolean doubleClick) {
			// Inactive buttons swallow clicks without acting, which is how the chapter limits set
			// each frame take effect.
			if (active) {
				action.run();
			}
		}

		@Override
		protected void updateWidgetNarration(NarrationElementOutput output) {
			defaultButtonNarrationText(output);
		}
	}
}
