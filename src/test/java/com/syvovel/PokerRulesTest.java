package com.syvovel;

import static com.syvovel.poker.PokerGame.PlayerAction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.poker.PokerGame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import org.junit.jupiter.api.Test;

/** The Texas Hold'em rules PokerGame rests on: scoring, turns, folds, showdown, pots. */
class PokerRulesTest {
    private final PokerGame game = new PokerGame();
    private final UUID a = UUID.randomUUID(), b = UUID.randomUUID(), c = UUID.randomUUID();

    /**
     * Installs a scripted shuffle on the game (its private random, the only way to choose its cards): every hand
     * deals the given cards first, in order — two per seat from seat 0, then flop, turn and river. It undoes the
     * JDK shuffle (swap i-1 with nextInt(i)) from the deck as the game builds it, suits S H D C, ranks 2..A.
     */
    static void stackDeck(PokerGame game, String... draws) throws ReflectiveOperationException {
        List<String> deck = new ArrayList<>();
        for (String s : new String[] {"S", "H", "D", "C"})
            for (String r : "2 3 4 5 6 7 8 9 10 J Q K A".split(" ")) deck.add(r + s);
        List<String> target = new ArrayList<>(deck);
        target.removeAll(List.of(draws));
        for (int i = draws.length - 1; i >= 0; i--) target.add(draws[i]); // drawn from the end
        int[] answer = new int[deck.size() + 1];
        for (int i = deck.size(); i > 1; i--) {
            answer[i] = deck.indexOf(target.get(i - 1));
            Collections.swap(deck, i - 1, answer[i]);
        }
        Field rng = PokerGame.class.getDeclaredField("rng");
        rng.setAccessible(true);
        rng.set(game, new Random() {
            @Override public int nextInt(int bound) { return answer[bound]; }
        });
    }

    private void checkDown() {
        while (game.getPhase() != PokerGame.Phase.SHOWDOWN)
            game.handleAction(game.getSeats().get(game.getActionSeat()).uuid, CHECK, 0);
    }

    private int chips(UUID u) { return game.findPlayer(u).chips; }

    /** The wheel A-2-3-4-5 is a 5-high straight, the lowest one (and the lowest straight flush). */
    @Test
    void wheelIsTheLowestStraight() {
        List<String> board = List.of("3C", "4D", "5H", "9S", "JC");
        int wheel = game.evaluateHand(List.of("AS", "2D"), board);
        assertEquals("Straight", game.handName(wheel));
        assertTrue(wheel < game.evaluateHand(List.of("6S", "2H"), board), "below a 6-high straight");
        assertTrue(wheel > game.evaluateHand(List.of("3S", "3H"), board), "above three of a kind");

        List<String> hearts = List.of("3H", "4H", "5H", "KS", "QC");
        int wheelFlush = game.evaluateHand(List.of("AH", "2H"), hearts);
        assertEquals("Straight Flush", game.handName(wheelFlush));
        assertTrue(wheelFlush < game.evaluateHand(List.of("6H", "2H"), hearts), "below a 6-high straight flush");
        assertTrue(wheelFlush < game.evaluateHand(List.of("AH", "KH"), List.of("10H", "JH", "QH", "2C", "3D")),
                "below a royal flush");
    }

    /** Equal ranks compare by their kickers: pair, two pair, trips, and a flush's fifth card. */
    @Test
    void kickersBreakEqualRanks() {
        List<String> board = List.of("KS", "9D", "7C", "4H", "2S");
        assertTrue(game.evaluateHand(List.of("9H", "QC"), board) > game.evaluateHand(List.of("9S", "JC"), board), "pair");
        List<String> pairs = List.of("KS", "KD", "7C", "7H", "2S");
        assertTrue(game.evaluateHand(List.of("AH", "3C"), pairs) > game.evaluateHand(List.of("QH", "3D"), pairs), "two pair");
        List<String> trips = List.of("8S", "8D", "8C", "4H", "2S");
        assertTrue(game.evaluateHand(List.of("AH", "3C"), trips) > game.evaluateHand(List.of("KH", "QD"), trips), "trips");
        List<String> hearts = List.of("AH", "KH", "QH", "9H", "2C");
        assertTrue(game.evaluateHand(List.of("4H", "3C"), hearts) > game.evaluateHand(List.of("3H", "2D"), hearts), "flush");
    }

