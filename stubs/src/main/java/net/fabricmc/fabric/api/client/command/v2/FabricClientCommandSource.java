// Stand-in for Fabric API's FabricClientCommandSource: feedback prints as chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public record FabricClientCommandSource(Minecraft getClient) {
    public void sendFeedback(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
