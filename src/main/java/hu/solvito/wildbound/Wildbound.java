/*
 * Keeps an ecological health score from 0 to 100 for every 64x64 region of each level, and changes
 * it from player actions and from timed server ticks. Callbacks registered at startup all feed
 * changeHealth: breaking natural logs lowers the score, planting saplings or using bone meal on
 * dirt raises it, and tickNature moves it each minute while also running one global event timer.
 * Pending-placement maps bridge the gap between a block-use click and the block actually
 * appearing; they are checked once per tick before the nature step. All state lives in static
 * collections shared across levels. It is written to a properties file in the world folder on save
 * and on stop, and read back once the server has started. Every 20 ticks, each player whose client
 * accepts the channel receives a HUD payload.
 */
package hu.solvito.wildbound;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Biome-focused Wildbound gameplay.
 *
 * <p>The world is divided into 64x64-block biome cells. Every cell has an
 * independent health value, so one action can save or damage a precise area.</p>
 */
public final class Wildbound implements ModInitializer {
    /**
     * MOD_ID also supplies the namespace for the advancement ids built by id().
     */
    public static final String MOD_ID = "wildbound";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Health assumed for any region missing from HEALTH; getHealth returns it without storing it,
     * while changeHealth stores the adjusted value.
     */
    private static final int STARTING_HEALTH = 70;

    /**
     * Per-level map from regionKey to health. The weak keys let a level's entries go once the
     * level object is no longer reachable, and saveHealth persists only the entries still present.
     */
    private static final Map<Level, Map<Long, Integer>> HEALTH = new WeakHashMap<>();
    /**
     * Saplings planted by players, keyed by the position next to the clicked face; checkGrownTrees
     * ages these entries every tick and reacts when a log appears in a sapling's place.
     */
    private static final Map<ServerLevel, Map<BlockPos, PendingSapling>> PENDING_SAPLINGS = new WeakHashMap<>();
    /**
     * Log placements waiting for confirmation, with the value counting ticks waited.
     * checkPlacedLogs moves a position into PLAYER_PLACED_LOGS once a log exists there, or drops
     * it after more than 10 ticks.
     */
    private static final Map<ServerLevel, Map<BlockPos, Integer>> PENDING_LOG_PLACEMENTS = new WeakHashMap<>();
    /**
     * logKey strings of logs that players placed; breaking one costs no health and removes its key
     * from this set.
     */
    private static final Set<String> PLAYER_PLACED_LOGS = new HashSet<>();
    /**
     * logKey strings of natural logs connected to a log that was already broken; breaking them
     * later is free, so felling a whole tree costs health only once.
     */
    private static final Set<String> CHARGED_TREE_LOGS = new HashSet<>();
    /**
     * Counts ticks up to 20 between HUD sends; natureTicker drives the 200-tick and 1200-tick
     * steps, and eventTicker counts 14400 ticks (12 minutes at 20 ticks per second) before it
     * starts an event.
     */
    private static int syncTicker;
    private static int natureTicker;
    private static int eventTicker;
    /**
     * Holds only "Calm" or "Active"; eventAt turns "Active" into the event name for a given biome.
     */
    private static String activeEvent = "Calm";
    /**
     * Overworld game time at which the current event ends.
     */
    private static long eventEndsAt;

    /**
     * UUIDs of players with a charm equipped. The charm item was consumed when equipped, so this
     * set is its only record until the charm is returned.
     */
    private static final Set<UUID> EQUIPPED_CHARMS = new HashSet<>();

