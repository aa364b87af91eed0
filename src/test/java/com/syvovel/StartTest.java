/*
 * Checks what the mod registers once the host starts it. Each test gets a fresh host in its own
 * temporary directory and stops it afterwards. The tests check blocks, block items, chips, the
 * creative tab and block entity types; screen handler types and the direction of each network
 * payload; the dealer POI, profession and leveled trades; and the permission level of the casino
 * command. Most checks compare registry lookups by mod id with the static fields that hold the
 * same objects.
 */
package com.syvovel;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.blockentity.GamblingBlockEntities;
import com.syvovel.item.GamblingItems;
import com.syvovel.screen.*;
import com.syvovel.villager.GamblingVillager;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Item 1: what SyvoVel registers when the host starts it from fabric.mod.json. */
class StartTest {
    @TempDir Path runDir;
    HostRunner host;

    @BeforeEach void start() { host = HostRunner.start(runDir); }
    @AfterEach void stop() { host.stop(); }

    /**
     * Every registry lookup below goes through ids in the syvovel namespace.
     */
    static class_2960 id(String path) { return class_2960.method_60655("syvovel", path); }

    /**
     * Turns a stack into its item's registry id, so tab entries and trades can be compared as
     * strings.
     */
    static String itemId(class_1799 s) { return class_7923.field_41178.method_10221(s.method_7909()).toString(); }

    @Test void blocksItemsTabAndEntityTypesAreRegistered() {
        // Insertion order is kept because the expected tab order is built from these keys.
        Map<String, class_2248> blocks = new LinkedHashMap<>();
        blocks.put("blackjack_table", GamblingBlocks.BLACKJACK_TABLE);
        blocks.put("roulette_table", GamblingBlocks.ROULETTE_TABLE);
        blocks.put("poker_table", GamblingBlocks.POKER_TABLE);
        blocks.put("craps_table", GamblingBlocks.CRAPS_TABLE);
        blocks.put("baccarat_table", GamblingBlocks.BACCARAT_TABLE);
        blocks.put("video_poker_table", GamblingBlocks.VIDEO_POKER_TABLE);
        blocks.put("chip_exchange", GamblingBlocks.CHIP_EXCHANGE);
        blocks.forEach((name, block) -> {
            assertSame(block, class_7923.field_41175.method_10223(id(name)), name);
            class_1792 item = class_7923.field_41178.method_10223(id(name));
            // Each block must have a block item under the same id that points back to the same
            // block.
            assertTrue(item instanceof class_1747 bi && bi.method_7711() == block, name + " has its block item");
        });
        List<String> chips = List.of("white_chip", "red_chip", "blue_chip", "green_chip", "black_chip", "purple_chip", "gold_chip");
        List<class_1792> chipItems = List.of(GamblingItems.WHITE_CHIP, GamblingItems.RED_CHIP, GamblingItems.BLUE_CHIP,
                GamblingItems.GREEN_CHIP, GamblingItems.BLACK_CHIP, GamblingItems.PURPLE_CHIP, GamblingItems.GOLD_CHIP);
        // Chips are listed from lowest to highest value, and the tab is expected to show them in
        // this order.
        for (int i = 0; i < chips.size(); i++)
            assertSame(chipItems.get(i), class_7923.field_41178.method_10223(id(chips.get(i))), chips.get(i));

        // The Gambling tab: green chip icon, "Casino", chips by value, then the seven blocks.
        class_1761 tab = class_7923.field_44687.method_10223(id("gambling"));
        assertNotNull(tab);
        assertSame(GamblingItems.GREEN_CHIP, tab.standinIcon().method_7909());
        assertEquals("Casino", tab.standinDisplayName().getString());
        List<String> expected = new ArrayList<>();
        chips.forEach(c -> expected.add("syvovel:" + c));
        blocks.keySet().forEach(b -> expected.add("syvovel:" + b));
        // The tab must hold the seven chips followed by the seven blocks, with nothing else and in
        // exactly this order.
        assertEquals(expected, tab.standinEntries().stream().map(StartTest::itemId).collect(Collectors.toList()));

        // Block entity types and the blocks they serve; a table placed gets its entity of that type.
        assertSame(GamblingBlockEntities.CASINO_TABLE, class_7923.field_41181.method_10223(id("casino_table")));
        // Five table blocks share the single casino_table type, while the poker table has its own
        // type.
        assertEquals(Set.of(GamblingBlocks.BLACKJACK_TABLE, GamblingBlocks.BACCARAT_TABLE, GamblingBlocks.ROULETTE_TABLE,
                GamblingBlocks.CRAPS_TABLE, GamblingBlocks.VIDEO_POKER_TABLE), GamblingBlockEntities.CASINO_TABLE.standinBlocks());
        assertSame(GamblingBlockEntities.POKER_TABLE, class_7923.field_41181.method_10223(id("poker_table")));
        assertEquals(Set.of(GamblingBlocks.POKER_TABLE), GamblingBlockEntities.POKER_TABLE.standinBlocks());
        // The blackjack block entity type is registered under the blackjack_table_legacy id.
        assertSame(GamblingBlockEntities.BLACKJACK_TABLE, class_7923.field_41181.method_10223(id("blackjack_table_legacy")));
        host.set(5, 64, 5, "syvovel:roulette_table");
        assertSame(GamblingBlockEntities.CASINO_TABLE, host.world().method_8321(new class_2338(5, 64, 5)).method_11017());
        // The poker table is set in the mid_centre part state, and that cell carries the poker
        // block entity.
        host.set(9, 64, 9, "syvovel:poker_table", "part=mid_centre");
        assertSame(GamblingBlockEntities.POKER_TABLE, host.world().method_8321(new class_2338(9, 64, 9)).method_11017());
    }

