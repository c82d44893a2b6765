// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and calls the entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        // Null until launch has run in this stub, unlike Fabric Loader, whose instance is always
        // set.
        return instance;
    }

    public Path getConfigDir() {
        // The folder is not created here, unlike Fabric Loader, which creates the config folder
        // when it is missing.
        return gameDir.resolve("config");
    }

    /** Makes every main entrypoint and initializes it, then every client entrypoint. */
    public static void launch(Path gameDir) throws Exception {
        instance = new FabricLoader(gameDir);
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (JsonObject mod : mods) for (Object entrypoint : entrypoints(mod, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (JsonObject mod : mods) for (Object entrypoint : entrypoints(mod, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String side) throws ReflectiveOperationException {
        List<Object> result = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(side)) return result;
        for (JsonElement name : entrypoints.getAsJsonArray(side)) {
            result.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        }
        return result;
    }
}
