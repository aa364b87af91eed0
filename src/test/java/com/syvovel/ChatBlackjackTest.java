/*
 * Plays blackjack rounds over chat against the legacy BlackjackBlockEntity, with every card fixed
 * in advance by replacing the world's random source. setUp starts a server, joins Ann and places
 * the table; deal then scripts four draws, deals a game through BlackjackGameHelper and stores it
 * under Ann's UUID; any hit or stand that needs more cards must be scripted again before it is
 * sent. host.chat returns false when the table consumed the message and true when it went out as
 * plain chat, which tells a game command from ordinary talk.
 */
package com.syvovel;

import com.syvovel.block.GamblingBlocks;
import com.syvovel.blockentity.BlackjackBlockEntity;
import com.syvovel.blockentity.BlackjackGameHelper;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.screen.BlackjackScreenHandler;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ChatBlackjackTest {
    /**
     * Rank strings in the handler's order; a rank's index in this list is the value the random
     * must return to draw it.
     */
    private static final List<String> RANKS = Arrays.asList(BlackjackScreenHandler.RANKS);
    @TempDir Path dir;
    HostRunner host;
    class_3222 ann;
    BlackjackBlockEntity table;

    /** Installs a scripted random on the world: the named cards ("10♠", "4S") are drawn in order. */
    static void draws(class_1937 world, String... cards) throws Exception {
        Deque<Integer> ints = new ArrayDeque<>();
        for (String c : cards) {
            // Everything before the last character is the rank, so "10♠" gives "10".
            ints.add(RANKS.indexOf(c.substring(0, c.length() - 1)));
            String suit = c.substring(c.length() - 1);
            // Suits may be letters or symbols; the scheme that lacks the suit gives -1, so max
            // keeps the match: "♠" gives max(-1, 0) = 0, just as "S" gives max(0, -1) = 0.
            ints.add(Math.max("SHDC".indexOf(suit), "♠♥♦♣".indexOf(suit)));
        }
        // The world's random field is swapped by reflection, so every draw the game makes takes
        // the next value from the queue.
        Field random = class_1937.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(world, (class_5819) bound -> {
            // Drawing more than was scripted throws, and an unknown rank or suit (-1) or a value
            // at or past the requested bound fails the assertion.
            int v = ints.remove();
            assertTrue(v >= 0 && v < bound);
            return v;
        });
    }

    /** Ann at 0 64 0 and a blackjack table at 2 64 0 holding, as an older save does, the legacy block entity. */
    void setUp() {
        host = HostRunner.start(dir);
        ann = host.join("Ann");
        class_2338 pos = new class_2338(2, 64, 0);
        host.set(2, 64, 0, "syvovel:blackjack_table");
        table = new BlackjackBlockEntity(pos, GamblingBlocks.BLACKJACK_TABLE.method_9564());
        host.world().method_8438(table);
    }

    /** Deals Ann a round through the mod's helper from the scripted cards (player, dealer, player, dealer). */
    BlackjackBlockEntity.BlackjackGame deal(int bet, String p1, String d1, String p2, String d2) throws Exception {
        // Installs a new queue, so any cards left over from an earlier script are dropped.
        draws(host.world(), p1, d1, p2, d2);
        BlackjackBlockEntity.BlackjackGame game = BlackjackGameHelper.dealNewGame(host.world(), bet);
        table.storeGame(ann.method_5667(), game);
        return game;
    }

    String last() {
        List<String> m = host.messages("Ann");
        return m.get(m.size() - 1);
    }

    @Test
    void statusHitAndStandPlayTheRoundOtherChatPassesThrough() throws Exception {
        setUp();
        deal(10, "10♠", "9♦", "6♥", "7♣");

        assertFalse(host.chat("Ann", "status"));
        // 16 is 10 plus 6; only the dealer's first card is shown.
        assertEquals("Your hand: 10♠ 6♥ (16) | Dealer shows: 9♦ | Bet: 10 chips", last());

        draws(host.world(), "4S");
        // Padding and letter case are ignored, so " HIT " plays as hit.
        assertFalse(host.chat("Ann", " HIT "));
        assertEquals("Hit! 4S | Hand: 10♠ 6♥ 4S (20)", last());

        draws(host.world(), "8H");                        // dealer 16 draws 8 and busts
        assertFalse(host.chat("Ann", "stand"));
        List<String> m = host.messages("Ann");
        assertEquals(List.of("Standing with 20.", "Dealer reveals: 9♦ 7♣ -> 8H", "You: 20 | Dealer: 24", "You win! +20 chips!"),
                m.subList(m.size() - 4, m.size()));
        assertEquals(20, CasinoChipItem.countPlayerChips(ann));
        // A settled round is removed, so Ann's later chat passes through.
        assertNull(table.getGame(ann.method_5667()));

        assertTrue(host.chat("Ann", "hit me"));
        assertEquals("<Ann> hit me", last());
        assertTrue(host.chat("Ann", "status"), "no round left: plain chat");
        assertEquals("<Ann> status", last());
    }

    @Test
    void outcomesBustTwentyOneNaturalAndPush() throws Exception {
        setUp();
        deal(10, "10♠", "9♦", "6♥", "7♣");
        draws(host.world(), "KD");
        // 10, 6 and K make 26, and the round is settled and removed without a stand.
        host.chat("Ann", "hit");
        assertEquals("BUST! Dealer wins.", last());
        assertNull(table.getGame(ann.method_5667()));

        deal(10, "10♠", "10♦", "6♥", "8♣");
        draws(host.world(), "5C");                        // 21 stands by itself; dealer 18 draws nothing
        host.chat("Ann", "hit");
        assertEquals("You win! +20 chips!", last(), "a three-card 21 is paid 1:1");

        deal(10, "A♠", "10♦", "K♥", "7♣");                // natural 21 against 17
        host.chat("Ann", "stand");
        assertEquals("BLACKJACK! +25 chips!", last());

        deal(10, "10♠", "10♦", "8♥", "8♣");
        host.chat("Ann", "stand");
        assertEquals("Push — bet returned.", last());
        assertEquals(20 + 25 + 10, CasinoChipItem.countPlayerChips(ann));
    }

    @Test
    void chatPassesThroughWithoutAnActiveRoundNearby() throws Exception {
        setUp();
        table.startGame(ann.method_5667(), 10).state = BlackjackScreenHandler.GamePhase.BET;
        assertTrue(host.chat("Ann", "status"), "a round still in BET");

        deal(10, "10♠", "9♦", "6♥", "7♣");
        host.teleport("Ann", 8.5, 64, 0.5);               // table 6 blocks away
        assertTrue(host.chat("Ann", "stand"));
        assertNotNull(table.getGame(ann.method_5667()));

        host.teleport("Ann", 0.5, 64, 0.5);
        host.join("Bob");
        assertTrue(host.chat("Bob", "hit"), "Ann's round is not Bob's");
        // Ann's hand still holds its two dealt cards, so Bob's hit drew nothing into her round.
        assertEquals(2, table.getGame(ann.method_5667()).playerHand.size());
    }
}
