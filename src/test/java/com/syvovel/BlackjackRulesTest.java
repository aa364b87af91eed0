package com.syvovel;

import static com.syvovel.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.network.BlackjackPacketSender;
import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.BlackjackScreenHandler.Action;
import com.syvovel.screen.BlackjackScreenHandler.GamePhase;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.HostRunner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Split, double and side-bet rules at the blackjack table, played through the screen with 100 chips,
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

    /** Under an ace the dealer's blackjack waits for the stand, so insurance bought at the deal pays. */
    @Test
    void insuranceBoughtUnderAnAcePaysOnTheDealersBlackjack(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        BlackjackScreenHandler bj = deal(host, "10S", "AH", "7D", "KC");
        assertEquals("Dealer shows Ace — insurance?", bj.getLastMessage());
        click(host, "Ins", "Stand");
        assertTrue(bj.getLastMessage().startsWith("Ins +10! Dealer BJ! Lost 10"), bj.getLastMessage());
        assertEquals(100, bj.getBalance());
    }

    /** Ann's chat round at a legacy table, as ChatBlackjackTest sets it up, with these chips and a $10 bet. */
    private static ChatBlackjackTest chatRound(Path dir, int chips, String p1, String d1, String p2, String d2) throws Exception {
        ChatBlackjackTest chat = new ChatBlackjackTest();
        chat.dir = dir;
        chat.setUp();
        chat.host.command(P, "/casino give " + chips);
        chat.deal(10, p1, d1, p2, d2);
        return chat;
    }

    /** Chat splits the pairs dealt rounds carry, whose suits are symbols. */
    @Test
    void chatSplitsAPairOfDealtCards(@TempDir Path dir) throws Exception {
        ChatBlackjackTest chat = chatRound(dir, 10, "7♦", "10♠", "7♣", "8♥");
        ChatBlackjackTest.draws(chat.host.world(), "3S", "4H");
        assertFalse(chat.host.chat(P, "split"));
        assertEquals("Split! Hand 1: 7♦ 3S | Hand 2: 7♣ 4H", chat.last());
        assertEquals(0, chips(chat.host));
    }

    /** Chat settles insurance on a dealer blackjack, and the split hand even after hand 1 busts. */
    @Test
    void chatSettlesInsuranceAndTheSplitHand(@TempDir Path dir) throws Exception {
        ChatBlackjackTest chat = chatRound(dir, 5, "10♠", "A♦", "7♥", "K♣");
        chat.host.chat(P, "insure");
        chat.host.chat(P, "stand");
        List<String> m = chat.host.messages(P);
        assertEquals(List.of("Insurance pays! +15 chips!", "Dealer wins."), m.subList(m.size() - 2, m.size()));
        assertEquals(15, chips(chat.host));

        chat.deal(10, "8♠", "10♦", "8♥", "7♣");
        ChatBlackjackTest.draws(chat.host.world(), "6S", "10H", "KD");
        chat.host.chat(P, "split");                       // hand 1 8♠ 6S, hand 2 8♥ 10H
        chat.host.chat(P, "hit");                         // hand 1 busts; hand 2 on 18 beats the dealer's 17
        assertEquals("Split hand 18: +20 chips!", chat.last());
        assertEquals(25, chips(chat.host));
        assertNull(chat.table.getGame(chat.ann.method_5667()));
    }

    /** A chat stake no whole chip fits is taken from a larger chip, gold too, with the change given back. */
    @Test
    void chatStakesAreTakenInFullFromLargerChips(@TempDir Path dir) throws Exception {
        ChatBlackjackTest chat = chatRound(dir, 1000, "8♠", "A♦", "8♥", "9♣");
        chat.table.getGame(chat.ann.method_5667()).bet = 30;
        chat.host.chat(P, "insure");                      // 15 from the one gold chip
        assertEquals(985, chips(chat.host));
        ChatBlackjackTest.draws(chat.host.world(), "2S", "3H");
        chat.host.chat(P, "split");                       // 25 and 5 more, from a larger chip
        assertEquals(955, chips(chat.host));
    }

    /** Chat insurance is bought once a round; a second "insure" takes nothing. */
    @Test
    void chatInsuranceIsBoughtOnce(@TempDir Path dir) throws Exception {
        ChatBlackjackTest chat = chatRound(dir, 10, "10♠", "A♦", "7♥", "K♣");
        chat.host.chat(P, "insure");
        chat.host.chat(P, "insure");
        assertEquals("Insurance already placed!", chat.last());
        assertEquals(5, chips(chat.host));
        chat.host.chat(P, "stand");                       // the dealer's blackjack pays 3 x 5
        assertEquals(20, chips(chat.host));
    }

    /** Chat splits once a round; hand 1 paired again does not split again. */
    @Test
    void chatSplitsOnce(@TempDir Path dir) throws Exception {
        ChatBlackjackTest chat = chatRound(dir, 20, "8♠", "10♦", "8♥", "7♣");
        ChatBlackjackTest.draws(chat.host.world(), "8S", "3H", "2D", "4C");
        chat.host.chat(P, "split");                       // hand 1 8♠ 8S, hand 2 8♥ 3H
        chat.host.chat(P, "split");
        assertEquals("Can only split on first two cards!", chat.last());
        assertEquals(10, chips(chat.host));
        assertEquals(List.of("8♥", "3H"), chat.table.getGame(chat.ann.method_5667()).splitHand);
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

    /** A second Deal sent before the first one's reply (a double click) leaves the hand in play alone. */
    @Test
    void aSecondDealDuringTheHandIsIgnored(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        script(host, cards("10S", "9H", "7D", "8C", "5S", "6H", "4D", "3C"));
        host.clickAt(P, BET_X, ZONE_Y, 0);
        host.client(P).standinRun(() -> { BlackjackPacketSender.send(Action.DEAL); BlackjackPacketSender.send(Action.DEAL); });
        host.runAll();
        BlackjackScreenHandler bj = client(host, BlackjackScreenHandler.class);
        assertEquals(List.of("10S", "7D"), bj.getPlayerHand());
        assertEquals(90, bj.getBalance());
    }

    /** The table's sync to nearby clients carries no cards, so the dealer's hole card stays on the server. */
    @Test
    void tableSyncCarriesNoCards(@TempDir Path dir) throws Exception {
        ChatBlackjackTest chat = chatRound(dir, 10, "10♠", "9♦", "6♥", "7♣");
        String sync = chat.table.method_16887(chat.host.world().method_30349()).toString();
        assertFalse(sync.contains("7♣") || sync.contains("10♠"), sync);
    }

    /** Each frame darkens the world behind the table once (0xC0 alpha at the top edge, not that twice). */
    @Test
    void theBackgroundIsDrawnOncePerFrame(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        assertEquals(0xC0101010, host.render(P, 1).getRGB(0, 0));
    }
}
