// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has completed.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    private final Set<String> done = new HashSet<>();
    private final String playerName;

    public PlayerAdvancements(String playerName) {
        this.playerName = playerName;
    }

    /** Completes an existing criterion once; its one criterion done, the advancement is made. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.criteria().contains(criterion) || !done.add(advancement.id() + "#" + criterion)) return false;
        System.out.println("[advancement] " + playerName + " has made the advancement [" + advancement.title() + "]");
        return true;
    }
}
