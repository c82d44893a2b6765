// Stand-in for Minecraft's MouseButtonEvent: a click at a point of the GUI.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
