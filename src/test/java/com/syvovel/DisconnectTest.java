/*
 * Checks that a disconnect pays back chips held at every casino and poker table near the player,
 * and leaves a distant table alone. Ann stakes 100 at a poker table and 30 at a blackjack table
 * through normal use. Two more tables get a saved seat for her by reading a ledger built with
 * ledger. After disconnect her inventory must hold exactly 100 + 30 + 7, each near table must have
 * dropped her seat, and the far table must still hold its 50.
 */
package com.syvovel;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.blockentity.PokerTableBlockEntity;
import com.syvovel.item.CasinoChipItem;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class DisconnectTest {

    /** NBT of a seat ledger holding one player's balance, as a saved table holds it. */
    private static class_2487 ledger(UUID id, int balance) {
        // One seat compound with the player's uuid and integer balance, wrapped in a list under
        // "seated" so the table reads it back as a seat.
        class_2487 seat = new class_2487();
        seat.method_25927("uuid", id);
        seat.method_10569("balance", balance);
        class_2499 list = new class_2499();
        list.add(seat);
        class_2487 nbt = new class_2487();
        nbt.method_10566("seated", list);
        return nbt;
    }

    @Test
    void disconnectPaysBackChipsAtNearbyCasinoAndPokerTablesOnce(@TempDir Path dir) {
        HostRunner host = HostRunner.start(dir);
        class_3222 ann = host.join("Ann");                 // stands at 0 64 0

        host.command("Ann", "/casino give 100");
        host.place("Ann", "syvovel:poker_table", 0, 64, -4);
        host.use("Ann", 0, 64, -4);                         // joins the hand with 100
        // Closing the poker screen leaves the 100 staked at the table, so they are not back in the
        // inventory.
        host.close("Ann");                                  // the poker screen keeps the stack at the table
        PokerTableBlockEntity poker = (PokerTableBlockEntity) host.world().method_8321(new class_2338(0, 64, -4));
        assertNotNull(poker.getGame().findPlayer(ann.method_5667()));

        host.command("Ann", "/casino give 30");
        host.place("Ann", "syvovel:blackjack_table", 2, 64, 0);
        host.use("Ann", 2, 64, 0);                          // sits with 30, screen still open

        // tables from the saved world that still hold a seat for Ann: one near, one out of range
        host.set(-3, 64, 3, "syvovel:baccarat_table");
        host.set(20, 64, 0, "syvovel:roulette_table");
        CasinoTableEntity near = (CasinoTableEntity) host.world().method_8321(new class_2338(-3, 64, 3));
        CasinoTableEntity far = (CasinoTableEntity) host.world().method_8321(new class_2338(20, 64, 0));
        // The ledgers are read straight into the entities, as if the world had been loaded from
        // disk with Ann seated.
        near.standinReadNbt(ledger(ann.method_5667(), 7), host.world().method_30349());
        far.standinReadNbt(ledger(ann.method_5667(), 50), host.world().method_30349());
        // All 130 given chips sit on tables, so the inventory starts empty.
        assertEquals(0, CasinoChipItem.countPlayerChips(ann));

        host.disconnect("Ann");

        // 100 from poker, 30 from blackjack and 7 from the near baccarat seat; the far 50 is not
        // added, and paying any table twice would exceed 137.
        assertEquals(100 + 30 + 7, CasinoChipItem.countPlayerChips(ann));
        assertNull(poker.getGame().findPlayer(ann.method_5667()));
        assertFalse(near.isSeated(ann.method_5667()));
        assertFalse(((CasinoTableEntity) host.world().method_8321(new class_2338(2, 64, 0))).isSeated(ann.method_5667()));
        assertEquals(50, far.getBalance(ann.method_5667()), "a table out of range keeps the seat");
    }
}
