/*
 * Exercises /casino spawn and the completion of a lone poker table centre on a hosted server that
 * starts fresh before each test and stops after. tableCells counts table blocks in the 3x3 square
 * around a centre, so 9 means a whole table. villagers collects every class_1646 entity for dealer
 * checks. The spawn test runs the command once with no template, then again after writing a JSON
 * template, and checks that blocks landed relative to the player and that the marker became a
 * table. The tick test shows that loading a chunk only queues a table, and the next tick completes
 * it with one dealer.
 */
package com.syvovel;

import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.villager.GamblingVillager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Items 5 and 12: /casino spawn from the saved poker_room template, and tables completed on chunk load. */
class PokerRoomTest {
    @TempDir Path runDir;
    HostRunner host;

    @BeforeEach void start() { host = HostRunner.start(runDir); }
    @AfterEach void stop() { host.stop(); }

    static class_2338 pos(int x, int y, int z) { return new class_2338(x, y, z); }

    /**
     * Scans x0 - 1..x0 + 1 and z0 - 1..z0 + 1 at height y.
     */
    int tableCells(int x0, int z0, int y) {
        int n = 0;
        for (int x = x0 - 1; x <= x0 + 1; x++)
            for (int z = z0 - 1; z <= z0 + 1; z++)
                if (host.world().method_8320(pos(x, y, z)).method_27852(GamblingBlocks.POKER_TABLE)) n++;
        return n;
    }

    List<class_1646> villagers() {
        List<class_1646> list = new ArrayList<>();
        for (class_1297 e : host.world().method_27909()) if (e instanceof class_1646 v) list.add(v);
        return list;
    }

    @Test void spawnPlacesTheSavedRoomAndTurnsItsMarkersIntoTables() throws Exception {
        host.join("Alice"); // stands at block 0 64 0, the template's origin
        List<String> msgs = host.messages("Alice");

        // No template saved: the error, nothing placed.
        assertEquals(0, host.command("Alice", "/casino spawn"));
        assertEquals("Could not load poker_room.nbt!", msgs.get(msgs.size() - 1));
        assertTrue(host.world().method_8320(pos(2, 64, 2)).method_27852(class_2246.field_10124));

        // The template is read as JSON from generated/syvovel/structures under the run directory,
        // though the error message names poker_room.nbt.
        Path file = runDir.resolve("generated/syvovel/structures/poker_room.json");
        Files.createDirectories(file.getParent());
        // Positions are offsets from Alice's block at 0 64 0; the jukebox at (2, 0, 2) is the
        // table marker, and the jigsaw at (4, 1, 4) lands as cobblestone at 4 65 4.
        Files.writeString(file, """
                {"size":[5,2,5],"blocks":[
                  {"pos":[0,0,0],"state":"minecraft:oak_planks"},
                  {"pos":[2,0,2],"state":"minecraft:jukebox"},
                  {"pos":[0,0,2],"state":"minecraft:oak_door"},
                  {"pos":[4,1,4],"state":"minecraft:jigsaw"}]}""");
        assertEquals(1, host.command("Alice", "/casino spawn"));
        assertEquals("Poker room spawned! Table placed.", msgs.get(msgs.size() - 1));
        class_3218 world = host.world();
        assertTrue(world.method_8320(pos(0, 64, 0)).method_27852(class_2246.field_10161));
        assertTrue(world.method_8320(pos(4, 65, 4)).method_27852(class_2246.field_10445));
        assertTrue(world.method_8320(pos(0, 64, 2)).method_26204() instanceof class_2323);
        // The marker, with no planks under it, is the centre of a table facing away from the door in the west.
        class_2680 centre = world.method_8320(pos(2, 64, 2));
        assertEquals(PokerTableBlock.TablePart.MID_CENTRE, centre.method_11654(PokerTableBlock.PART));
        // The table faces field_11034, away from the door at (0, 2) on its west side.
        assertEquals(class_2350.field_11034, centre.method_11654(PokerTableBlock.FACING));
        assertEquals(9, tableCells(2, 2, 64));
    }

    @Test void loneTableCentreIsCompletedOnTickWithOneDealer() {
        // Only the centre is set, and chunk (2, 2) covers x and z 32..47, so it contains 40, 40.
        host.set(40, 64, 40, "syvovel:poker_table", "part=mid_centre", "facing=east");
        host.loadChunk(2, 2);
        // Chunk loads only queue the table; the work happens at the end of a server tick.
        assertEquals(1, tableCells(40, 40, 64));
        assertTrue(villagers().isEmpty());

        // One tick runs the queued work: the table gets all 9 cells and a dealer appears.
        host.tick(1);
        assertEquals(9, tableCells(40, 40, 64));
        assertEquals(PokerTableBlock.TablePart.BACK_CENTRE,
                host.world().method_8320(pos(41, 64, 40)).method_11654(PokerTableBlock.PART));
        List<class_1646> dealers = villagers();
        assertEquals(1, dealers.size());
        // The dealer stands at the block centre two east of the table centre, just past the back
        // cell.
        assertEquals(new class_243(42.5, 64, 40.5).toString(), dealers.get(0).method_19538().toString());
        assertSame(GamblingVillager.DEALER_PROFESSION, dealers.get(0).method_7231().method_16924());
        assertEquals(1, dealers.get(0).method_7231().method_16925());

        // Loading the chunk again finds the completed table and spawns no second dealer.
        host.loadChunk(2, 2);
        host.tick(1);
        assertEquals(1, villagers().size());
    }
}