    /**
     * Registers the payload types first, so the charm receiver and every later send refer to known
     * types; then items, gameplay callbacks, the per-tick handler, persistence hooks and commands.
     */
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundPlay().register(BiomeHealthPayload.TYPE, BiomeHealthPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(JournalPayload.TYPE, JournalPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CharmActionPayload.TYPE, CharmActionPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(CharmActionPayload.TYPE,
                (payload, context) -> handleCharmAction(context.player(), payload.equip()));
        WildboundItems.initialize();

        PlayerBlockBreakEvents.AFTER.register(Wildbound::afterBlockBreak);
        UseBlockCallback.EVENT.register(Wildbound::onUseBlock);
        UseItemCallback.EVENT.register(Wildbound::onUseItem);
        ServerTickEvents.END_SERVER_TICK.register(Wildbound::onServerTick);

        // Loading waits until the server has started because loadHealth walks
        // server.getAllLevels(); saving runs on every world save and again on shutdown.
        ServerLifecycleEvents.SERVER_STARTED.register(Wildbound::loadHealth);
        ServerLifecycleEvents.BEFORE_SAVE.register((server, flush, force) -> saveHealth(server));
        ServerLifecycleEvents.SERVER_STOPPING.register(Wildbound::saveHealth);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registerCommands(dispatcher));

        LOGGER.info("Wildbound 1.4.0 initialized: the forest is listening.");
    }

