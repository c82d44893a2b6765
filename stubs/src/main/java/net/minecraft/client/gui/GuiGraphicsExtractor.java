// Stand-in for Minecraft's GuiGraphicsExtractor: prints each drawing call on one line.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final PrintStream out;

    public GuiGraphicsExtractor(PrintStream out) {
        this.out = out;
    }

    public int guiWidth() {
        return Minecraft.GUI_WIDTH;
    }

    public int guiHeight() {
        return Minecraft.GUI_HEIGHT;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        out.printf("[draw] fill %d %d %d %d %s%n", x0, y0, x1, y1, hex(color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // The font and the shadow flag are ignored in this stub; Minecraft draws a shadow when the
        // flag is true.
        out.printf("[draw] text \"%s\" at %d %d %s%n", text, x, y, hex(color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        out.printf("[draw] text \"%s\" at %d %d %s wrapped to %d%n", text.getString().replace("\n", "\\n"), x, y, hex(color), width);
    }

    public void item(ItemStack stack, int x, int y) {
        out.printf("[draw] item %s at %d %d%n", stack, x, y);
    }

    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        boolean found = GuiGraphicsExtractor.class.getClassLoader()
                .getResource("assets/" + texture.namespace() + "/" + texture.getPath()) != null;
        out.printf("[draw] blit %s %d %d %d %d %s%n", texture, x0, y0, x1, y1, found ? "found" : "missing");
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
