// Stand-in for Minecraft's MinecraftServer: one level, its players, advancements and commands.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, worldDir);
    }

    /** Loads the world and the advancements, registers the commands, then fires SERVER_STARTED. */
    public void start() throws Exception {
        Files.createDirectories(worldDir);
        overworld.load();
        for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
            loadAdvancements(url.toURI());
        }
        // Registry access and environment arrive as null in this stub; Fabric API passes real
        // values to command registration.
        CommandRegistrationCallback.EVENT.invoker().register(commands, null, null);
        // SERVER_STARTING never fires in this stub; with Fabric API it fires earlier in startup.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Reads every data/<namespace>/advancement/<path>.json below one classpath root. */
    private void loadAdvancements(URI uri) throws IOException {
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) { }
        }
        Path data = Path.of(uri);
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path relative = data.relativize(file);
                if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("advancement")
                        || !file.toString().endsWith(".json")) continue;
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                Identifier id = Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5));
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    advancements.put(id, new AdvancementHolder(id, json.getAsJsonObject("display").get("title").getAsString(),
                            json.getAsJsonObject("criteria").keySet()));
                }
            }
        }
    }

    public void tick() {
        // START_SERVER_TICK never fires here; with Fabric API it runs at the start of each tick.
        overworld.tickTime();
        playerList.getPlayers().forEach(ServerPlayer::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void save() throws IOException {
        ServerLifecycleEvents.BEFORE_SAVE.invoker().onBeforeSave(this, true, false);
        overworld.save();
    }

    public void stop() throws IOException {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        // SERVER_STOPPED never fires in this stub, unlike Fabric API, which fires it once the
        // server has shut down.
        overworld.save();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        // Only the overworld here; a Minecraft server also has the Nether and the End.
        return List.of(overworld);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    public Map<Identifier, AdvancementHolder> getAdvancements() {
        return advancements;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }
}