    /** A hand needs two stacks; only the seat to act may act, a check must match the bet; a fold hands over the pot. */
    @Test
    void turnsChecksAndFoldToWin() {
        game.addPlayer(a, "A", 1000);
        assertFalse(game.startRound(), "one player");
        game.addPlayer(b, "B", 0);
        assertFalse(game.startRound(), "one stack");
        game.findPlayer(b).chips = 1000;
        assertTrue(game.startRound());
        // Heads-up: A deals and posts the big blind (20), B the small blind (10) and acts first.
        assertEquals("Not your turn!", game.handleAction(a, FOLD, 0));
        assertEquals("Can't check — call 10 or fold.", game.handleAction(b, CHECK, 0));
        assertEquals(30, game.getPot());
        game.handleAction(b, FOLD, 0);
        assertEquals(PokerGame.Phase.SHOWDOWN, game.getPhase());
        assertEquals(1010, chips(a));
        assertEquals(990, chips(b));
        assertEquals("Not in a hand.", game.handleAction(a, CHECK, 0));
    }

    /** A player leaving mid-hand is folded and the hand goes on; the turn passes on when the leaver was to act. */
    @Test
    void leavingMidHandKeepsTheTurnOrder() {
        PokerGame other = new PokerGame();
        for (PokerGame g : List.of(game, other)) {
            g.addPlayer(a, "A", 1000);
            g.addPlayer(b, "B", 1000);
            g.addPlayer(c, "C", 1000);
            g.startRound(); // A deals, B small blind, C big blind, A acts first
            g.handleAction(a, CALL, 0);
            g.handleAction(b, CALL, 0);
        }
        game.removePlayer(a); // C, seated after A, is still to act
        assertTrue(game.handleAction(c, CHECK, 0).startsWith("Flop: "));
        assertEquals("B", game.getSeats().get(game.getActionSeat()).name, "first after the leaving dealer");
        assertEquals(60, game.getPot());

        other.removePlayer(c); // the last seat leaves on its turn: the betting round is complete
        assertEquals(PokerGame.Phase.FLOP, other.getPhase());
        assertEquals("B", other.getSeats().get(other.getActionSeat()).name);
    }

    /** Once no more than one unfolded player can still bet, the board is dealt out to showdown. */
    @Test
    void allInRunsTheBoardOut() {
        for (int stack : new int[] {500, 1000}) { // C goes all-in calling A, or covers A and can still bet
            PokerGame g = new PokerGame();
            g.addPlayer(a, "A", 500);
            g.addPlayer(b, "B", 1000);
            g.addPlayer(c, "C", stack);
            g.startRound(); // A deals, B small blind, C big blind, A acts first
            g.handleAction(a, ALL_IN, 0);
            g.handleAction(b, FOLD, 0);
            g.handleAction(c, CALL, 0);
            assertEquals(PokerGame.Phase.SHOWDOWN, g.getPhase(), "stack " + stack);
            assertEquals(5, g.getCommunity().size());
        }
    }

    /** A raise reopens the betting; at showdown the best hand takes the pot whichever seat holds it. */
    @Test
    void raiseReopensAndBestHandWinsShowdown() throws Exception {
        game.addPlayer(a, "A", 1000);
        game.addPlayer(b, "B", 1000);
        game.addPlayer(c, "C", 1000);
        // A pair of kings, a pair of queens, and C's jack-high flush (C holds the last seat).
        stackDeck(game, "KS", "KD", "QS", "QD", "7C", "2C", "9C", "4C", "JC", "3D", "5S");
        game.startRound(); // A deals, B small blind, C big blind, A acts first
        game.handleAction(a, CALL, 0);
        game.handleAction(b, RAISE, 0); // below the minimum: raised to 20 + 20
        assertEquals(40, game.getCurrentBet());
        game.handleAction(c, CALL, 0);
        assertEquals(PokerGame.Phase.PREFLOP, game.getPhase(), "A must answer the raise");
        game.handleAction(a, CALL, 0);
        assertEquals(PokerGame.Phase.FLOP, game.getPhase());
        checkDown();
        assertEquals("C wins 120 with Flush!", game.getLastAction());
        assertEquals(List.of(960, 960, 1080), List.of(chips(a), chips(b), chips(c)));
    }
}
