/*
 * Places the two multi-cell tables and checks each cell's block, part and facing, which cell holds
 * the block entity, and that breaking any one cell clears the rest. Placement is all-or-nothing:
 * one occupied cell refuses the whole table. Cells are laid out from the clicked cell according to
 * the player's facing. The poker test also checks the dealer point of interest claimed at its
 * centre and released on break. A third test checks that mirroring with class_2415.field_11302
 * leaves every cell unchanged.
 */
package com.syvovel;

import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.block.CrapsTableBlock;
import com.syvovel.block.GamblingBlocks;
import com.syvovel.block.PokerTableBlock;
import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.blockentity.PokerTableBlockEntity;
import com.syvovel.villager.GamblingVillager;
import java.nio.file.Path;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_1269;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The craps (2x3) and poker (3x3) tables fill every cell from the clicked one and go as one. */
class MultiCellTablesTest {
    @TempDir Path dir;

    /**
     * Every position in these tests is on layer y 64.
     */
    private static class_2338 at(int x, int z) { return new class_2338(x, 64, z); }

    /** Player at (0.5, 64, 0.5) facing south: "back" is +z (away), the player's right is -x (west). */
    @Test
    void crapsTableFillsSixCellsAndBreaksAsOne() {
        HostRunner host = HostRunner.start(dir);
        host.join("Alex");
        class_3218 w = host.world();
        // A cell already taken refuses the whole table and places nothing.
        host.set(-1, 64, 4, "cobblestone");
        assertEquals(class_1269.field_5814, host.place("Alex", "syvovel:craps_table", 0, 64, 5, class_2350.field_11035));
        // The clicked cell (0, 5) is still air, so the refusal placed nothing at all.
        assertTrue(w.method_8320(at(0, 5)).method_27852(class_2246.field_10124));
        host.set(-1, 64, 4, "air");

        assertEquals(class_1269.field_5812, host.place("Alex", "syvovel:craps_table", 0, 64, 5, class_2350.field_11035));
        // Facing south from (0, 5), the table spans x 0 (left) to -1 (right) and z 4 (front) to 6
        // (back), two wide and three deep.
        Object[][] cells = {
                {at(0, 6), CrapsTableBlock.TablePart.BACK_LEFT}, {at(-1, 6), CrapsTableBlock.TablePart.BACK_RIGHT},
                {at(0, 5), CrapsTableBlock.TablePart.MID_LEFT}, {at(-1, 5), CrapsTableBlock.TablePart.MID_RIGHT},
                {at(0, 4), CrapsTableBlock.TablePart.FRONT_LEFT}, {at(-1, 4), CrapsTableBlock.TablePart.FRONT_RIGHT}};
        for (Object[] c : cells) {
            class_2680 s = w.method_8320((class_2338) c[0]);
            assertTrue(s.method_27852(GamblingBlocks.CRAPS_TABLE), "craps cell at " + c[0]);
            assertEquals(c[1], s.method_11654(CrapsTableBlock.PART), "part at " + c[0]);
            assertEquals(class_2350.field_11035, s.method_11654(CrapsTableBlock.FACING));
        }
        // Only the back-left anchor (0, 6) holds the entity; the other cells hold none.
        assertInstanceOf(CasinoTableEntity.class, w.method_8321(at(0, 6)), "the anchor holds the table entity");
        assertNull(w.method_8321(at(0, 5)));

        // Breaking a corner away from the anchor still clears all six cells and the anchor's
        // entity.
        host.breakBlock("Alex", -1, 64, 4); // the front right corner
        for (Object[] c : cells) assertTrue(w.method_8320((class_2338) c[0]).method_27852(class_2246.field_10124), "air at " + c[0]);
        assertNull(w.method_8321(at(0, 6)));
    }

    @Test
    void pokerTableFillsNineCellsClaimsTheDealerPointAndBreaksAsOne() {
        HostRunner host = HostRunner.start(dir);
        host.join("Alex");
        class_3218 w = host.world();
        assertEquals(class_1269.field_5812, host.place("Alex", "syvovel:poker_table", 0, 64, 5, class_2350.field_11035));
        PokerTableBlock.TablePart[] parts = PokerTableBlock.TablePart.values(); // BACK_LEFT..FRONT_RIGHT, rows of three
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // col 0..2 maps to x 1, 0, -1 and row 0..2 maps to z 6, 5, 4; for example, row 1
                // col 1 is (0, 5), the centre, with part index 4.
                class_2338 pos = at(1 - col, 6 - row); // left is east (+x), back is south (+z)
                class_2680 s = w.method_8320(pos);
                assertTrue(s.method_27852(GamblingBlocks.POKER_TABLE), "poker cell at " + pos);
                assertEquals(parts[row * 3 + col], s.method_11654(PokerTableBlock.PART), "part at " + pos);
                assertEquals(class_2350.field_11035, s.method_11654(PokerTableBlock.FACING));
                // Only the centre, the clicked cell, holds the poker block entity.
                if (row == 1 && col == 1) assertInstanceOf(PokerTableBlockEntity.class, w.method_8321(pos));
                else assertNull(w.method_8321(pos), "no entity at " + pos);
            }
        }
        assertTrue(w.method_19494().standinTypeAt(at(0, 5)).orElseThrow().method_40225(GamblingVillager.DEALER_POI_KEY),
                "the centre is the dealer's point of interest");

        // A block that replaced a cell is left alone when the table is broken.
        host.set(1, 64, 4, "cobblestone");
        // Breaking the opposite corner (-1, 6) clears the other eight cells.
        host.breakBlock("Alex", -1, 64, 6); // the back right corner
        for (int x = -1; x <= 1; x++) {
            for (int z = 4; z <= 6; z++) {
                // Skips the cobblestone cell, which is checked separately.
                if (x == 1 && z == 4) continue;
                assertTrue(w.method_8320(at(x, z)).method_27852(class_2246.field_10124), "air at " + x + " " + z);
            }
        }
        assertTrue(w.method_8320(at(1, 4)).method_27852(class_2246.field_10445), "the cobblestone stays");
        assertNull(w.method_8321(at(0, 5)));
        assertTrue(w.method_19494().standinTypeAt(at(0, 5)).isEmpty(), "the dealer point is released");
    }

    /** A structure placed with no mirroring runs the mirror hook with NONE: every cell keeps its part. */
    @Test
    void pokerTableCellsKeepTheirPartsWithNoMirror() {
        HostRunner host = HostRunner.start(dir);
        host.join("Alex");
        host.place("Alex", "syvovel:poker_table", 0, 64, 5, class_2350.field_11035);
        for (int x = -1; x <= 1; x++) {
            for (int z = 4; z <= 6; z++) {
                class_2680 s = host.world().method_8320(at(x, z));
                // Each cell's state must come back equal from the mirror hook.
                assertEquals(s, GamblingBlocks.POKER_TABLE.method_9569(s, class_2415.field_11302), "cell at " + x + " " + z);
            }
        }
    }
}
