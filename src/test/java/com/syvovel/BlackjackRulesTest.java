package com.syvovel;

import static com.syvovel.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.BlackjackScreenHandler.GamePhase;
import java.nio.file.Path;
import net.fabricmc.loader.impl.HostRunner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 6: split, double and side-bet rules at the blackjack table, played through the screen with 100 chips,
 * $10 on the BET zone and the cards drawn from a scripted world random (deal order: player, dealer, player,
 * dealer; a split then draws hand 1's card, then hand 2's).
 * The client receives the message with "|" sent as "/".
 */
class BlackjackRulesTest {
    private static final int ZONE_Y = 223, BET_X = 300, PAIRS_X = 234, POKER_X = 366;

    /** $10 on the BET zone, then Deal with the scripted cards. */
    private static BlackjackScreenHandler deal(HostRunner host, String... cards) {
        script(host, cards(cards));
        host.clickAt(P, BET_X, ZONE_Y, 0);
        host.click(P, "Deal");
        return client(host, BlackjackScreenHandler.class);
    }

    /** Clicks the buttons in turn; each must be active. */
    private static void click(HostRunner host, String... labels) {
        for (String label : labels) assertTrue(host.click(P, label), label);
    }

    @Test
    void bustOnSplitHandStillSettlesHandOne(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        BlackjackScreenHandler bj = deal(host, "8H", "10S", "8D", "7C", "10H", "5C", "KD");
        click(host, "Split", "Stand", "Hit"); // hand 1 stands on 18, hand 2 8D 5C KD busts; dealer 17
        assertEquals(GamePhase.DONE, bj.getPhase());
        assertTrue(bj.getLastMessage().startsWith("Win! +20 / Split bust."), bj.getLastMessage());
        assertEquals(100, bj.getBalance());
    }

    @Test
    void doublingTheSplitHandDoublesItsOwnStake(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        BlackjackScreenHandler bj = deal(host, "8H", "10S", "8D", "QC", "10H", "3C", "KH");
        click(host, "Split", "Stand", "Dbl"); // hand 2 8D 3C doubled to 21 against the dealer's 20
        assertTrue(bj.getLastMessage().startsWith("Dealer wins. Lost 10 / Split +40"), bj.getLastMessage());
        assertEquals(110, bj.getBalance());
    }

    @Test
    void doublingHandOneMovesOnToTheSplitHandEvenOnABust(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        BlackjackScreenHandler bj = deal(host, "8H", "10S", "8D", "7C", "5H", "10C", "KD");
        click(host, "Split", "Dbl"); // hand 1 8H 5H KD busts on the double
        assertEquals(GamePhase.PLAYER, bj.getPhase());
        assertEquals("Now split hand...", bj.getLastMessage());
        assertEquals(70, bj.getBalance());
        click(host, "Stand"); // hand 2 on 18 beats the dealer's 17
        assertTrue(bj.getLastMessage().startsWith("Bust! Lost 20 / Split +20"), bj.getLastMessage());
        assertEquals(90, bj.getBalance());
    }

    @Test
    void twentyOnePlusThreeIsJudgedOnTheDealtCardsAfterASplit(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        host.clickAt(P, POKER_X, ZONE_Y, 0); // 21+3 side bet 10
        BlackjackScreenHandler bj = deal(host, "7H", "7S", "7D", "10C", "10H", "KC");
        assertEquals(10, bj.getSideBetPoker());
        click(host, "Split", "Stand", "Stand"); // 7H 10H and 7D KC, both push against the dealer's 17
        assertTrue(bj.getLastMessage().contains("/ 21+3 Trips +200"), bj.getLastMessage());
        assertEquals(300, bj.getBalance()); // 70 + 10 + 10 pushed + 210
    }

    @Test
    void rightClickOnASideBetZoneClearsTheSideBets(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        BlackjackScreenHandler bj = client(host, BlackjackScreenHandler.class);
        host.clickAt(P, PAIRS_X, ZONE_Y, 0);
        host.clickAt(P, POKER_X, ZONE_Y, 0);
        assertEquals(10, bj.getSideBetPairs());
        assertEquals(10, bj.getSideBetPoker());
        host.clickAt(P, PAIRS_X, ZONE_Y, 1);
        assertEquals(0, bj.getSideBetPairs());
        assertEquals(0, bj.getSideBetPoker());
        assertEquals("Side bets cleared.", bj.getLastMessage());
    }
}
