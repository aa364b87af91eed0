package com.syvovel.poker;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Server-authoritative Texas Hold'em game state.
 * Manages up to MAX_PLAYERS players in a single shared game instance.
 */
public class PokerGame {

    public static final int MAX_PLAYERS = 6;
    public static final int MIN_PLAYERS = 2;
    // Standard blinds (small/big) — scaled to chip values
    public static final int SMALL_BLIND = 10;
    public static final int BIG_BLIND   = 20;

    // Phase constants
    public enum Phase { WAITING, PREFLOP, FLOP, TURN, RIVER, SHOWDOWN }

    // Per-player action names
    public enum PlayerAction { FOLD, CHECK, CALL, RAISE, ALL_IN }

    public static class PokerPlayer {
        public final UUID uuid;
        public String name;
        public int chips;         // current chip stack
        public int currentBet;    // chips bet this betting round
        public int totalPotContrib; // for side pot tracking (we use simple pool)
        public List<String> hand = new ArrayList<>();   // "2H" .. "AS"
        public boolean folded;
        public boolean allIn;
        public boolean hasActed;

        public PokerPlayer(UUID uuid, String name, int chips) {
            this.uuid = uuid;
            this.name = name;
            this.chips = chips;
            this.currentBet = 0;
            this.totalPotContrib = 0;
            this.folded = false;
            this.allIn = false;
            this.hasActed = false;
        }

