/*
 * Plays Texas Hold'em at a poker table through HostRunner, one client per player. table() starts
 * the host, places the table and keeps the host in a field, so every test calls it first. A player
 * sits by using any cell of the table with chips in the inventory, and those chips move onto the
 * seat. The first test stacks the deck, plays one heads-up hand with button clicks and reads each
 * client's handler. The second test checks the refusal without chips and the seat limit.
 */
package com.syvovel;

import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.blockentity.PokerTableBlockEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.poker.PokerGame;
import com.syvovel.screen.PokerScreen;
import com.syvovel.screen.PokerScreenHandler;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Texas Hold'em at a placed poker table, each player through its own client's poker screen. */
class PokerTableTest {
    @TempDir Path dir;

    /**
     * Set only by table(); join, use, click and the other helpers below work on it afterwards.
     */
    private HostRunner host;

    /** A poker table centred on (0, 64, 5); the players stand at (0.5, 64, 0.5). */
    private PokerTableBlockEntity table() {
        host = HostRunner.start(dir);
        host.join("Dealer");
        host.place("Dealer", "syvovel:poker_table", 0, 64, 5, class_2350.field_11035);
        // The block entity is read back from the centre position passed to place, so the cast
        // holds only while the centre cell carries the PokerTableBlockEntity.
        return (PokerTableBlockEntity) host.world().method_8321(new class_2338(0, 64, 5));
    }

    private PokerScreenHandler view(String name) {
        // Checked before the cast so that a missing or different screen fails here with a clear
        // message, not with a ClassCastException.
        assertInstanceOf(PokerScreen.class, host.screen(name));
        // This is the handler on the player's client, so it holds state as that client received
        // it, including the hidden cards.
        return (PokerScreenHandler) host.client(name).field_1724.field_7512;
    }

    /**
     * Counts the value of the chips in the inventory, not the number of items.
     */
    private int chips(String name) { return CasinoChipItem.countPlayerChips(host.player(name)); }

    @Test
    void twoPlayersPlayAHandAndLeaveWithTheirStacks() throws Exception {
        PokerTableBlockEntity table = table();
        for (String name : List.of("Alice", "Bob")) {
            host.join(name);
            host.give(name, "syvovel:black_chip", 5);
        }
        // The table is centred on (0, 64, 5), so both corner clicks show that any cell of the
        // table seats a player.
        host.use("Alice", 1, 64, 6); // a corner cell
        host.use("Bob", -1, 64, 4);  // the opposite corner
        assertEquals(0, chips("Alice"), "the chips went onto the table");
        // Five black chips come to 500 per seat, in join order: Alice at seat 0, Bob at seat 1.
        assertEquals(List.of(500, 500), table.getGame().getSeats().stream().map(p -> p.chips).toList());

        // Cards are dealt in this order: Alice AH AD, Bob KS KC, then the five community cards.
        PokerRulesTest.stackDeck(table.getGame(), "AH", "AD", "KS", "KC", "2C", "7D", "9H", "JS", "4C");
        host.click("Alice", "Start Hand");
        // Heads-up: Alice deals and posts the big blind, Bob the small blind and acts first.
        PokerScreenHandler bobView = view("Bob");
        assertEquals(PokerGame.Phase.PREFLOP, bobView.getPhase());
        // The pot holds only the two blinds here.
        assertEquals(30, bobView.getPot());
        // Seat 0 is Alice, so Bob's view masks her cards while it shows his own.
        assertEquals(List.of("??", "??"), bobView.getSeats().get(0).cards, "Alice's cards are hidden from Bob");
        assertEquals(List.of("KS", "KC"), bobView.getSeats().get(1).cards);

        // Bob calls up to the big blind, and Alice then raises to a bet of 60.
        host.click("Bob", "Call");
        host.type("Alice", "60"); // into the raise field, after its "0"
        host.click("Alice", "Raise");
        assertEquals(60, bobView.getCurrentBet());
        // Bob calls the 60, so each puts in 60 and the pot reaches 120.
        host.click("Bob", "Call");
        // Checking through flop, turn and river leaves no bet to call, and the hand reaches
        // showdown.
        for (int street = 0; street < 3; street++) {
            host.click("Bob", "Check");
            host.click("Alice", "Check");
        }
        PokerScreenHandler aliceView = view("Alice");
        assertEquals(PokerGame.Phase.SHOWDOWN, aliceView.getPhase());
        assertEquals(List.of("2C", "7D", "9H", "JS", "4C"), aliceView.getCommunity());
        // Aces beat kings on a board that pairs neither.
        assertEquals("Alice wins 120 with Pair!", aliceView.getLastAction());
        assertEquals(List.of("KS", "KC"), aliceView.getSeats().get(1).cards, "shown at showdown");

        host.click("Alice", "Leave Table");
        host.click("Bob", "Leave Table");
        assertNull(host.screen("Alice"));
        // Alice's 500 less her 60 plus the pot of 120 makes 560, and Bob's 500 less 60 makes 440.
        assertEquals(560, chips("Alice"));
        assertEquals(440, chips("Bob"));
        // Leaving empties the seat and pays out its stack.
        assertTrue(table.getGame().getSeats().isEmpty());
    }

    /** No chips: refused with a message. A seventh player at a full table keeps its chips, unseated. */
    @Test
    void joinIsRefusedWithoutChipsOrAtAFullTable() {
        PokerTableBlockEntity table = table();
        host.join("Broke");
        // Broke has no chips, so the click opens no screen and adds no seat.
        host.use("Broke", 0, 64, 5);
        assertNull(host.screen("Broke"));
        assertTrue(host.messages("Broke").contains("You need chips to sit down! Get chips from the Chip Exchange."));
        assertTrue(table.getGame().getSeats().isEmpty());

        for (int i = 1; i <= PokerGame.MAX_PLAYERS + 1; i++) {
            host.join("P" + i);
            // Four green chips are worth 100 each time, as the assertion for P7 shows.
            host.give("P" + i, "syvovel:green_chip", 4);
            host.use("P" + i, 0, 64, 5);
        }
        // The loop runs one past MAX_PLAYERS, so only the last joiner finds the table full.
        assertEquals(PokerGame.MAX_PLAYERS, table.getGame().getSeats().size());
        assertEquals(0, chips("P6"));
        assertEquals(100, chips("P7"), "the seventh keeps every chip");
        // The refused player has no seat for its UUID.
        assertNull(table.getGame().findPlayer(host.player("P7").method_5667()));
        assertNull(host.screen("P7"));
    }
}
