/*
 * Checks that casino table state survives a write and a read of its NBT compound. seated() builds
 * a world where a player took chips by command and used the blackjack table at AT, which puts a
 * balance on that player's seat. The first test saves a seat ledger and a stored blackjack round,
 * reads both into a second host and checks that the balance, the payout on close and every field
 * of the round come back. The second test checks that reading replaces what an entity held and
 * does not merge with it.
 */
package com.syvovel;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.blockentity.BlackjackBlockEntity;
import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.screen.BlackjackScreen;
import com.syvovel.screen.BlackjackScreenHandler;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class SavedDataTest {
    /**
     * Matches the position used by place and use in seated(), so tableAt finds the table placed
     * there.
     */
    private static final class_2338 AT = new class_2338(2, 64, 0);
    @TempDir Path dir;

    /** A world with the player seated (through the table's screen) at a blackjack table at 2 64 0 with that many chips. */
    private static HostRunner seated(Path runDir, String name, int chips) {
        HostRunner host = HostRunner.start(runDir);
        host.join(name);
        // The chips come from the casino command, and using the table then moves them onto the
        // seat ledger.
        host.command(name, "/casino give " + chips);
        host.place(name, "syvovel:blackjack_table", 2, 64, 0);
        host.use(name, 2, 64, 0);
        return host;
    }

    private static CasinoTableEntity tableAt(HostRunner host) {
        return (CasinoTableEntity) host.world().method_8321(AT);
    }

    /**
     * Builds a round in memory, so the tests can store it without playing one.
     */
    private static BlackjackBlockEntity.BlackjackGame round(int bet, BlackjackScreenHandler.GamePhase state, List<String> player,
                                                           List<String> dealer, List<String> split) {
        BlackjackBlockEntity.BlackjackGame g = new BlackjackBlockEntity.BlackjackGame();
        g.bet = bet;
        // A split bet equals the main bet only when a split hand is given, and is 0 otherwise.
        g.splitBet = split.isEmpty() ? 0 : bet;
        // Integer division: a bet of 10 gives insurance 5, and a bet of 5 gives 2.
        g.insuranceBet = bet / 2;
        g.state = state;
        g.playerHand.addAll(player);
        g.dealerHand.addAll(dealer);
        g.splitHand.addAll(split);
        return g;
    }

    @Test
    void seatLedgerAndRoundsSurviveSaveAndLoad() {
        HostRunner before = seated(dir.resolve("before"), "Ann", 130);
        UUID ann = before.player("Ann").method_5667();
        // The seat ledger is captured as a compound with the world's registries.
        class_2487 tableNbt = tableAt(before).method_38244(before.world().method_30349());
        // A separate entity that is not placed in the world serves only to carry Ann's round into
        // its own compound.
        BlackjackBlockEntity rounds = new BlackjackBlockEntity(AT, GamblingBlocks.BLACKJACK_TABLE.method_9564());
        rounds.storeGame(ann, round(10, BlackjackScreenHandler.GamePhase.PLAYER, List.of("8S", "3H"), List.of("AS", "6C"), List.of("8D", "KC")));
        class_2487 roundsNbt = rounds.method_38244(before.world().method_30349());

        // the saved world is loaded again: same table, same block entity data, Ann comes back
        HostRunner after = HostRunner.start(dir.resolve("after"));
        // Ann rejoins the second world under the same name, so her UUID matches the key saved in
        // both compounds.
        class_3222 player = after.join("Ann");
        after.set(2, 64, 0, "syvovel:blackjack_table");
        // The saved ledger is read into the table that was freshly set at AT.
        tableAt(after).standinReadNbt(tableNbt, after.world().method_30349());
        // The balance comes back from the compound alone, since Ann holds no chips in this world.
        assertEquals(130, tableAt(after).getBalance(ann));

        after.use("Ann", 2, 64, 0);
        assertEquals(130, ((BlackjackScreen) after.screen("Ann")).standinHandler().getBalance(), "the seat's balance, not a new sweep");
        after.close("Ann");
        // Closing the screen pays the seat balance of 130 back into Ann's inventory and frees the
        // seat.
        assertEquals(130, CasinoChipItem.countPlayerChips(player));
        assertFalse(tableAt(after).isSeated(ann));

        BlackjackBlockEntity loaded = new BlackjackBlockEntity(AT, GamblingBlocks.BLACKJACK_TABLE.method_9564());
        // The new entity is added to the second world before its compound is read.
        after.world().method_8438(loaded);
        loaded.standinReadNbt(roundsNbt, after.world().method_30349());
        BlackjackBlockEntity.BlackjackGame g = loaded.getGame(ann);
        assertEquals(List.of("8S", "3H"), g.playerHand);
        assertEquals(List.of("AS", "6C"), g.dealerHand);
        assertEquals(List.of("8D", "KC"), g.splitHand);
        // Bet, split bet and insurance come back as 10, 10 and 5, as built by round().
        assertEquals(List.of(10, 10, 5), List.of(g.bet, g.splitBet, g.insuranceBet));
        assertEquals(BlackjackScreenHandler.GamePhase.PLAYER, g.state);
        assertFalse(after.chat("Ann", "status"), "the loaded round is played on");
        List<String> m = after.messages("Ann");
        // The hand 8S 3H totals 11, the split hand 8D KC totals 18, and only the dealer's first
        // card, AS, is shown.
        assertEquals(List.of("Your hand: 8S 3H (11) | Dealer shows: AS | Bet: 10 chips", "Split hand: 8D KC (18)"),
                m.subList(m.size() - 2, m.size()));
    }

    @Test
    void readingReplacesWhatTheBlockEntityHeld() {
        HostRunner annWorld = seated(dir.resolve("ann"), "Ann", 25);
        UUID ann = annWorld.player("Ann").method_5667();
        class_2487 annLedger = tableAt(annWorld).method_38244(annWorld.world().method_30349());
        HostRunner bobWorld = seated(dir.resolve("bob"), "Bob", 40);
        UUID bob = bobWorld.player("Bob").method_5667();
        CasinoTableEntity table = tableAt(bobWorld);

        // Ann's ledger read into Bob's table gives her a balance of 25 and drops Bob's own seat,
        // so reading replaces the ledger.
        table.standinReadNbt(annLedger, bobWorld.world().method_30349());
        assertEquals(25, table.getBalance(ann));
        assertFalse(table.isSeated(bob));
        // An empty compound leaves no seat at all.
        table.standinReadNbt(new class_2487(), bobWorld.world().method_30349());
        assertFalse(table.isSeated(ann), "a table saved before any seat holds none");

        BlackjackBlockEntity saved = new BlackjackBlockEntity(AT, GamblingBlocks.BLACKJACK_TABLE.method_9564());
        saved.storeGame(ann, round(5, BlackjackScreenHandler.GamePhase.DONE, List.of("9C", "9H", "2D"), List.of("KS", "QS"), List.of()));
        BlackjackBlockEntity live = new BlackjackBlockEntity(AT, GamblingBlocks.BLACKJACK_TABLE.method_9564());
        // The live entity holds a round for Bob and a different one for Ann before the read.
        live.storeGame(bob, round(50, BlackjackScreenHandler.GamePhase.PLAYER, List.of("AS", "AD"), List.of("5C", "6C"), List.of()));
        live.storeGame(ann, round(1, BlackjackScreenHandler.GamePhase.BET, List.of(), List.of(), List.of()));

        // After the read, only the rounds from the saved compound remain, so Bob's round is gone
        // and Ann's is overwritten.
        live.standinReadNbt(saved.method_38244(bobWorld.world().method_30349()), bobWorld.world().method_30349());
        assertNull(live.getGame(bob));
        assertEquals(List.of("9C", "9H", "2D"), live.getGame(ann).playerHand);
        // The split bet is 0 because the split hand is empty, and insurance is 5 / 2 = 2.
        assertEquals(List.of(5, 0, 2), List.of(live.getGame(ann).bet, live.getGame(ann).splitBet, live.getGame(ann).insuranceBet));
        assertEquals(BlackjackScreenHandler.GamePhase.DONE, live.getGame(ann).state);
        assertTrue(live.getGame(ann).splitHand.isEmpty());
    }
}
