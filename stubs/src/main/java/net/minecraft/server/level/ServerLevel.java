// Stand-in for Minecraft's ServerLevel: the overworld, kept in <world folder>/level.txt.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path file;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        super(false);
        this.server = server;
        this.file = worldDir.resolve("level.txt");
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The position above the highest block of the column that blocks motion and is not leaves. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The type argument is ignored: the column is scanned from y 319 down to -64 and only oak
        // leaves are skipped, whereas Minecraft reads the stored heightmap of the given type,
        // which skips every kind of leaves.
        for (int y = 319; y >= -64; y--) {
            BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            if (state.getBlock().blocksMotion() && !state.is(Blocks.OAK_LEAVES)) return new BlockPos(pos.getX(), y + 1, pos.getZ());
        }
        return new BlockPos(pos.getX(), -64, pos.getZ());
    }

    public void tickTime() {
        gameTime++;
    }

    public void save() throws IOException {
        List<String> lines = new ArrayList<>(List.of("time " + gameTime, "biome " + biome.identifier()));
        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet()) lines.add("block " + block.getKey() + " " + block.getValue());
        Files.write(file, lines);
    }

    public void load() throws IOException {
        if (!Files.exists(file)) return;
        for (String line : Files.readAllLines(file)) {
            String[] words = line.split(" ");
            switch (words[0]) {
                case "time" -> gameTime = Long.parseLong(words[1]);
                case "biome" -> setBiome(Identifier.parse(words[1]));
                default -> blocks.put(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
                        BuiltInRegistries.BLOCK.getValue(Identifier.parse(words[4])).defaultBlockState());
            }
        }
    }
}
