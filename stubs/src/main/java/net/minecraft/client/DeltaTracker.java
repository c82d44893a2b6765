// Stand-in for Minecraft's DeltaTracker; the stand-in draws single frames, so it carries no time.
package net.minecraft.client;

public final class DeltaTracker {
}
