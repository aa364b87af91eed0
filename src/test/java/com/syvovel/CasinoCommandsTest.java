/*
 * Drives the /casino subcommands through a HostRunner server started fresh for each test, with
 * players joined by name. Each check uses the command's return value (1 on success, 0 on refusal),
 * the last chat message the player received, and the world or inventory afterwards. give is
 * checked by the exact chip mix it hands out, the drops printed to standard output, and its
 * refusals; dealer by the one villager it spawns and its eight offers in order; scan by the
 * nine-cell table it builds from a marker and by a second scan that finds nothing.
 */
package com.syvovel;

import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.item.GamblingItems;
import com.syvovel.villager.GamblingVillager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Items 2-4: /casino give, balance, dealer and scan. */
class CasinoCommandsTest {
    /**
     * Injected anew for each test, so every test's server starts in an empty directory.
     */
    @TempDir Path runDir;
    HostRunner host;

    /**
     * A server per test keeps joined players, placed blocks and entities from carrying over
     * between tests; stop runs even when a test fails.
     */
    @BeforeEach void start() { host = HostRunner.start(runDir); }
    @AfterEach void stop() { host.stop(); }

    static class_2338 pos(int x, int y, int z) { return new class_2338(x, y, z); }

    /**
     * Reads the newest message; List.get throws at index -1, so call it only after something has
     * replied to that player.
     */
    String lastMessage(String name) {
        List<String> m = host.messages(name);
        return m.get(m.size() - 1);
    }

    /** Total count per item in the player's main inventory. */
    Map<class_1792, Integer> counts(String name) {
        // Sums stack sizes by item across every non-empty slot, so two stacks of one chip give one
        // entry; an empty inventory gives an empty map.
        Map<class_1792, Integer> counts = new HashMap<>();
        for (class_1799 s : host.player(name).method_31548().field_7547)
            if (!s.method_7960()) counts.merge(s.method_7909(), s.method_7947(), Integer::sum);
        return counts;
    }

    @Test void giveSplitsGreedilyAndBalanceSumsTheChips() {
        host.join("Alice");
        assertEquals(1, host.command("Alice", "/casino give 1237"));
        assertEquals("Gave 1237 chips to Alice", lastMessage("Alice"));
        // Map equality also demands that no other item is held, so give must hand out exactly
        // these five chip kinds in these counts.
        assertEquals(Map.of(GamblingItems.GOLD_CHIP, 1, GamblingItems.BLACK_CHIP, 2, GamblingItems.GREEN_CHIP, 1,
                GamblingItems.BLUE_CHIP, 1, GamblingItems.WHITE_CHIP, 2), counts("Alice"));
        assertEquals(1, host.command("Alice", "/casino balance"));
        assertEquals("Your chip balance: $1237", lastMessage("Alice"));

        // Chips already held add up with the ones given: 1237 + 3 x 500 + 4 x 5.
        host.give("Alice", "syvovel:purple_chip", 3);
        host.give("Alice", "syvovel:red_chip", 4);
        host.command("Alice", "/casino balance");
        assertEquals("Your chip balance: $2757", lastMessage("Alice"));
    }

    /** Chips that do not fit a full inventory are dropped at the player's feet (the stand-in prints the drop). */
    @Test void giveIntoAFullInventoryDropsTheChips() {
        host.join("Alice");
        // Fills all 36 main slots with full stone stacks, so no chip can be inserted.
        host.give("Alice", "minecraft:stone", 36 * 64);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured so the printed drop lines can be read; the finally restores
        // it even if the command throws.
        System.setOut(new PrintStream(printed, true));
        try { host.command("Alice", "/casino give 30"); } finally { System.setOut(console); }
        // 30 comes out as one green and one red chip; with red worth 5, as the balance check
        // counts it, green makes up the other 25.
        assertTrue(printed.toString().contains("[drop] 1 x syvovel:green_chip at Alice's feet"), printed.toString());
        assertTrue(printed.toString().contains("[drop] 1 x syvovel:red_chip at Alice's feet"), printed.toString());
    }

    @Test void giveRejectsNonPositiveAmountsAndNonPlayerSources() {
        host.join("Alice");
        // A zero amount is refused with a 0 result, and the inventory stays empty.
        assertEquals(0, host.command("Alice", "/casino give 0"));
        assertTrue(counts("Alice").isEmpty());
        // The console is no player: both subcommands refuse with the error and give nothing.
        assertEquals(0, host.consoleCommand("/casino give 50"));
        assertEquals(0, host.consoleCommand("/casino balance"));
        assertTrue(counts("Alice").isEmpty());
        assertFalse(host.messages("Alice").stream().anyMatch(m -> m.contains("Gave")));
    }