        /**
         * Format is uuid:name:chips:currentBet:folded:allIn:cards, e.g.
         * "...:Alex:980:20:0:0:AH,10D"; hidden cards become "??,??", and an empty hand leaves the
         * last field empty.
         */
        public String encode(boolean showCards) {
            String cards = "";
            if (!hand.isEmpty()) {
                if (showCards) {
                    cards = String.join(",", hand);
                } else {
                    // face-down: one "??" placeholder per card
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < hand.size(); i++) sb.append(i > 0 ? "," : "").append("??");
                    cards = sb.toString();
                }
            }
            return uuid + ":" + name + ":" + chips + ":" + currentBet
                 + ":" + (folded ? 1 : 0) + ":" + (allIn ? 1 : 0) + ":" + cards;
        }
    }

    // ------- State -------
    private Phase phase = Phase.WAITING;
    private final List<PokerPlayer> seats = new ArrayList<>(); // ordered by seat
    private final List<String> deck = new ArrayList<>();
    private final List<String> community = new ArrayList<>();

    private int pot = 0;
    private int currentBet = 0;     // highest bet this round
    private int dealerSeat = -1;    // index of dealer button
    private int actionSeat = 0;     // whose turn it is
    private int bbSeat = -1;        // big blind seat

    private String lastAction = "Waiting for players...";

    private final Random rng = new SecureRandom();

    // ===========================
    // Player management
    // ===========================

    public boolean addPlayer(UUID uuid, String name, int chips) {
        if (seats.size() >= MAX_PLAYERS) return false;
        // A UUID already seated is rejected, so each player holds at most one seat.
        if (findPlayer(uuid) != null) return false;
        seats.add(new PokerPlayer(uuid, name, chips));
        lastAction = name + " joined. " + seats.size() + "/" + MAX_PLAYERS + " seated.";
        return true;
    }

    public boolean removePlayer(UUID uuid) {
        PokerPlayer p = findPlayer(uuid);
        if (p == null) return false;
        if (phase != Phase.WAITING && !p.folded) {
            // fold the player if they leave mid-hand
            p.folded = true;
        }
        int idx = seats.indexOf(p);
        seats.removeIf(s -> s.uuid.equals(uuid));
        // The seats after the leaver move down one place, and the dealer and action seats with them.
        if (idx <= dealerSeat) dealerSeat--;
        if (idx < actionSeat) actionSeat--;
        // With fewer than two unfolded players left mid-hand, the hand ends and the first
        // remaining unfolded player takes the pot.
        if (phase != Phase.WAITING && activePlayers() < 2) {
            endRound(); // auto-award to remaining
        } else if (idx == actionSeat && phase != Phase.WAITING && phase != Phase.SHOWDOWN) {
            // The leaver was to act: as after a fold, the turn passes on from the leaver's place.
            actionSeat = idx - 1;
            lastAction = p.name + " folds.";
            passTurn();
        }
        return true;
    }

    public PokerPlayer findPlayer(UUID uuid) {
        for (PokerPlayer p : seats) if (p.uuid.equals(uuid)) return p;
        return null;
    }

    public List<PokerPlayer> getSeats() { return Collections.unmodifiableList(seats); }

    // ===========================
    // Game flow
    // ===========================

    /** Start a new hand. Requires MIN_PLAYERS seated with chips > 0. */
    public boolean startRound() {
        if (seats.size() < MIN_PLAYERS) {
            lastAction = "Need at least " + MIN_PLAYERS + " players!";
            return false;
        }
        // Players with zero chips stay seated but do not count toward starting a hand.
        long playable = seats.stream().filter(p -> p.chips > 0).count();
        if (playable < 2) {
            lastAction = "Need 2+ players with chips!";
            return false;
        }

        community.clear();
        pot = 0;
        currentBet = 0;

        // Reset per-hand state
        for (PokerPlayer p : seats) {
            p.hand.clear();
            p.currentBet = 0;
            p.totalPotContrib = 0;
            p.hasActed = false;
            // Broke players are marked folded, so they get no cards and every seat search skips
            // them.
            p.folded = p.chips <= 0;
            p.allIn = false;
        }

        buildDeck();

        // Rotate dealer
        if (dealerSeat < 0) {
            dealerSeat = 0;
        } else {
            // This loop ends because at least two seated players have chips, as checked above.
            dealerSeat = (dealerSeat + 1) % seats.size();
            while (seats.get(dealerSeat).chips <= 0) dealerSeat = (dealerSeat + 1) % seats.size();
        }

        // Deal hole cards
        for (PokerPlayer p : seats) {
            if (!p.folded) {
                p.hand.add(drawCard());
                p.hand.add(drawCard());
            }
        }

        // Post blinds — SB then BB
        int sbSeat = nextActiveSeat(dealerSeat);
        bbSeat = nextActiveSeat(sbSeat);
        postBlind(seats.get(sbSeat), SMALL_BLIND);
        postBlind(seats.get(bbSeat), BIG_BLIND);
        // This is set to the full big blind even if the big blind posted less from a short stack.
        currentBet = BIG_BLIND;

        // First action is after BB
        actionSeat = nextActiveSeat(bbSeat);
        phase = Phase.PREFLOP;
        lastAction = "New hand! " + seats.get(actionSeat).name + " to act.";
        return true;
    }

    private void postBlind(PokerPlayer p, int amount) {
        // A short stack posts what it has, e.g. 15 chips against a 20 blind posts 15 and goes
        // all-in.
        int actual = Math.min(amount, p.chips);
        p.chips -= actual;
        p.currentBet += actual;
        p.totalPotContrib += actual;
        pot += actual;
        if (p.chips == 0) p.allIn = true;
        // Posting a blind is not acting, so the blinds still get their turn preflop.
        p.hasActed = false;
    }

    // ===========================
    // Player actions
    // ===========================

    /**
     * Execute an action for the player whose turn it is.
     * @param uuid the acting player
     * @param action one of PlayerAction
     * @param raiseAmount total bet to raise TO (for RAISE action); 0 otherwise
     * @return the resulting action message, or an error message on failure
     */
    public String handleAction(UUID uuid, PlayerAction action, int raiseAmount) {
        if (phase == Phase.WAITING || phase == Phase.SHOWDOWN) return "Not in a hand.";
        // Only the seat at actionSeat may act; everyone else gets an error and no state changes.
        PokerPlayer acting = seats.get(actionSeat);
        if (!acting.uuid.equals(uuid)) return "Not your turn!";

        switch (action) {
            case FOLD -> {
                acting.folded = true;
                acting.hasActed = true;
                lastAction = acting.name + " folds.";
            }
            case CHECK -> {
                if (acting.currentBet < currentBet) {
                    return "Can't check — call " + (currentBet - acting.currentBet) + " or fold.";
                }
                acting.hasActed = true;
                lastAction = acting.name + " checks.";
            }
            case CALL -> {
                // A call is capped by the stack: currentBet 50, own bet 20, chips 10 calls 10 and
                // goes all-in.
                int toCall = Math.min(currentBet - acting.currentBet, acting.chips);
                acting.chips -= toCall;
                acting.currentBet += toCall;
                acting.totalPotContrib += toCall;
                pot += toCall;
                if (acting.chips == 0) acting.allIn = true;
                acting.hasActed = true;
                lastAction = acting.name + " calls " + toCall + ".";
            }
            case RAISE -> {
                // raiseAmount = total new bet for this player
                int minRaise = currentBet + BIG_BLIND;
                if (raiseAmount < minRaise) raiseAmount = minRaise;
                int toAdd = Math.min(raiseAmount - acting.currentBet, acting.chips);
                acting.chips -= toAdd;
                acting.currentBet += toAdd;
                acting.totalPotContrib += toAdd;
                pot += toAdd;
                // A raise the stack cannot cover leaves currentBet unchanged when the player's
                // total stays at or below it.
                if (acting.currentBet > currentBet) {
                    currentBet = acting.currentBet;
                }
                if (acting.chips == 0) acting.allIn = true;
                acting.hasActed = true;
                // All other active players must act again
                for (PokerPlayer p : seats) {
                    // A raise reopens the betting for everyone still able to bet.
                    if (!p.uuid.equals(uuid) && !p.folded && !p.allIn) p.hasActed = false;
                }
                lastAction = acting.name + " raises to " + currentBet + ".";
            }
            case ALL_IN -> {
                int allInAmt = acting.chips;
                acting.currentBet += allInAmt;
                acting.totalPotContrib += allInAmt;
                pot += allInAmt;
                acting.chips = 0;
                acting.allIn = true;
                // An all-in reopens action only when it tops the highest bet.
                if (acting.currentBet > currentBet) {
                    currentBet = acting.currentBet;
                    for (PokerPlayer p : seats) {
                        if (!p.uuid.equals(uuid) && !p.folded && !p.allIn) p.hasActed = false;
                    }
                }
                acting.hasActed = true;
                lastAction = acting.name + " goes all-in for " + allInAmt + "!";
            }
        }

        // Check if only one player left (winner by default)
        if (activePlayers() == 1) {
            endRound();
            return lastAction;
        }

        // Advance action
        passTurn();
        return lastAction;
    }

    /** Passes the turn on from actionSeat, or deals the next street once the betting round is complete. */
    private void passTurn() {
        int next = findNextToAct();
        if (next == -1) {
            // Round complete — advance phase
            advancePhase();
        } else {
            actionSeat = next;
            lastAction += " " + seats.get(actionSeat).name + " to act.";
        }
    }

    /**
     * Scans one full lap starting after actionSeat and returns -1 once every unfolded, non-all-in
     * player has acted and matched currentBet.
     */
    private int findNextToAct() {
        int start = (actionSeat + 1) % seats.size();
        int cur = start;
        for (int i = 0; i < seats.size(); i++) {
            PokerPlayer p = seats.get(cur);
            if (!p.folded && !p.allIn) {
                boolean needsToAct = !p.hasActed || p.currentBet < currentBet;
                if (needsToAct) return cur;
            }
            cur = (cur + 1) % seats.size();
        }
        return -1; // all acted
    }

    private void advancePhase() {
        // Reset per-round bet/action flags
        for (PokerPlayer p : seats) {
            // Bets reset each street; the pot keeps the chips already put in.
            p.currentBet = 0;
            p.hasActed = false;
        }
        currentBet = 0;

        switch (phase) {
            case PREFLOP -> {
                community.add(drawCard());
                community.add(drawCard());
                community.add(drawCard());
                phase = Phase.FLOP;
                lastAction = "Flop: " + String.join(" ", community) + ".";
            }
            case FLOP -> {
                community.add(drawCard());
                phase = Phase.TURN;
                lastAction = "Turn: " + community.get(3) + ".";
            }
            case TURN -> {
                community.add(drawCard());
                phase = Phase.RIVER;
                lastAction = "River: " + community.get(4) + ".";
            }
            case RIVER -> {
                phase = Phase.SHOWDOWN;
                doShowdown();
                return;
            }
        }

        // With fewer than two unfolded players left who can bet (the rest all-in), no one acts:
        // the next street is dealt, on to showdown.
        if (seats.stream().filter(p -> !p.folded && !p.allIn).count() < 2) {
            advancePhase();
            return;
        }

        // First to act = first active player after dealer
        actionSeat = nextActiveSeat(dealerSeat);
        lastAction += " " + seats.get(actionSeat).name + " to act.";
    }

    private void doShowdown() {
        List<PokerPlayer> contenders = new ArrayList<>();
        for (PokerPlayer p : seats) if (!p.folded) contenders.add(p);

        if (contenders.size() == 1) {
            PokerPlayer winner = contenders.get(0);
            winner.chips += pot;
            lastAction = winner.name + " wins " + pot + " (uncontested)!";
        } else {
            // Evaluate best hand
            PokerPlayer best = contenders.get(0);
            int bestScore = evaluateHand(best.hand, community);
            for (int i = 1; i < contenders.size(); i++) {
                int s = evaluateHand(contenders.get(i).hand, community);
                // Only a strictly higher score replaces the leader, so on equal scores the
                // earliest seat takes the whole pot.
                if (s > bestScore) { bestScore = s; best = contenders.get(i); }
            }
            best.chips += pot;
            lastAction = best.name + " wins " + pot + " with " + handName(bestScore) + "!";
        }
        pot = 0;
    }

    /**
     * Awards the pot to the first unfolded seat found and moves to SHOWDOWN.
     */
    private void endRound() {
        // Single player left — they win pot
        for (PokerPlayer p : seats) {
            if (!p.folded) {
                p.chips += pot;
                lastAction = p.name + " wins " + pot + "!";
                pot = 0;
                break;
            }
        }
        phase = Phase.SHOWDOWN;
    }

    // ===========================
    // Hand evaluation
    // ===========================

    /**
     * Evaluate best 5-card hand from 7 cards.
     * Returns a score where higher = better.
     */
    public int evaluateHand(List<String> hole, List<String> board) {
        List<String> all = new ArrayList<>(hole);
        all.addAll(board);
        int best = 0;
        // try all C(7,5) = 21 combos
        for (int i = 0; i < all.size() - 1; i++) {
            for (int j = i+1; j < all.size(); j++) {
                List<String> five = new ArrayList<>(all);
                // Each i,j pair drops two of seven cards, giving 21 five-card sets; removing j
                // first keeps index i on the same card because j > i.
                five.remove(j); five.remove(i);
                int s = score5(five);
                if (s > best) best = s;
            }
        }
        return best;
    }

    /** Score a 5-card hand. Returns: rank*1,000,000 + tiebreaker. */
    private int score5(List<String> hand) {
        int[] vals = new int[5];
        String[] suits = new String[5];
        for (int i = 0; i < 5; i++) {
            String c = hand.get(i);
            // The suit is the last character and the rank is the rest, so "10H" yields rank "10";
            // an unparsable rank scores 0.
            suits[i] = String.valueOf(c.charAt(c.length()-1));
            String rankStr = c.substring(0, c.length()-1);
            vals[i] = switch (rankStr) {
                case "A" -> 14; case "K" -> 13; case "Q" -> 12; case "J" -> 11;
                default -> { try { yield Integer.parseInt(rankStr); } catch(Exception ex) { yield 0; } }
            };
        }
        Arrays.sort(vals);

        // Bands are rank * 1,000,000, e.g. full house K K K 4 4 scores 6_013_004.
        boolean flush = suits[0].equals(suits[1]) && suits[1].equals(suits[2])
                     && suits[2].equals(suits[3]) && suits[3].equals(suits[4]);
        // A wheel (A-2-3-4-5) is the only straight whose values do not span exactly 4.
        boolean straight = (vals[4]-vals[0]==4 && countUniq(vals)==5)
                        || (vals[0]==2&&vals[1]==3&&vals[2]==4&&vals[3]==5&&vals[4]==14); // Ace-low

        int[] c = valueCounts(vals);
        int pairs = c[0], trips = c[1], quads = c[2];
        int quadVal = c[3], pair1Val = c[4], pair2Val = c[5], tripVal = c[6];

        int high = (straight && vals[0] == 2 && vals[4] == 14) ? 5 : vals[4]; // the wheel is 5-high
        if (flush && straight) return 8_000_000 + high * 1000;
        if (quads > 0) return 7_000_000 + quadVal * 1000 + kickers(vals);
        if (trips > 0 && pairs > 0) return 6_000_000 + tripVal * 1000 + pair1Val;
        if (flush) return 5_000_000 + vals[4]*10000 + vals[3]*1000 + vals[2]*100 + vals[1]*10 + vals[0];
        if (straight) return 4_000_000 + high * 1000;
        if (trips > 0) return 3_000_000 + tripVal * 1000 + kickers(vals);
        if (pairs >= 2) return 2_000_000 + pair1Val * 1000 + pair2Val * 15 + kickers(vals);
        if (pairs == 1) return 1_000_000 + pair1Val * 10000 + kickers(vals);
        // High card stays below 1,000,000: A K Q J 9 scores 154_319.
        return vals[4]*10000 + vals[3]*1000 + vals[2]*100 + vals[1]*10 + vals[0];
    }

    /** Returns [numPairs, numTrips, numQuads, quadValue, pair1Value, pair2Value, tripValue] */
    private int[] valueCounts(int[] vals) {
        Map<Integer,Integer> m = new HashMap<>();
        for (int v : vals) m.merge(v, 1, Integer::sum);
        int pairs = 0, trips = 0, quads = 0;
        int pair1Val = 0, pair2Val = 0, tripVal = 0, quadVal = 0;
        for (Map.Entry<Integer,Integer> e : m.entrySet()) {
            switch (e.getValue()) {
                // pair1Val always keeps the higher pair and pair2Val the lower, whatever order the map
                // returns them in.
                case 2 -> { pairs++; if (e.getKey()>pair1Val){pair2Val=pair1Val;pair1Val=e.getKey();} else if(e.getKey()>pair2Val) pair2Val=e.getKey(); }
                case 3 -> { trips++; tripVal=e.getKey(); }
                case 4 -> { quads++; quadVal=e.getKey(); }
            }
        }
        return new int[]{pairs, trips, quads, quadVal, pair1Val, pair2Val, tripVal};
    }

    /**
     * The kickers (values that appear once), highest first, as base-15 digits: a pair of 9s with
     * A 7 4 gives 14*225 + 7*15 + 4, so equal ranks compare by their kickers.
     */
    private int kickers(int[] vals) {
        int k = 0;
        for (int i = 4; i >= 0; i--) {
            int v = vals[i];
            if (Arrays.stream(vals).filter(x -> x == v).count() == 1) k = k * 15 + v;
        }
        return k;
    }

    private int countUniq(int[] vals) {
        Set<Integer> s = new HashSet<>();
        for (int v : vals) s.add(v);
        return s.size();
    }

    public String handName(int score) {
        // These thresholds must stay in step with the rank bands in score5.
        if (score >= 8_000_000) return "Straight Flush";
        if (score >= 7_000_000) return "Four of a Kind";
        if (score >= 6_000_000) return "Full House";
        if (score >= 5_000_000) return "Flush";
        if (score >= 4_000_000) return "Straight";
        if (score >= 3_000_000) return "Three of a Kind";
        if (score >= 2_000_000) return "Two Pair";
        if (score >= 1_000_000) return "Pair";
        return "High Card";
    }

    // ===========================
    // Deck / draw helpers
    // ===========================

    private void buildDeck() {
        deck.clear();
        String[] suits = {"S","H","D","C"};
        String[] ranks = {"2","3","4","5","6","7","8","9","10","J","Q","K","A"};
        for (String s : suits) for (String r : ranks) deck.add(r + s);
        // Each hand starts from a freshly shuffled 52-card deck of rank+suit strings.
        Collections.shuffle(deck, rng);
    }

    private String drawCard() {
        // A full table uses at most 6*2 + 5 = 17 cards, so a full deck never runs out within one
        // hand.
        return deck.isEmpty() ? "AS" : deck.remove(deck.size() - 1);
    }

    /**
     * Skips folded, all-in and broke seats. If none qualifies, it returns from + 1 after a full
     * lap; seats must not be empty.
     */
    private int nextActiveSeat(int from) {
        int n = (from + 1) % seats.size();
        int tries = 0;
        while ((seats.get(n).folded || seats.get(n).allIn || seats.get(n).chips <= 0) && tries < seats.size()) {
            n = (n + 1) % seats.size();
            tries++;
        }
        return n;
    }

    private int activePlayers() {
        int c = 0;
        for (PokerPlayer p : seats) if (!p.folded) c++;
        return c;
    }

    // ===========================
    // Encoding for network sync
    // ===========================

    /**
     * Encode full game state for a specific viewer.
     * The hand is face-down for other players during play, visible only at showdown.
     */
    public String encodeState(UUID viewerUuid) {
        StringBuilder sb = new StringBuilder();
        // Fields are split on '|', so the phase is sent as its ordinal, and reordering Phase
        // changes what clients read.
        sb.append(phase.ordinal()).append("|");
        sb.append(String.join(",", community)).append("|");
        sb.append(pot).append("|");
        sb.append(currentBet).append("|");
        sb.append(actionSeat).append("|");
        // Before the first hand, dealer -1 is sent as 0.
        sb.append(dealerSeat < 0 ? 0 : dealerSeat).append("|");
        // '|' in the message becomes '/' so it cannot break field splitting.
        sb.append(lastAction.replace("|", "/")).append("|");
        // encode each seat
        for (int i = 0; i < seats.size(); i++) {
            PokerPlayer p = seats.get(i);
            // Show cards to the owner always; to all during showdown
            boolean showCards = p.uuid.equals(viewerUuid) || (phase == Phase.SHOWDOWN && !p.folded);
            sb.append(p.encode(showCards));
            if (i < seats.size()-1) sb.append(";");
        }
        return sb.toString();
    }

    // ===========================
    // Accessors
    // ===========================

    public Phase getPhase()         { return phase; }
    public List<String> getCommunity() { return Collections.unmodifiableList(community); }
    public int getPot()             { return pot; }
    public int getCurrentBet()      { return currentBet; }
    public int getActionSeat()      { return actionSeat; }
    public int getDealerSeat()      { return dealerSeat; }
    public String getLastAction()   { return lastAction; }
    public boolean isPlayerTurn(UUID u) {
        // The bounds check covers seats shrinking below actionSeat after a player leaves.
        return phase != Phase.WAITING && phase != Phase.SHOWDOWN
            && actionSeat < seats.size() && seats.get(actionSeat).uuid.equals(u);
    }
}