    /**
     * Only logs matter here. A player-placed log, or a log already charged as part of a tree,
     * costs nothing, and its key is removed so it is used up once. Otherwise the connected tree is
     * marked and the region loses 1, or 0 in an Arid biome. Example: the first natural log of a
     * five-log forest tree at health 31 drops the region to 30 and triggers the warning; the other
     * four logs are then free.
     */
    private static void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state,
                                        BlockEntity blockEntity) {
        if (level.isClientSide() || !state.is(BlockTags.LOGS)) {
            return;
        }
        // remove returns true only when the key was present, so the test and the cleanup happen in
        // one step.
        if (PLAYER_PLACED_LOGS.remove(logKey(level, pos))) {
            return;
        }
        if (CHARGED_TREE_LOGS.remove(logKey(level, pos))) {
            return;
        }
        // The tree is marked before health changes; the search starts from the 26 neighbours, so
        // it never re-adds the broken position itself.
        markConnectedTree(level, pos);
        int value = changeHealth(level, pos, biomeProfile(level, pos).equals("Arid") ? 0 : -1);
        if (value <= 30) {
            message(player, "§eThe forest is weakening. Health: " + value + "%");
        }
    }

    /**
     * Runs for every server-side block use and always returns PASS, so vanilla placement and bone
     * meal still proceed; this method records intent, adjusts health and uses the bone meal that
     * soil takes. A sapling counts at the click itself when its spot can hold it.
     */
    private static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand,
                                                BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.getItemInHand(hand);
        BlockPos pos = hit.getBlockPos();
        BlockState clicked = level.getBlockState(pos);
        // A placed block lands against the clicked face, so the pending entry uses the adjacent
        // position, unless the clicked block can be replaced (tall grass, snow) and gives way.
        BlockPos placedAt = clicked.canBeReplaced() ? pos : pos.relative(hit.getDirection());

        if (held.getItem() instanceof BlockItem placedBlock
                && placedBlock.getBlock().defaultBlockState().is(BlockTags.LOGS)
                && level instanceof ServerLevel serverLevel) {
            PENDING_LOG_PLACEMENTS.computeIfAbsent(serverLevel, ignored -> new HashMap<>())
                    .put(placedAt, 0);
        }

        if (held.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock().defaultBlockState().is(BlockTags.SAPLINGS)
                && level.getBlockState(placedAt).canBeReplaced()
                && blockItem.getBlock().defaultBlockState().canSurvive(level, placedAt)) {
            // The bonus goes to the clicked block's region. Near a region border this can differ
            // from the region where the sapling ends up.
            int value = changeHealth(level, pos, 2);
            message(player, "§aThe new sapling gives the forest hope. Health: " + value + "%");
            rememberSapling(level, hit, blockItem);
            if (player instanceof ServerPlayer serverPlayer) award(serverPlayer, "first_steps");
        } else if (held.is(Items.BONE_MEAL) && (clicked.is(Blocks.DIRT) || clicked.is(Blocks.COARSE_DIRT))) {
            held.consume(1, player);
            int value = changeHealth(level, pos, 3);
            message(player, "§aThe soil is coming back to life. Health: " + value + "%");
        }
        return InteractionResult.PASS;
    }

    /**
     * The journal sends health, biome profile, local event, remaining seconds, description, advice
     * and the 3x3 region map for the player's position, then returns SUCCESS; any other item
     * passes through untouched.
     */
    private static InteractionResult onUseItem(Player player, Level level, InteractionHand hand) {
        if (level.isClientSide()) return InteractionResult.PASS;
        ItemStack held = player.getItemInHand(hand);
        int health = getHealth(level, player.blockPosition());
        if (held.is(WildboundItems.RANGERS_JOURNAL)) {
            if (player instanceof ServerPlayer serverPlayer) {
                String event = eventAt(level, player.blockPosition());
                ServerPlayNetworking.send(serverPlayer, new JournalPayload(health,
                        biomeProfile(level, player.blockPosition()), event, eventSeconds(level), describe(health),
                        advice(health), regionMap(level, player.blockPosition())));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Equipping needs a charm in the main hand and no charm already equipped; one item is consumed
     * and the UUID is recorded. Unequipping returns an item only when the UUID was in the set, so
     * repeated unequip requests never produce extra charms; a full inventory drops it instead.
     */
    private static void handleCharmAction(ServerPlayer player, boolean equip) {
        if (equip) {
            ItemStack held = player.getMainHandItem();
            if (!held.is(WildboundItems.FOREST_CHARM) || EQUIPPED_CHARMS.contains(player.getUUID())) return;
            held.consume(1, player);
            EQUIPPED_CHARMS.add(player.getUUID());
            message(player, "§bForest Charm equipped. Nature will protect you.");
        } else if (EQUIPPED_CHARMS.remove(player.getUUID())) {
            ItemStack charm = new ItemStack(WildboundItems.FOREST_CHARM);
            if (!player.getInventory().add(charm)) player.drop(charm, false);
            message(player, "§7Forest Charm returned to your inventory.");
        }
    }

    /**
     * Stores the sapling's default state so a bonus sapling of the same kind can be placed after
     * the tree grows.
     */
    private static void rememberSapling(Level level, BlockHitResult hit, BlockItem saplingItem) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        BlockPos plantedAt = serverLevel.getBlockState(hit.getBlockPos()).canBeReplaced()
                ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
        PENDING_SAPLINGS.computeIfAbsent(serverLevel, ignored -> new HashMap<>())
                .put(plantedAt, new PendingSapling(saplingItem.getBlock().defaultBlockState()));
    }

    /**
     * Succeeds one time in five. It then tries up to 12 random horizontal offsets from -2 to 2,
     * skipping the centre, and checks each at dy 1, 0 and -1 in turn. The first air block where
     * the sapling can survive receives one and its region gains 1. Returns that position, or null
     * when the roll or all attempts fail.
     */
    private static BlockPos growBonusSapling(ServerLevel serverLevel, BlockPos plantedAt,
                                             BlockState sapling) {
        // nextInt(5) yields 0 to 4 and only 0 continues, which gives a 20% chance.
        if (ThreadLocalRandom.current().nextInt(5) != 0) return null;
        for (int attempt = 0; attempt < 12; attempt++) {
            // The upper bound is exclusive, so dx and dz range from -2 to 2.
            int dx = ThreadLocalRandom.current().nextInt(-2, 3);
            int dz = ThreadLocalRandom.current().nextInt(-2, 3);
            if (dx == 0 && dz == 0) continue;
            for (int dy = 1; dy >= -1; dy--) {
                BlockPos candidate = plantedAt.offset(dx, dy, dz);
                if (serverLevel.getBlockState(candidate).isAir() && sapling.canSurvive(serverLevel, candidate)) {
                    serverLevel.setBlockAndUpdate(candidate, sapling);
                    changeHealth(serverLevel, candidate, 1);
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Runs at the end of every server tick. The three checks run every tick; the early return only
     * limits HUD sends to once per 20 ticks.
     */
    private static void onServerTick(MinecraftServer server) {
        checkGrownTrees();
        checkPlacedLogs();
        tickNature(server);
        if (++syncTicker < 20) return;
        syncTicker = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // canSend skips players whose client has not declared that it can receive this payload
            // type.
            if (ServerPlayNetworking.canSend(player, BiomeHealthPayload.TYPE)) {
                String event = eventAt(player.level(), player.blockPosition());
                ServerPlayNetworking.send(player, new BiomeHealthPayload(
                        getHealth(player.level(), player.blockPosition()), event,
                        eventSeconds(player.level()), biomeProfile(player.level(), player.blockPosition()),
                        EQUIPPED_CHARMS.contains(player.getUUID())));
            }
        }
    }

    /**
     * Ages each entry, then checks it. An entry is moved to PLAYER_PLACED_LOGS when a log is
     * present; otherwise it is discarded once its age exceeds 10. Example: a click leaves age 0,
     * the first check sees age 1, and the entry is dropped at age 11 if no log ever appears.
     */
    private static synchronized void checkPlacedLogs() {
        for (Map.Entry<ServerLevel, Map<BlockPos, Integer>> levelEntry : PENDING_LOG_PLACEMENTS.entrySet()) {
            ServerLevel level = levelEntry.getKey();
            Map<BlockPos, Integer> pending = levelEntry.getValue();
            pending.replaceAll((pos, age) -> age + 1);
            pending.entrySet().removeIf(entry -> {
                if (level.getBlockState(entry.getKey()).is(BlockTags.LOGS)) {
                    PLAYER_PLACED_LOGS.add(logKey(level, entry.getKey()));
                    return true;
                }
                return entry.getValue() > 10;
            });
        }
    }

    /**
     * Format is dimension identifier, "|", then x,y,z. The same string is stored after the
     * "placedLog|" and "chargedLog|" prefixes in the save file.
     */
    private static String logKey(Level level, BlockPos pos) {
        return level.dimension().identifier() + "|" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    /**
     * Breadth-first flood across all 26 neighbours of each log, limited to 8 blocks horizontally
     * and 20 vertically from the break, and stopped after 128 visited positions. Every natural log
     * it reaches is charged. Player-placed logs are neither charged nor expanded, so they stop the
     * spread; non-log blocks are visited but not expanded.
     */
    private static void markConnectedTree(Level level, BlockPos broken) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++)
            for (int dz = -1; dz <= 1; dz++) if (dx != 0 || dy != 0 || dz != 0)
                queue.add(broken.offset(dx, dy, dz));
        // visited also counts rejected positions, because add runs first in the condition, so the
        // cap can be reached before 128 logs are found.
        while (!queue.isEmpty() && visited.size() < 128) {
            BlockPos current = queue.removeFirst();
            if (!visited.add(current) || Math.abs(current.getX() - broken.getX()) > 8
                    || Math.abs(current.getY() - broken.getY()) > 20
                    || Math.abs(current.getZ() - broken.getZ()) > 8 || !level.getBlockState(current).is(BlockTags.LOGS)) {
                continue;
            }
            String key = logKey(level, current);
            if (PLAYER_PLACED_LOGS.contains(key)) continue;
            CHARGED_TREE_LOGS.add(key);
            for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) if (dx != 0 || dy != 0 || dz != 0)
                    queue.add(current.offset(dx, dy, dz));
        }
    }

    /**
     * Expiry is checked before a new start. Events begin every 14400 ticks of the counter and last
     * 6000 game ticks (5 minutes), so two events never overlap. Expiry is measured in overworld
     * game time, while the start follows the server tick counter.
     */
    private static void tickNature(MinecraftServer server) {
        natureTicker++;
        eventTicker++;
        if (!activeEvent.equals("Calm") && server.overworld().getGameTime() >= eventEndsAt) {
            activeEvent = "Calm";
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                player.sendSystemMessage(Component.literal("§2[Wildbound] §fThe ecological event has ended."));
        }
        if (eventTicker >= 20 * 60 * 12) {
            eventTicker = 0;
            activeEvent = "Active";
            eventEndsAt = server.overworld().getGameTime() + 20L * 60L * 5L;
            for (ServerPlayer player : server.getPlayerList().getPlayers())
                player.sendSystemMessage(Component.literal("§2[Wildbound] §fEcological event: §a"
                        + eventAt(player.level(), player.blockPosition())));
        }
        // Every 200 ticks (10 seconds), each player gets one random surface column within 12
        // blocks horizontally.
        if (natureTicker % 200 == 0) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                ServerLevel level = player.level();
                BlockPos origin = player.blockPosition().offset(ThreadLocalRandom.current().nextInt(-12, 13), 0,
                        ThreadLocalRandom.current().nextInt(-12, 13));
                // This heightmap gives the position just above the highest motion-blocking
                // non-leaf block, so surface is usually an open spot and surface.below() is the
                // ground.
                BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin);
                int health = getHealth(level, player.blockPosition());
                String localEvent = eventAt(level, player.blockPosition());
                // Advancements, effects and the bloom and decay branches use the health of the
                // player's own region, not the region of the sampled column.
                if (health >= 100) award(player, "forest_guardian");
                if (localEvent.equals("Blight") && health >= 60) award(player, "against_the_blight");
                if (health >= 80) {
                    // Effects last 20*13 = 260 ticks, longer than the 200-tick cycle, so they
                    // renew without gaps while conditions hold; they are ambient with hidden
                    // particles.
                    player.addEffect(new MobEffectInstance(MobEffects.LUCK, 20 * 13, 0, true, false));
                } else if (health < 20) {
                    player.addEffect(new MobEffectInstance(MobEffects.UNLUCK, 20 * 13, 0, true, false));
                }
                if (EQUIPPED_CHARMS.contains(player.getUUID())) {
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 13, 0, true, false));
                    // Amplifier 1 makes the charm's luck one level stronger than the high-health
                    // luck.
                    player.addEffect(new MobEffectInstance(MobEffects.LUCK, 20 * 13, 1, true, false));
                }

                // Blooming biomes spread flowers; poor biomes slowly turn into dead ground.
                if (health >= 60 && (localEvent.equals("Bloom") || ThreadLocalRandom.current().nextInt(8) == 0)) {
                    if (level.getBlockState(surface).isAir()
                            && Blocks.DANDELION.defaultBlockState().canSurvive(level, surface)) {
                        level.setBlockAndUpdate(surface, Blocks.DANDELION.defaultBlockState());
                    }
                } else if (health < 20 && ThreadLocalRandom.current().nextInt(5) == 0) {
                    BlockPos ground = surface.below();
                    if (level.getBlockState(ground).is(Blocks.GRASS_BLOCK)) {
                        level.setBlockAndUpdate(ground, Blocks.COARSE_DIRT.defaultBlockState());
                    }
                }
                // Drought turns grass into coarse dirt whatever the health.
                if (localEvent.equals("Drought") && ThreadLocalRandom.current().nextInt(5) == 0) {
                    BlockPos ground = surface.below();
                    if (level.getBlockState(ground).is(Blocks.GRASS_BLOCK)) {
                        level.setBlockAndUpdate(ground, Blocks.COARSE_DIRT.defaultBlockState());
                    }
                }
                if (localEvent.equals("Migration") && ThreadLocalRandom.current().nextInt(8) == 0) {
                    // Spawns three rabbits at offsets (-1,0,0), (0,0,1) and (1,0,0) from the
                    // surface.
                    for (int i = 0; i < 3; i++) { EntityTypes.RABBIT.spawn(level, surface.offset(i - 1, 0,
                            i % 2), EntitySpawnReason.EVENT); }
                }
                // Blight prefers placing a dead bush on the surface; only when that cannot happen
                // does it turn the grass below into coarse dirt.
                if (localEvent.equals("Blight") && ThreadLocalRandom.current().nextInt(5) == 0) {
                    BlockPos ground = surface.below();
                    if (level.getBlockState(surface).isAir()
                            && Blocks.DEAD_BUSH.defaultBlockState().canSurvive(level, surface)) {
                        level.setBlockAndUpdate(surface, Blocks.DEAD_BUSH.defaultBlockState());
                    } else if (level.getBlockState(ground).is(Blocks.GRASS_BLOCK)) {
                        level.setBlockAndUpdate(ground, Blocks.COARSE_DIRT.defaultBlockState());
                    }
                }
            }
        }

        // Every 1200 ticks (one minute), each player's region drifts: Drought skips it; the base
        // is +1, Bloom gives +3, a Forest profile adds 1, and Blight overrides everything with -2.
        // Example: a forest during an active event is in Bloom, so it gains 3+1 = 4. Two players
        // in the same region each apply their own change. Because 1200 is a multiple of 200, the
        // 200-tick step also ran on this tick.
        if (natureTicker >= 1200) {
            natureTicker = 0;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                String localEvent = eventAt(player.level(), player.blockPosition());
                if (localEvent.equals("Drought")) continue;
                int amount = localEvent.equals("Bloom") ? 3 : 1;
                if (biomeProfile(player.level(), player.blockPosition()).equals("Forest")) amount++;
                if (localEvent.equals("Blight")) amount = -2;
                changeHealth(player.level(), player.blockPosition(), amount);
            }
        }
    }

    /**
     * The save file sits at the world root, so each world has its own file.
     */
    private static Path dataFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("wildbound-health.properties");
    }

    /**
     * Builds a fresh Properties on each call. Region entries are "dimension|regionKey" mapped to
     * health, alongside marker entries with "charm|", "placedLog|" and "chargedLog|" prefixes.
     * Keys that are not server levels are skipped. A write failure is logged and the in-memory
     * state stays as it is.
     */
    private static synchronized void saveHealth(MinecraftServer server) {
        Properties properties = new Properties();
        for (Map.Entry<Level, Map<Long, Integer>> levelEntry : HEALTH.entrySet()) {
            if (!(levelEntry.getKey() instanceof ServerLevel level)) continue;
            String dimension = level.dimension().identifier().toString();
            for (Map.Entry<Long, Integer> region : levelEntry.getValue().entrySet()) {
                properties.setProperty(dimension + "|" + region.getKey(), Integer.toString(region.getValue()));
            }
        }
        for (UUID uuid : EQUIPPED_CHARMS) properties.setProperty("charm|" + uuid, "true");
        for (String key : PLAYER_PLACED_LOGS) properties.setProperty("placedLog|" + key, "true");
        for (String key : CHARGED_TREE_LOGS) properties.setProperty("chargedLog|" + key, "true");
        try (OutputStream output = Files.newOutputStream(dataFile(server))) {
            properties.store(output, "Wildbound persistent biome health");
        } catch (IOException exception) {
            LOGGER.error("Could not save Wildbound biome health", exception);
        }
    }

    /**
     * Clears every persisted collection first, so static state from an earlier server in the same
     * process is not carried over. Marker entries are read first; region entries are then matched
     * to each level by its dimension prefix. A malformed UUID is skipped alone, but a malformed
     * number stops the rest of the load through the catch, keeping whatever was already read.
     */
    private static synchronized void loadHealth(MinecraftServer server) {
        HEALTH.clear();
        EQUIPPED_CHARMS.clear();
        PLAYER_PLACED_LOGS.clear();
        CHARGED_TREE_LOGS.clear();
        Path file = dataFile(server);
        if (!Files.exists(file)) return;
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(file)) {
            properties.load(input);
            for (String key : properties.stringPropertyNames()) {
                if (key.startsWith("charm|")) try {
                    EQUIPPED_CHARMS.add(UUID.fromString(key.substring("charm|".length())));
                } catch (IllegalArgumentException ignored) { }
                if (key.startsWith("placedLog|")) PLAYER_PLACED_LOGS.add(
                        key.substring("placedLog|".length()));
                if (key.startsWith("chargedLog|")) CHARGED_TREE_LOGS.add(
                        key.substring("chargedLog|".length()));
            }
            for (ServerLevel level : server.getAllLevels()) {
                String prefix = level.dimension().identifier().toString() + "|";
                Map<Long, Integer> regions = HEALTH.computeIfAbsent(level, ignored -> new HashMap<>());
                for (String key : properties.stringPropertyNames()) {
                    if (key.startsWith(prefix)) {
                        regions.put(Long.parseLong(key.substring(prefix.length())),
                                Integer.parseInt(properties.getProperty(key)));
                    }
                }
            }
        } catch (IOException | NumberFormatException exception) {
            LOGGER.error("Could not load Wildbound biome health", exception);
        }
    }

    /**
     * Each tracked sapling ages one step per tick. When a log replaces it (the tree grew), a bonus
     * sapling may be planted and is tracked as well. An entry that still holds a sapling stays
     * indefinitely; otherwise it is dropped after age 10.
     */
    private static synchronized void checkGrownTrees() {
        for (Map.Entry<ServerLevel, Map<BlockPos, PendingSapling>> levelEntry :
                PENDING_SAPLINGS.entrySet()) {
            ServerLevel level = levelEntry.getKey();
            Map<BlockPos, PendingSapling> pending = levelEntry.getValue();
            Map<BlockPos, PendingSapling> additions = new HashMap<>();
            pending.entrySet().removeIf(entry -> {
                BlockState current = level.getBlockState(entry.getKey());
                PendingSapling tracked = entry.getValue();
                tracked.age++;
                if (current.is(BlockTags.LOGS)) {
                    BlockPos bonus = growBonusSapling(level, entry.getKey(), tracked.sapling);
                    if (bonus != null) additions.put(bonus, new PendingSapling(tracked.sapling));
                    return true;
                }
                return tracked.age > 10 && !current.is(BlockTags.SAPLINGS);
            });
            // Bonus entries are merged only after removeIf, because adding to a HashMap while
            // iterating it would throw ConcurrentModificationException.
            pending.putAll(additions);
        }
    }

    /**
     * "/wildbound health" returns the health value as the command result as well as printing it;
     * "help" prints fixed text and returns 1.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("wildbound")
                .then(Commands.literal("health").executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    int health = getHealth(player.level(), player.blockPosition());
                    context.getSource().sendSuccess(() -> Component.literal("§2[Wildbound] §fLocal biome health: §a"
                            + health + "% §7(" + describe(health) + ")"), false);
                    return health;
                }))
                .then(Commands.literal("help").executes(context -> {
                    context.getSource().sendSuccess(() -> Component.literal("§2[Wildbound] §fLog broken: -1, sapling planted: +2, bone meal on soil: +3. /wildbound health"), false);
                    return 1;
                }))
        );
    }

    /**
     * computeIfAbsent creates an empty per-level map on the first read; an unknown region yields
     * STARTING_HEALTH without being stored.
     */
    private static synchronized int getHealth(Level level, BlockPos pos) {
        return HEALTH.computeIfAbsent(level, ignored -> new HashMap<>())
                .getOrDefault(regionKey(pos), STARTING_HEALTH);
    }

    /**
     * Clamps to the range 0 to 100 and always stores the result, so even a zero change records the
     * default. Example: 99 + 3 = 102 becomes 100, and 1 - 2 = -1 becomes 0.
     */
    private static synchronized int changeHealth(Level level, BlockPos pos, int amount) {
        Map<Long, Integer> regions = HEALTH.computeIfAbsent(level, ignored -> new HashMap<>());
        long key = regionKey(pos);
        int value = Math.max(0, Math.min(100, regions.getOrDefault(key, STARTING_HEALTH) + amount));
        regions.put(key, value);
        return value;
    }

    /**
     * floorDiv puts negative coordinates in the correct cell: x = -1 gives region -1, not 0.
     * regionX fills the high 32 bits and regionZ the low 32 bits, masked so a negative Z cannot
     * sign-extend over X. Example: x = -1, z = 130 gives regions -1 and 2, which pack to
     * 0xFFFFFFFF00000002.
     */
    private static long regionKey(BlockPos pos) {
        int regionX = Math.floorDiv(pos.getX(), 64);
        int regionZ = Math.floorDiv(pos.getZ(), 64);
        return ((long) regionX << 32) ^ (regionZ & 0xffffffffL);
    }

    /**
     * Bands are 80+, 60–79, 40–59, 20–39 and below 20.
     */
    private static String describe(int health) {
        if (health >= 80) return "thriving";
        if (health >= 60) return "healthy";
        if (health >= 40) return "strained";
        if (health >= 20) return "dying";
        return "collapsing";
    }

    /**
     * Matches substrings of the biome key's path in this order, and the first match wins:
     * "snowy_taiga" contains both "snow" and "taiga" but is classed as Forest. A biome with no key
     * becomes "unknown", which maps to Temperate.
     */
    private static String biomeProfile(Level level, BlockPos pos) {
        String path = level.getBiome(pos).unwrapKey()
                .map(key -> key.identifier().getPath()).orElse("unknown");
        if (path.contains("desert") || path.contains("badlands") || path.contains("savanna")) return "Arid";
        if (path.contains("forest") || path.contains("jungle") || path.contains("taiga")) return "Forest";
        if (path.contains("swamp") || path.contains("river") || path.contains("ocean")) return "Wetland";
        if (path.contains("snow") || path.contains("frozen") || path.contains("ice")) return "Cold";
        return "Temperate";
    }

    /**
     * Cold and Temperate biomes both map to Migration while an event is active.
     */
    private static String eventAt(Level level, BlockPos pos) {
        if (activeEvent.equals("Calm")) return "Calm";
        return switch (biomeProfile(level, pos)) {
            case "Forest" -> "Bloom";
            case "Arid" -> "Drought";
            case "Wetland" -> "Blight";
            case "Cold" -> "Migration";
            default -> "Migration";
        };
    }

    /**
     * Ticks left divided by 20, truncated, and never negative. The end time comes from the
     * overworld clock but is compared with the given level's game time.
     */
    private static int eventSeconds(Level level) {
        if (activeEvent.equals("Calm")) return 0;
        return (int) Math.max(0, (eventEndsAt - level.getGameTime()) / 20);
    }

    /**
     * Produces nine comma-separated health values for the player's region and its eight
     * neighbours. Rows run from lower z to higher z, and each row runs from lower x to higher x.
     * Each value is read at a neighbour's centre; the y coordinate has no effect on regionKey.
     */
    private static String regionMap(Level level, BlockPos pos) {
        int centerX = Math.floorDiv(pos.getX(), 64) * 64 + 32;
        int centerZ = Math.floorDiv(pos.getZ(), 64) * 64 + 32;
        StringBuilder result = new StringBuilder();
        for (int dz = -1; dz <= 1; dz++) for (int dx = -1; dx <= 1; dx++) {
            if (!result.isEmpty()) result.append(',');
            result.append(getHealth(level, new BlockPos(centerX + dx * 64, pos.getY(), centerZ + dz * 64)));
        }
        return result.toString();
    }

    /**
     * Looks up the advancement under the mod's namespace and does nothing if it is missing; the
     * "done" criterion must exist in that advancement for the award to take effect.
     */
    private static void award(ServerPlayer player, String path) {
        var server = player.level().getServer();
        if (server == null) return;
        var advancement = server.getAdvancements().get(id(path));
        if (advancement != null) player.getAdvancements().award(advancement, "done");
    }

    /**
     * Uses the same health bands as describe.
     */
    private static String advice(int health) {
        if (health >= 80) return "The biome is thriving. Protect its trees, soil, and wildlife.";
        if (health >= 60) return "Healthy land. Plant trees to build long-term resilience.";
        if (health >= 40) return "The ecosystem is strained. Use compost and avoid heavy logging.";
        if (health >= 20) return "The biome is dying. Restore soil and plant Ancient Seeds.";
        return "Ecological collapse. Stop logging and begin emergency restoration.";
    }

    /**
     * Shows the text in the overlay area above the hotbar, and only to server-side players.
     */
    private static void message(Player player, String text) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendOverlayMessage(Component.literal("§2[Wildbound] §r" + text));
        }
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * age is mutable and advanced by checkGrownTrees; sapling is the state reused for any bonus
     * sapling.
     */
    private static final class PendingSapling {
        private final BlockState sapling;
        private int age;

        private PendingSapling(BlockState sapling) {
            this.sapling = sapling;
        }
    }
}