    @Test void dealerSpawnsAtThePlayerWithTheEightOffers() {
        class_3222 alice = host.join("Alice");
        // Places Alice at 3.5 64 -2.5 so the spawn spot can be compared.
        alice.method_5808(3.5, 64, -2.5, 0, 0);
        assertEquals(1, host.command("Alice", "/casino dealer"));
        assertEquals("Spawned Dealer with all trades!", lastMessage("Alice"));
        List<class_1646> villagers = new ArrayList<>();
        for (class_1297 e : host.world().method_27909()) if (e instanceof class_1646 v) villagers.add(v);
        assertEquals(1, villagers.size());
        class_1646 dealer = villagers.get(0);
        // Positions are compared by their string form.
        assertEquals(new class_243(3.5, 64, -2.5).toString(), dealer.method_19538().toString());
        assertSame(GamblingVillager.DEALER_PROFESSION, dealer.method_7231().method_16924());
        assertEquals(5, dealer.method_7231().method_16925());
        assertEquals(250, dealer.method_19232());
        // Each offer is rendered as a string by StartTest::offer; List.equals makes the order of
        // the eight offers part of the check.
        List<String> offers = dealer.method_8264().stream().map(StartTest::offer).toList();
        assertEquals(List.of(
                "5 minecraft:emerald -> 1 syvovel:blackjack_table x12",
                "5 minecraft:emerald -> 1 syvovel:baccarat_table x12",
                "8 minecraft:emerald -> 1 syvovel:roulette_table x10",
                "8 minecraft:emerald -> 1 syvovel:craps_table x10",
                "12 minecraft:emerald -> 1 syvovel:poker_table x8",
                "12 minecraft:emerald -> 1 syvovel:video_poker_table x8",
                "5 minecraft:emerald -> 1 syvovel:white_chip x16",
                "20 minecraft:emerald -> 1 syvovel:red_chip x12"), offers);
    }

    @Test void scanTurnsAMarkerBesideDarkOakIntoATableFacingAwayFromTheDoor() {
        host.join("Alice"); // stands at block 0 64 0
        class_3218 world = host.world();
        // Marker on oak planks, dark oak planks one block east of them, a door three blocks east.
        host.set(3, 63, 3, "oak_planks");
        host.set(4, 63, 3, "dark_oak_planks");
        host.set(3, 64, 3, "jukebox");
        host.set(6, 64, 3, "oak_door");
        // A second marker on oak planks with no dark oak within two blocks stays a marker.
        host.set(-10, 63, -10, "oak_planks");
        host.set(-13, 63, -10, "dark_oak_planks");
        host.set(-10, 64, -10, "jukebox");

        assertEquals(1, host.command("Alice", "/casino scan"));
        assertEquals("Placed 1 poker table(s)!", lastMessage("Alice"));
        // The marker's spot becomes the table's middle-centre cell.
        class_2680 centre = world.method_8320(pos(3, 64, 3));
        assertTrue(centre.method_27852(GamblingBlocks.POKER_TABLE));
        assertEquals(PokerTableBlock.TablePart.MID_CENTRE, centre.method_11654(PokerTableBlock.PART));
        assertEquals(class_2350.field_11039, centre.method_11654(PokerTableBlock.FACING));
        // All nine cells, x 2..4 and z 2..4; the back row lies west; the centre is the dealer's workstation.
        int cells = 0;
        for (int x = 2; x <= 4; x++)
            for (int z = 2; z <= 4; z++)
                if (world.method_8320(pos(x, 64, z)).method_27852(GamblingBlocks.POKER_TABLE)) cells++;
        assertEquals(9, cells);
        assertEquals(PokerTableBlock.TablePart.BACK_CENTRE, world.method_8320(pos(2, 64, 3)).method_11654(PokerTableBlock.PART));
        // The centre cell must also be registered under the dealer's point-of-interest key.
        assertTrue(world.method_19494().standinTypeAt(pos(3, 64, 3)).orElseThrow()
                .method_40225(GamblingVillager.DEALER_POI_KEY));
        // This marker's dark oak lies three blocks west (-13 against -10), beyond the two-block
        // reach, so its block is left as it was.
        assertTrue(world.method_8320(pos(-10, 64, -10)).method_27852(class_2246.field_10223));

        // The marker is gone, so a second scan finds nothing and places no second table.
        assertEquals(0, host.command("Alice", "/casino scan"));
        assertEquals("No poker room markers found nearby. Use /casino spawn first!", lastMessage("Alice"));
        // Facing is read again to show the failed scan left the first table as it was.
        assertEquals(class_2350.field_11039, world.method_8320(pos(3, 64, 3)).method_11654(PokerTableBlock.FACING));
    }
}