    @Test void screenHandlersAndPayloadsAreRegistered() {
        // Map.of has no set order, which does not matter because each screen is checked on its
        // own.
        Map<String, class_3917<?>> screens = Map.of("blackjack", BlackjackScreenHandler.TYPE, "roulette", RouletteScreenHandler.TYPE,
                "poker", PokerScreenHandler.TYPE, "craps", CrapsScreenHandler.TYPE, "baccarat", BaccaratScreenHandler.TYPE,
                "video_poker", VideoPokerScreenHandler.TYPE, "chip_exchange", ChipExchangeScreenHandler.TYPE);
        screens.forEach((name, type) -> {
            assertNotNull(type, name);
            assertSame(type, class_7923.field_41187.method_10223(id(name)), name);
            // Actions go client to server, states server to client, each only that way.
            assertNotNull(PayloadTypeRegistry.playC2S().standinCodec("syvovel:" + name + "_action"), name + "_action");
            assertNull(PayloadTypeRegistry.playS2C().standinCodec("syvovel:" + name + "_action"), name + "_action");
            assertNotNull(PayloadTypeRegistry.playS2C().standinCodec("syvovel:" + name + "_state"), name + "_state");
            assertNull(PayloadTypeRegistry.playC2S().standinCodec("syvovel:" + name + "_state"), name + "_state");
        });
    }

    @Test void dealerPoiProfessionAndLeveledTrades() {
        // The POI is the four MID_CENTRE states, one per facing; the profession holds it as workstation.
        assertSame(GamblingVillager.DEALER_POI, class_7923.field_41128.method_10223(id("dealer")));
        Set<class_2680> midCentres = new HashSet<>();
        // Collects the mid-centre state for each facing in this direction set, giving the POI's
        // expected states.
        for (class_2350 d : class_2350.class_2353.field_11062)
            midCentres.add(GamblingBlocks.POKER_TABLE.method_9564().method_11657(PokerTableBlock.FACING, d)
                    .method_11657(PokerTableBlock.PART, PokerTableBlock.TablePart.MID_CENTRE));
        assertEquals(midCentres, GamblingVillager.DEALER_POI.standinBlockStates());
        class_3852 dealer = class_7923.field_41195.method_10223(id("dealer"));
        assertSame(GamblingVillager.DEALER_PROFESSION, dealer);
        // The POI entry is looked up by key in the world's registry, which is the form the
        // profession check takes.
        class_6880<class_4158> poi = host.world().method_30349().method_30530(class_7924.field_41212)
                .method_40264(GamblingVillager.DEALER_POI_KEY).orElseThrow();
        assertTrue(dealer.standinIsHeldWorkstation(poi));

        // A dealer of each level is offered that level's trades.
        Map<Integer, Set<String>> expected = Map.of(
                1, Set.of("5 minecraft:emerald -> 1 syvovel:blackjack_table x12", "5 minecraft:emerald -> 1 syvovel:baccarat_table x12"),
                2, Set.of("8 minecraft:emerald -> 1 syvovel:roulette_table x10", "8 minecraft:emerald -> 1 syvovel:craps_table x10"),
                3, Set.of("12 minecraft:emerald -> 1 syvovel:poker_table x8", "12 minecraft:emerald -> 1 syvovel:video_poker_table x8"),
                4, Set.of("5 minecraft:emerald -> 1 syvovel:white_chip x16"),
                5, Set.of("20 minecraft:emerald -> 1 syvovel:red_chip x12"));
        for (int level = 1; level <= 5; level++) {
            // A new villager is made for each level, so offers from one level do not carry over
            // into the next.
            class_1646 v = class_1299.field_6077.method_5883(host.world());
            // Setting the profession and level together makes the villager's offers come from that
            // level alone.
            v.method_7195(v.method_7231().method_16921(dealer).method_16920(level));
            Set<String> offers = v.method_8264().stream().map(StartTest::offer).collect(Collectors.toSet());
            assertEquals(expected.get(level), offers, "level " + level);
        }
    }

    /**
     * Renders an offer as "5 minecraft:emerald -> 1 syvovel:white_chip x16": first stack count and
     * id, second stack count and id, then the value of method_8248.
     */
    static String offer(class_1914 o) {
        return o.method_19272().method_7947() + " " + itemId(o.method_19272()) + " -> "
                + o.method_8250().method_7947() + " " + itemId(o.method_8250()) + " x" + o.method_8248();
    }

    @Test void casinoCommandNeedsPermissionTwo() throws CommandSyntaxException {
        class_3222 alice = host.join("Alice");
        assertThrows(CommandSyntaxException.class,
                () -> host.dispatcher().execute("casino balance", new class_2168(host.server(), alice, 0)));
        // At level 2 it runs and returns 1, and a player who was given nothing sees a balance of
        // $0.
        assertEquals(1, host.dispatcher().execute("casino balance", new class_2168(host.server(), alice, 2)));
        assertEquals("Your chip balance: $0", host.messages("Alice").get(host.messages("Alice").size() - 1));
    }
}
