// Stand-in start: plays the host's part (loader, server and client) and reads the player's actions, one a line.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class Start {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static final CommandDispatcher<FabricClientCommandSource> CLIENT_COMMANDS = new CommandDispatcher<>();
    private static Path gameDir;
    private static MinecraftServer server;
    private static ServerPlayer player;

    /** The one argument, if given, is the game folder; run/ otherwise. */
    public static void main(String[] args) throws Exception {
        gameDir = Path.of(args.length > 0 ? args[0] : "run");
        // Bootstrap: the vanilla blocks and items are registered before any mod's.
        Items.BONE_MEAL.getClass();
        FabricLoader.launch(gameDir);
        startServer();
        ClientCommandRegistrationCallback.EVENT.invoker().register(CLIENT_COMMANDS, null);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each action runs to its end on this one thread, so client and server callbacks never
        // overlap, unlike the game, whose integrated server ticks on a thread of its own.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                act(line);
            } catch (Exception exception) {
                System.out.println("[error] " + exception.getMessage());
            }
        }
        server.stop();
    }

    /** Starts the server on <game dir>/world and joins the player, Ranger. */
    private static void startServer() throws Exception {
        server = new MinecraftServer(gameDir.resolve("world"));
        CLIENT.server = server;
        server.start();
        if (player == null) {
            player = new ServerPlayer(server.overworld(), UUID.nameUUIDFromBytes("OfflinePlayer:Ranger".getBytes(StandardCharsets.UTF_8)));
            // The client player gets the server player's own Inventory object, so a change on
            // either side shows at once on the other; in the game the two inventories are separate
            // and kept in step by packets.
            CLIENT.player = new Player(new Level(true), player.getUUID(), player.getInventory());
        }
        player.setServerLevel(server.overworld());
        server.getPlayerList().getPlayers().add(player);
    }

    private static void act(String line) throws Exception {
        String[] words = line.split("\\s+");
        ServerLevel level = server.overworld();
        switch (words[0]) {
            case "give" -> player.getInventory().setSelectedItem(
                    new ItemStack(item(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1));
            case "fill" -> {
                Item item = item(words[1]);
                List<ItemStack> items = player.getInventory().items;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isEmpty()) items.set(i, new ItemStack(item, 64));
                }
            }
            case "tp" -> move(position(words), player.getDirection());
            case "face" -> move(player.blockPosition(), Direction.valueOf(words[1].toUpperCase(Locale.ROOT)));
            case "biome" -> level.setBiome(Identifier.parse(words[1]));
            case "set" -> level.setBlockAndUpdate(position(words), block(words[4]).defaultBlockState());
            case "place" -> place(level, position(words), Direction.valueOf(words[4].toUpperCase(Locale.ROOT)));
            case "break" -> {
                BlockPos pos = position(words);
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) return;
                level.setBlockAndUpdate(pos, block("air").defaultBlockState());
                // Only the AFTER event fires: Fabric's BEFORE event, which may cancel the break,
                // is not invoked, and no items drop as they would for a survival player.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
            }
            case "use" -> {
                UseItemCallback.EVENT.invoker().interact(CLIENT.player, CLIENT.player.level(), InteractionHand.MAIN_HAND);
                UseItemCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND);
            }
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) server.tick();
            }
            case "click" -> click(line.substring("click".length()).trim());
            case "screen" -> {
                Screen screen = CLIENT.screen;
                System.out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
                if (screen != null) screen.extractRenderState(new GuiGraphicsExtractor(System.out), -1, -1, 0);
            }
            case "hud" -> {
                System.out.println("[hud]");
                HudElementRegistry.extractAll(new GuiGraphicsExtractor(System.out), new DeltaTracker());
            }
            case "status" -> status();
            case "save" -> server.save();
            case "restart" -> {
                server.stop();
                startServer();
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                command(line.substring(1));
            }
        }
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + id);
        return item;
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block: " + id);
        return block;
    }

    private static void move(BlockPos pos, Direction facing) {
        player.moveTo(pos, facing);
        CLIENT.player.moveTo(pos, facing);
    }

    /** A right-click on a block face: the callbacks on the client, then the server, then vanilla placement. */
    private static void place(ServerLevel level, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(pos, face);
        if (UseBlockCallback.EVENT.invoker().interact(CLIENT.player, CLIENT.player.level(), InteractionHand.MAIN_HAND, hit)
                != InteractionResult.PASS) return;
        if (UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit) != InteractionResult.PASS) return;
        ItemStack held = player.getMainHandItem();
        BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(face);
        if (held.getItem() instanceof BlockItem item && level.getBlockState(target).canBeReplaced()
                && item.getBlock().defaultBlockState().canSurvive(level, target)) {
            level.setBlockAndUpdate(target, item.getBlock().defaultBlockState());
            held.consume(1, player);
        }
    }

    /** Client commands first, as Fabric does; the result of a command that ran is printed too. */
    private static void command(String line) {
        try {
            int result = CLIENT_COMMANDS.knows(line)
                    ? CLIENT_COMMANDS.execute(line, new FabricClientCommandSource(CLIENT))
                    : server.getCommands().execute(line, new CommandSourceStack(player));
            System.out.println("[result] " + result);
        } catch (CommandSyntaxException | RuntimeException exception) {
            System.out.println("[chat] " + exception.getMessage());
        }
    }

    /** Clicks the centre of the widget with that label, after a frame is drawn as the game draws one. */
    private static void click(String label) {
        Screen screen = CLIENT.screen;
        if (screen == null) throw new IllegalStateException("No screen is open");
        screen.extractRenderState(new GuiGraphicsExtractor(new PrintStream(OutputStream.nullOutputStream())), -1, -1, 0);
        AbstractWidget widget = screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No widget labelled " + label));
        screen.mouseClicked(widget.centre(), false);
    }

    private static void status() {
        System.out.println("[status] position " + player.blockPosition() + ", facing "
                + player.getDirection().name().toLowerCase(Locale.ROOT) + ", biome " + server.overworld().getBiome(player.blockPosition()).key().identifier());
        System.out.println("[status] main hand: " + player.getMainHandItem());
        StringBuilder inventory = new StringBuilder();
        for (ItemStack stack : player.getInventory().items) {
            if (stack != player.getMainHandItem() && !stack.isEmpty()) inventory.append(' ').append(stack);
        }
        System.out.println("[status] inventory:" + (inventory.isEmpty() ? " empty" : inventory));
        StringBuilder effects = new StringBuilder();
        for (MobEffectInstance effect : player.getActiveEffects()) effects.append(' ').append(effect);
        System.out.println("[status] effects:" + (effects.isEmpty() ? " none" : effects));
    }
}
