package com.syvovel.world;

import com.syvovel.SyvoVel;
import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.villager.DealerProfessionHelper;
import com.syvovel.villager.GamblingVillager;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Completes poker tables whose MID_CENTRE part is found on chunk load without
 * a neighbouring table block, and spawns a dealer villager beside each one.
 */
public class GamblingStructures {

    // Set true while the server is fully started; false during shutdown so that
    // queue entries built by a stopping server are never consumed by the next one.
    private static volatile boolean serverReady = false;

    /**
     * Chunk loads only enqueue these; block placement and spawning run later, in the end-of-tick
     * handler.
     */
    private record PendingTable(class_3218 world, class_2338 pos) {}
    private static final ConcurrentLinkedQueue<PendingTable> PENDING = new ConcurrentLinkedQueue<>();

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> serverReady = true);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            serverReady = false;
            PENDING.clear();
        });

        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            // Queue every MID_CENTRE poker table block entity in the chunk.
            for (class_2338 bePos : chunk.method_12021()) {
                class_2680 state = chunk.method_8320(bePos);
                if (!state.method_27852(GamblingBlocks.POKER_TABLE)
                        || state.method_11654(PokerTableBlock.PART) != PokerTableBlock.TablePart.MID_CENTRE)
                    continue;
                // The same table can be queued more than once, for example when its chunk loads
                // again; the facing guard in completePokerTable makes later entries return early.
                PENDING.add(new PendingTable(world, bePos.method_10062()));
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Don't touch the world until the server is fully up.
            if (!serverReady) return;
            // Drain the whole queue.
            PendingTable p;
            // Entries queued before SERVER_STARTED wait here rather than being dropped, and the
            // loop ends only when poll returns null, so entries added while draining are taken in
            // the same tick.
            while ((p = PENDING.poll()) != null) {
                // A failure drops only that entry, with no retry, and logs just the message, so
                // the remaining tables are still processed.
                try {
                    completePokerTable(p.world(), p.pos());
                } catch (Exception e) {
                    SyvoVel.LOGGER.error("[PokerRoom] Failed to complete table at {}: {}", p.pos(), e.getMessage());
                }
            }
        });

        SyvoVel.LOGGER.info("Poker room structures registered for plains biomes.");
    }

    // -----------------------------------------------------------------------
    // Completion logic
    // -----------------------------------------------------------------------

    /**
     * Given a poker table's MID_CENTRE position, runs the block's placement logic
     * to add the missing parts and spawns a dealer villager.
     */
    static void completePokerTable(class_3218 world, class_2338 midCentrePos) {
        // Re-read on dequeue because the block may have changed since the chunk was scanned.
        class_2680 state = world.method_8320(midCentrePos);
        if (!state.method_27852(GamblingBlocks.POKER_TABLE)) return;
        if (state.method_11654(PokerTableBlock.PART) != PokerTableBlock.TablePart.MID_CENTRE) return;

        class_2350 facing = state.method_11654(PokerTableBlock.FACING);

        // Guard — skip if the neighbour in the facing direction is already a poker table.
        class_2338 behind = midCentrePos.method_10093(facing);
        // This also stops a second completion and a second dealer for a table that is already
        // done.
        if (world.method_8320(behind).method_27852(GamblingBlocks.POKER_TABLE)) return;

        // Let the block's placement logic add the remaining parts.
        GamblingBlocks.POKER_TABLE.method_9567(world, midCentrePos, state, null, class_1799.field_8037);
        SyvoVel.LOGGER.info("[PokerRoom] Completed poker table at {} facing {}", midCentrePos, facing);

        // Spawn one dealer villager two blocks along the facing direction.
        class_1646 dealer = class_1299.field_6077.method_5883(world);
        // If creation returns null, the table is still completed, and the guard above then blocks
        // any later spawn attempt for it.
        if (dealer != null) {
            // With the table at (10, 64, 10) and a facing that steps +1 in x, the dealer stands at
            // (12.5, 64, 10.5), centred in its block.
            class_2338 spawnPos = midCentrePos.method_10079(facing, 2);
            dealer.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5, 0, 0);
            dealer.method_7195(dealer.method_7231()
                    .method_16921(GamblingVillager.DEALER_PROFESSION)
                    .method_16920(1));
            world.method_8649(dealer);
            DealerProfessionHelper.markAsDealer(dealer.method_5667());
            SyvoVel.LOGGER.info("[PokerRoom] Spawned dealer at {}", spawnPos);
        }
    }
}
