/*
 * Draws a client-side baccarat table with two parts: a left panel showing balance, bets, win and
 * hand counts and a wrapped status message, and a felt on the right with banker, player and tie
 * zones. Game state is read fresh every frame from the handler in field_2797, and actions go out
 * through BaccaratPacketSender from buttons and zone clicks. Cards arrive face-down and the player
 * flips them by clicking; two reveal sets, a frozen pre-deal balance and a placeholder message
 * keep the outcome hidden until every dealt card is shown. method_2389 records zone rectangles and
 * card positions on each draw, and method_25402 hit-tests clicks against those recorded values.
 * method_25394 clears the reveal sets whenever the hands-played count changes.
 */
package com.syvovel.screen;

import com.syvovel.network.BaccaratPacketSender;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Client-only screen whose layout is centred from the fixed W by H size, and whose card-reveal
 * state lives only in this instance.
 */
@Environment(EnvType.CLIENT)
public class BaccaratScreen extends class_465<BaccaratScreenHandler> {

    // ── Size — GUI on left (130px), felt on right (210px) ───────────────────
    private static final int W  = 340;  // total width
    private static final int H  = 220;  // total height
    /**
     * The felt takes the rest of the width, W - LP = 210 px, and every felt coordinate in
     * method_2389 starts at L + LP.
     */
    private static final int LP = 130;  // left panel (GUI) width

    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int FELT       = 0xFF1A5A6B;   // felt background
    private static final int FELT_LT    = 0xFF22788A;   // felt highlight border
    private static final int GOLD       = 0xFFC9A84C;   // metallic gold border
    private static final int BLACK      = 0xFF000000;
    private static final int WHITE      = 0xFFFFFFFF;
    private static final int PANEL      = 0xFF1A1A1A;   // left panel background
    private static final int RED_CARD   = 0xFFC0392B;
    private static final int BLUE_CARD  = 0xFF15408A;

    private static final int TXT_GOLD   = 0xFFFFDE34;
    private static final int TXT_GREEN  = 0xFF55FF55;
    private static final int TXT_RED    = 0xFFFF5555;
    private static final int TXT_GREY   = 0xFFAAAAAA;
    private static final int TXT_ORG    = 0xFFFFAA00;
    private static final int TXT_PURP   = 0xFFDD88FF;

    // Dark zone backgrounds on the felt
    private static final int COL_PLAYER = 0xFF1A5A9A; // zone base color
    private static final int COL_BANKER = 0xFF9A1A1A;
    private static final int COL_TIE    = 0xFF1A9A3A;

    // Chip denominations: value, color, label
    private static final int[] CHIP_VALS   = {1, 5, 10, 25, 100, 500};
    private static final int[] CHIP_COLORS = {0xFF888888, 0xFFC0392B, 0xFF2471A3, 0xFF1E8449, 0xFF333333, 0xFF7D3C98};
    private static final String[] CHIP_LABELS = {"$1", "$5", "$10", "$25", "$100", "$500"};

    /**
     * Incremented once per method_25394 call.
     */
    private int animTick = 0; // global animation clock

    // Selected chip denomination for placing bets
    private int selectedChip = 10;

    // Clickable bet zone rectangles (screen coords)
    private int playerZoneX, playerZoneY, playerZoneW, playerZoneH;
    private int bankerZoneX, bankerZoneY, bankerZoneW, bankerZoneH;
    /**
     * Only the tie zone has a fixed size here; method_2389 rewrites every zone's position, and the
     * banker and player sizes, on each draw.
     */
    private int tieZoneX, tieZoneY, tieZoneW = 60, tieZoneH = 16;

    // ── Deal animation ──────────────────────────────────────────────────────
    private int dealTick = -1;                  // -1 = not animating
    /**
     * Card counts seen on the previous frame; method_25394 overwrites them whenever either list
     * size changes.
     */
    private int prevBankerCards = 0;
    private int prevPlayerCards = 0;
    private int animBankerCount = 0;
    private int animPlayerCount = 0;
    
    // Card reveal tracking — which cards the player has flipped
    private final Set<Integer> bankerRevealed = new HashSet<>();
    /**
     * Each set holds indices into the handler's card list for that side, and its size is compared
     * with the list size to decide whether everything is revealed. method_25394 clears both sets
     * when the hands-played count changes.
     */
    private final Set<Integer> playerRevealed = new HashSet<>();
    /**
     * Starts at 0, so a screen opened after hands were played clears the empty reveal sets once on
     * its first frame.
     */
    private int prevHandsPlayed = 0;            // detect new round

    // Pre-deal balance display (frozen while cards are face-down)
    private int preDealBalance = 0;
    /**
     * While true, the Bal box shows preDealBalance instead of the handler's live balance.
     */
    private boolean balanceFrozen = false;

    // Hit card X positions (set per frame from actual card draw positions)
    private final int[] bankerCardX = new int[4];
    /**
     * One slot per card index, written by method_2389 as each face-up or face-down card is drawn;
     * method_25402 tests clicks against these and the shared Y with a CARD_W by CARD_H box.
     */
    private final int[] playerCardX = new int[4];
    private int bankerCardY;
    private int playerCardY;
    private static final int CARD_W = 30;
    private static final int CARD_H = 42;

    // ── Widgets ───────────────────────────────────────────────────────────────
    private final class_4185[] chipBtns = new class_4185[CHIP_VALS.length];
    // Deal and Clear buttons
    private class_4185 btnDeal, btnClr;

    public BaccaratScreen(BaccaratScreenHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
    }

    /**
     * Lays out six chip buttons in a 3-wide grid, with Deal and Clear below them, all positioned
     * from the centred origin. For example, i = 4 gives bx = L + 2 + 1 * 42 = L + 44 and by = T +
     * 148 + 1 * 22 = T + 170.
     */
    @Override
    protected void method_25426() {
        // Clamped to 4px less than field_22789/field_22790; e.g. 300 gives 296.
        this.field_2792  = Math.min(W, field_22789 - 4);
        this.field_2779 = Math.min(H, field_22790 - 4);
        super.method_25426();
        // Centring uses the full W and H rather than the clamped sizes, so on a 400 px wide window
        // L = (400 - 340) / 2 = 30.
        int L = (field_22789 - W) / 2;
        int T = (field_22790 - H) / 2;

        // Chip denomination buttons in the left panel
        int cW = 40, cH = 20, cGap = 2;
        for (int i = 0; i < CHIP_VALS.length; i++) {
            int bx = L + 2 + (i % 3) * (cW + cGap);
            int by = T + 148 + (i / 3) * (cH + cGap);
            // Copied into a final local so each button's lambda captures its own denomination
            // rather than the loop index.
            final int val = CHIP_VALS[i];
            chipBtns[i] = method_37063(class_4185.method_46430(
                class_2561.method_43470(CHIP_LABELS[i]), b -> selectedChip = val
            ).method_46434(bx, by, cW, cH).method_46431());
        }

        // Deal all cards face-down, then player flips them by clicking
        int aW = 56, aH = 20;
        // Deal and Clear send their action with a value of 0; only the bet-zone clicks send a
        // non-zero amount, the selected chip.
        btnDeal = method_37063(class_4185.method_46430(class_2561.method_43470("Deal"), b -> send(BaccaratScreenHandler.Action.DEAL, 0))
            .method_46434(L + 2, T + 194, aW, aH).method_46431());
        btnClr = method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), b -> send(BaccaratScreenHandler.Action.CLEAR_BET, 0))
            .method_46434(L + 62, T + 194, aW, aH).method_46431());

    }

    private class_4185 addBtn(int x, int y, int w, int h, String lbl, BaccaratScreenHandler.Action action) {
        return method_37063(class_4185.method_46430(
            class_2561.method_43470(lbl), b -> send(action, 0)
        ).method_46434(x, y, w, h).method_46431());
    }

    /**
     * Single outbound path for every action in this screen: the value is 0 for button actions and
     * the selected chip amount for bets.
     */
    private void send(BaccaratScreenHandler.Action action, int val) {
        BaccaratPacketSender.send(action, val);
    }

    // ── Mouse click → place bets / reveal cards ──────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Clicks are resolved in a fixed order: first flipping a face-down card, then placing a
        // bet in a zone, and finally the superclass, which is how the buttons get their clicks.
        BaccaratScreenHandler.GamePhase ph = field_2797.getPhase();
        boolean betting = ph == BaccaratScreenHandler.GamePhase.BET
                       || ph == BaccaratScreenHandler.GamePhase.DONE;

        // Check if any cards have been dealt to the felt
        boolean hasCards = !field_2797.getBankerCards().isEmpty() || !field_2797.getPlayerCards().isEmpty();
        // All cards flipped = safe to accept bets again for next round
        boolean allRevealed = true;
        if (hasCards) {
            // Uses only set sizes: any card index missing from a set leaves that set shorter than
            // the list.
            if (bankerRevealed.size() < field_2797.getBankerCards().size()) allRevealed = false;
            if (playerRevealed.size() < field_2797.getPlayerCards().size()) allRevealed = false;
        }

        // ── Card reveal: click a face-down card to flip it ──────────────────
        if (hasCards && !allRevealed) {
            List<String> bc = field_2797.getBankerCards();
            for (int i = 0; i < bc.size(); i++) {
                // The third card can be flipped only once the first two are, as it is drawn only then.
                if (!bankerRevealed.contains(i) && (i < 2 || bankerRevealed.contains(0) && bankerRevealed.contains(1))) {
                    // Edges are inclusive, so a card at x covers x through x + 30, matching the 30
                    // px face drawn by drawCard.
                    if (mx >= bankerCardX[i] && mx <= bankerCardX[i] + CARD_W
                     && my >= bankerCardY && my <= bankerCardY + CARD_H) {
                        // Returning here consumes the click. The cards sit inside the banker and
                        // player zone rectangles, so without it the same click would also place a
                        // bet.
                        bankerRevealed.add(i);
                        return true;
                    }
                }
            }
            // Same rule as the banker loop: index 2 is clickable only after indices 0 and 1 are
            // both in the set.
            List<String> pc = field_2797.getPlayerCards();
            for (int i = 0; i < pc.size(); i++) {
                if (!playerRevealed.contains(i) && (i < 2 || playerRevealed.contains(0) && playerRevealed.contains(1))) {
                    if (mx >= playerCardX[i] && mx <= playerCardX[i] + CARD_W
                     && my >= playerCardY && my <= playerCardY + CARD_H) {
                        playerRevealed.add(i);
                        return true;
                    }
                }
            }
        }

        // ── Bet zones: accept bets during BET phase, or after result once all cards flipped ──
        boolean canBet = (betting && !hasCards) || (ph == BaccaratScreenHandler.GamePhase.DONE && allRevealed);
        // Three examples: BET phase with an empty table gives true; DONE with every card flipped
        // gives true; DONE while any card is still face-down gives false, so the zones ignore
        // clicks until the result has been revealed.
        if (canBet) {
            // The banker (T+26..T+110), player (T+116..T+200) and tie (T+202..T+218) zones do not
            // overlap vertically, so at most one branch can match.
            if (mx >= bankerZoneX && mx <= bankerZoneX + bankerZoneW && my >= bankerZoneY && my <= bankerZoneY + bankerZoneH) {
                send(BaccaratScreenHandler.Action.ADD_BET_BANKER, selectedChip); return true;
            }
            if (mx >= playerZoneX && mx <= playerZoneX + playerZoneW && my >= playerZoneY && my <= playerZoneY + playerZoneH) {
                send(BaccaratScreenHandler.Action.ADD_BET_PLAYER, selectedChip); return true;
            }
            if (mx >= tieZoneX && mx <= tieZoneX + tieZoneW && my >= tieZoneY && my <= tieZoneY + tieZoneH) {
                send(BaccaratScreenHandler.Action.ADD_BET_TIE, selectedChip); return true;
            }
        }

        // Reached when no card or zone took the click, including every click while betting is
        // closed.
        return super.method_25402(mx, my, btn);
    }

    // ── Main render ───────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Runs once per frame before the superclass draws, so the reveal, balance and button state
        // below is current for the frame being drawn.
        animTick++;

        // Advance animation ticks
        if (dealTick >= 0) dealTick++;

        // Detect new round → reset face-down state so old-round cards don't flash
        int curHands = field_2797.getHandsPlayed();
        // A changed hand count means a new round. Clearing here keeps reveal indices from the
        // previous round from exposing the new cards, which reuse the same indices.
        if (curHands != prevHandsPlayed) {
            bankerRevealed.clear();
            playerRevealed.clear();
            prevHandsPlayed = curHands;
        }

        // Capture pre-deal balance; freeze it while cards are dealt (face-down)
        boolean hasCards = !field_2797.getBankerCards().isEmpty() || !field_2797.getPlayerCards().isEmpty();
        // While the table is empty the live balance is copied every frame, so the frozen value is
        // the last one read before the cards appeared.
        if (!hasCards) {
            preDealBalance = field_2797.getBalance();
            balanceFrozen = false;
        } else if (!balanceFrozen) {
            // Cards just appeared — freeze display at the pre-deal balance
            balanceFrozen = true;
        }

        // Once all cards are revealed, unfreeze so real balance shows
        boolean allRevealed = !hasCards
                || (bankerRevealed.size() >= field_2797.getBankerCards().size()
                    && playerRevealed.size() >= field_2797.getPlayerCards().size());
        // Both sets at least as large as their lists; for example, 3 banker and 2 player cards
        // need 3 and 2 indices revealed.
        if (allRevealed && hasCards) {
            balanceFrozen = false;
        }

        // Track new card count
        int curBC = field_2797.getBankerCards().size();
        int curPC = field_2797.getPlayerCards().size();
        if (curBC != prevBankerCards || curPC != prevPlayerCards) {
            prevBankerCards = curBC;
            prevPlayerCards = curPC;
        }

        // Phase-based button sync
        BaccaratScreenHandler.GamePhase ph = field_2797.getPhase();
        boolean betting  = ph == BaccaratScreenHandler.GamePhase.BET || ph == BaccaratScreenHandler.GamePhase.DONE;

        // Deal follows the handler's canDeal, while Clear and the chips are enabled only in BET or
        // DONE.
        btnDeal.field_22763 = field_2797.canDeal();
        btnClr.field_22763  = betting;

        for (class_4185 cb : chipBtns) cb.field_22763 = betting;

        // Enabled flags are set before this call so the buttons are drawn in their current state.
        super.method_25394(ctx, mx, my, delta);

        // Update chip button labels & active state
        for (int i = 0; i < CHIP_VALS.length; i++) {
            // Labels are reset from CHIP_LABELS every frame.
            chipBtns[i].method_25355(class_2561.method_43470(CHIP_LABELS[i]));
            // Runs after the chip button loop above and overwrites that active state.
            chipBtns[i].field_22763 = CHIP_VALS[i] != selectedChip || betting;
        }
    }

    // ── Custom panels drawn BEFORE child widgets (so widgets render on top) ───

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        // Same centring as method_25426; fills run in order, so each later fill paints over
        // earlier ones.
        int L = (field_22789 - W) / 2, T = (field_22790 - H) / 2;

        // Outer shadow + border
        fill(ctx, L - 2, T - 2, L + W + 2, T + H + 2, BLACK);

        // ── Left panel ──────────────────────────────────────────────────────
        fill(ctx, L, T, L + LP, T + H, PANEL);
        // Gold borders
        fill(ctx, L, T, L + LP, T + 1, GOLD);                         // top
        fill(ctx, L, T + H - 1, L + LP, T + H, GOLD);                 // bottom
        fill(ctx, L + LP - 1, T, L + LP + 1, T + H, GOLD);           // right divider

        // Villager (simple pixel art at top-left)
        drawVillager(ctx, L + 4, T + 3);

        // ── BAL box ──────────────────────────────────────────────────────────
        int py = T + 65;
        fillBox(ctx, L + 2, py, LP - 4, 16);
        ctx.method_51433(field_22793, "Bal:", L + 4, py + 2, TXT_GREY, false);
        // Example: with 100 shown when the table was empty, the box keeps showing 100 after the
        // deal until every card is flipped, whatever getBalance returns meanwhile.
        int shownBal = balanceFrozen ? preDealBalance : field_2797.getBalance();
        String balStr = String.valueOf(shownBal);
        ctx.method_51433(field_22793, balStr, L + 26, py + 2, TXT_GOLD, false);

        // ── Bet box ──────────────────────────────────────────────────────────
        py = T + 83;
        fillBox(ctx, L + 2, py, LP - 4, 16);
        ctx.method_51433(field_22793, "Bet:", L + 4, py + 2, TXT_GREY, false);
        StringBuilder betStr = new StringBuilder();
        // Only non-zero bets are listed, so a player bet of 10 and a banker bet of 25 give "P:10
        // B:25". The trim removes the trailing space, and "0" is shown when nothing is bet.
        if (field_2797.getBetPlayer() > 0) betStr.append("P:").append(field_2797.getBetPlayer()).append(" ");
        if (field_2797.getBetBanker() > 0) betStr.append("B:").append(field_2797.getBetBanker()).append(" ");
        if (field_2797.getBetTie()    > 0) betStr.append("T:").append(field_2797.getBetTie());
        ctx.method_51433(field_22793, betStr.length() > 0 ? betStr.toString().trim() : "0",
            L + 26, py + 2, TXT_GREEN, false);

        // ── W: | H: ──────────────────────────────────────────────────────────
        py = T + 101;
        fillBox(ctx, L + 2, py, 54, 14);
        fillBox(ctx, L + 62, py, 66, 14);
        ctx.method_51433(field_22793, "W:" + field_2797.getWins(),        L + 4,  py + 2, WHITE, false);
        ctx.method_51433(field_22793, "H:" + field_2797.getHandsPlayed(), L + 64, py + 2, WHITE, false);

        // ── Message box ───────────────────────────────────────────────────────
        py = T + 117;
        fillBox(ctx, L + 2, py, LP - 4, 18);
        // Hide result message until all cards are revealed
        boolean allBankerRev = field_2797.getBankerCards().isEmpty() || bankerRevealed.size() >= field_2797.getBankerCards().size();
        boolean allPlayerRev = field_2797.getPlayerCards().isEmpty()  || playerRevealed.size() >= field_2797.getPlayerCards().size();
        String displayMsg;
        // The handler's message shows once both sides are fully revealed; before that it still
        // shows if no banker cards exist yet, otherwise a fixed placeholder hides the result.
        if (allBankerRev && allPlayerRev) {
            displayMsg = field_2797.getLastMessage();
        } else {
            displayMsg = field_2797.getBankerCards().isEmpty() ? field_2797.getLastMessage() : "Reveal all cards to see result";
        }
        // Wrapped at 17 characters into two lines, and the second line is drawn only when
        // non-empty. The colour is picked from the whole message, so both lines share it.
        String[] lines = wrapText(displayMsg, 17);
        int mc = msgColor(displayMsg);
        ctx.method_51433(field_22793, lines[0], L + 4, py + 2, mc, false);
        if (lines.length > 1 && !lines[1].isEmpty())
            ctx.method_51433(field_22793, lines[1], L + 4, py + 11, mc, false);

        // Phase tracking
        boolean betting  = field_2797.getPhase() == BaccaratScreenHandler.GamePhase.BET
                || field_2797.getPhase() == BaccaratScreenHandler.GamePhase.DONE;

        // ── Baccarat felt — fills all remaining space to the right ──────────────
        int FL = L + LP, FW = W - LP;
        fill(ctx, FL, T, FL + FW, T + H, FELT);
        // Gold border around felt
        fill(ctx, FL, T, FL + FW, T+2, GOLD);
        fill(ctx, FL, T + H - 2, FL + FW, T + H, GOLD);
        fill(ctx, FL + FW - 2, T, FL + FW, T + H, GOLD);
        // One-pixel highlight line just inside the top gold border.
        fill(ctx, FL + 2, T + 4, FL + FW - 4, T + 5, FELT_LT);

        // Payout label
        String ft1 = "BANKER PAYS 1 TO 1  (5% commission)";
        String ft2 = "PLAYER PAYS 1 TO 1        TIE PAYS 8 TO 1";
        // These two labels and the idle felt text use a colour with a 0x66 top byte, unlike the
        // 0xFF used for the other text.
        ctx.method_51433(field_22793, ft1, FL + 6, T + 5,  0x66C9A84C, false);
        ctx.method_51433(field_22793, ft2, FL + 6, T + 14, 0x66C9A84C, false);

        // ── BANKER zone ──────────────────────────────────────────────────────────
        bankerZoneX = FL + 3; bankerZoneY = T + 26; bankerZoneW = FW - 6; bankerZoneH = 84;
        {
            // The zone rectangle stored above matches this fill: FL+3 to FL+FW-3 is FW-6 wide and
            // T+26 to T+110 is 84 tall, so clicks line up with what is drawn.
            boolean onBanker = field_2797.getBetBanker() > 0;
            int zColor = onBanker ? 0xFF4A1A1A : 0xFF3A1A1A;
            fill(ctx, FL + 3, T + 26, FL + FW - 3, T + 110, zColor);
            // Zone top border
            fill(ctx, FL + 3, T + 26, FL + FW - 3, T + 27, 0xFFAA3322);
            ctx.method_51433(field_22793, "Banker", FL + 6, T + 28, 0xFFDD8888, false);
            // Chip stack if bet placed
            if (field_2797.getBetBanker() > 0)
                drawChipStack(ctx, FL + FW / 2 - 5, T + 50, field_2797.getBetBanker());
            else if (betting && field_2797.getBankerCards().isEmpty())
                ctx.method_51433(field_22793, "Click to bet $" + selectedChip, FL + 6, T + 95, 0x44FFFFFF, false);
            // Dealt banker cards
            List<String> bCards = field_2797.getBankerCards();
            bankerCardY = T + 38;
            if (!bCards.isEmpty()) {
                boolean firstTwoRev = bankerRevealed.contains(0) && bankerRevealed.contains(1);
                // When index 2 is skipped, one of the first two cards is still face-down, so this
                // flag is already false and the score never shows early.
                boolean allRevealed = true;
                for (int i = 0; i < bCards.size(); i++) {
                    // 3rd card stays hidden until the first two are revealed
                    if (i == 2 && !firstTwoRev) continue;
                    // Cards step by 32 px for 30 px wide cards, leaving a 2 px gap: FL+6, FL+38,
                    // FL+70.
                    int cx = FL + 6 + i * 32;
                    bankerCardX[i] = cx;
                    boolean rev = bankerRevealed.contains(i);
                    if (!rev) allRevealed = false;
                    drawCard(ctx, cx, T + 38, bCards.get(i), !rev);
                }
                if (!allRevealed) {
                    // Show click-to-reveal hint
                    ctx.method_51433(field_22793, "Click cards to reveal", FL + 6, T + 90, 0x88FFFFFF, false);
                } else {
                    // Scored by the handler's baccaratScore only after every drawn card here is
                    // face-up.
                    int s = BaccaratScreenHandler.baccaratScore(bCards);
                    drawScoreTag(ctx, FL + 6, T + 90, s, 0xFFDD8888);
                }
            }
        }

        // ── PLAYER zone ──────────────────────────────────────────────────────────
        fill(ctx, FL + 3, T + 112, FL + FW - 3, T + 114, BLACK);
        // Black band plus highlight line separating the banker and player zones in the 2 px gap
        // between them.
        fill(ctx, FL + 3, T + 114, FL + FW - 3, T + 115, FELT_LT);
        // Like the banker zone, the stored rectangle equals the fill below, FW-6 by 84 starting at
        // T+116.
        playerZoneX = FL + 3; playerZoneY = T + 116; playerZoneW = FW - 6; playerZoneH = 84;
        boolean onPlayer = field_2797.getBetPlayer() > 0;
        int zColor = onPlayer ? 0xFF1A3A4A : 0xFF1A2A3A;
        fill(ctx, FL + 3, T + 116, FL + FW - 3, T + 200, zColor);
        fill(ctx, FL + 3, T + 116, FL + FW - 3, T + 117, 0xFF3388AA);
        ctx.method_51433(field_22793, "Player", FL + 6, T + 118, 0xFF88BBDD, false);
        if (field_2797.getBetPlayer() > 0)
            drawChipStack(ctx, FL + FW / 2 - 5, T + 150, field_2797.getBetPlayer());
        else if (betting && field_2797.getPlayerCards().isEmpty())
            ctx.method_51433(field_22793, "Click to bet $" + selectedChip, FL + 6, T + 185, 0x44FFFFFF, false);
        // pCards stays in scope after this block because the felt's bottom text depends on whether
        // player cards exist.
        List<String> pCards = field_2797.getPlayerCards();
        playerCardY = T + 128;
        if (!pCards.isEmpty()) {
            boolean firstTwoRevP = playerRevealed.contains(0) && playerRevealed.contains(1);
            boolean allRevealed = true;
            for (int i = 0; i < pCards.size(); i++) {
                // 3rd card stays hidden until the first two are revealed
                if (i == 2 && !firstTwoRevP) continue;
                // Same 32 px stepping as the banker row, at T + 128 instead of T + 38.
                int cx = FL + 6 + i * 32;
                playerCardX[i] = cx;
                boolean rev = playerRevealed.contains(i);
                if (!rev) allRevealed = false;
                drawCard(ctx, cx, T + 128, pCards.get(i), !rev);
            }
            if (!allRevealed) {
                ctx.method_51433(field_22793, "Click cards to reveal", FL + 6, T + 182, 0x88FFFFFF, false);
            } else {
                int s = BaccaratScreenHandler.baccaratScore(pCards);
                drawScoreTag(ctx, FL + 6, T + 182, s, 0xFF88BBDD);
            }
        }

        // ── TIE zone ──────────────────────────────────────────────────────────────
        tieZoneX = FL + FW / 2 - tieZoneW / 2; tieZoneY = T + 202;
        // Centred on the felt: with FW = 210 and tieZoneW = 60, tieZoneX = FL + 105 - 30 = FL +
        // 75. It ends at T + 218, just above the bottom gold border.
        boolean onTie = field_2797.getBetTie() > 0;
        int tColor = onTie ? 0xFF1A4A1A : 0xFF111111;
        fill(ctx, tieZoneX, tieZoneY, tieZoneX + tieZoneW, tieZoneY + tieZoneH, tColor);
        // Tie zone border
        fill(ctx, tieZoneX, tieZoneY, tieZoneX + tieZoneW, tieZoneY + 1, 0xFF22AA22);
        // Four one-pixel fills frame the tie zone.
        fill(ctx, tieZoneX, tieZoneY, tieZoneX + 1, tieZoneY + tieZoneH, 0xFF22AA22);
        fill(ctx, tieZoneX + tieZoneW - 1, tieZoneY, tieZoneX + tieZoneW, tieZoneY + tieZoneH, 0xFF22AA22);
        fill(ctx, tieZoneX, tieZoneY + tieZoneH - 1, tieZoneX + tieZoneW, tieZoneY + tieZoneH, 0xFF22AA22);
        String tLbl = "TIE 8:1";
        ctx.method_51433(field_22793, tLbl, tieZoneX + tieZoneW / 2 - field_22793.method_1727(tLbl) / 2, tieZoneY + 4, 0xFF22CC22, false);
        // The chip stack is drawn over the zone's top edge and label, since it starts at tieZoneY
        // + 1.
        if (field_2797.getBetTie() > 0)
            drawChipStack(ctx, tieZoneX + tieZoneW / 2 - 5, tieZoneY + 1, field_2797.getBetTie());

        // Instruction text at bottom of felt
        if (pCards.isEmpty()) {
            // Shown only while there are no player cards, centred on the felt at the same height
            // as the player chip stack.
            String idle = "CLOSEST TO 9 WINS";
            ctx.method_51433(field_22793, idle, FL + FW / 2 - field_22793.method_1727(idle) / 2,
                T + 155, 0x66C9A84C, false);
        } else if (field_2797.getPhase() == BaccaratScreenHandler.GamePhase.DONE
                && bankerRevealed.size() >= field_2797.getBankerCards().size()
                && playerRevealed.size() >= field_2797.getPlayerCards().size()) {
            // Shown after the result only when both reveal sets cover their lists, the same
            // condition that lets method_25402 accept a new bet.
            String hint = "Click a zone to bet again, or CLR to reset";
            ctx.method_51433(field_22793, hint, FL + FW / 2 - field_22793.method_1727(hint) / 2,
                T + 155, 0xAAFFDE34, false);
        }

    }

    /**
     * A face-down card draws the back without reading the card string. A face-up card splits its
     * string into rank and a one-letter suit, so "10H" gives rank "10" and a red heart.
     */
    private void drawCard(class_332 ctx, int x, int y, String card, boolean hidden) {
        int cw = CARD_W, ch = CARD_H;
        if (hidden) {
            // Card back
            fill(ctx, x, y, x + cw, y + ch, BLUE_CARD | 0xFF000000);
            fill(ctx, x, y, x + cw, y + 1, 0xFF2244AA); fill(ctx, x, y, x + 1, y + ch, 0xFF2244AA);
            // Inner panel
            fill(ctx, x+2, y+2, x+cw-2, y+ch-2, 0xFF1A3A7A);
            ctx.method_51433(field_22793, "?", x+8, y+12, 0xFF2A55AA, false);
        } else {
            // Face-up strings that are null or shorter than two characters draw nothing at all,
            // not even the blank face.
            if (card == null || card.length() < 2) return;
            // Card face
            fill(ctx, x, y, x+cw, y+ch, 0xFFFFFFFF);
            fill(ctx, x, y, x+cw, y+1, 0xFFCCCCCC); fill(ctx, x, y, x+1, y+ch, 0xFFCCCCCC);
            fill(ctx, x+cw-1, y, x+cw, y+ch, 0xFF999999); fill(ctx, x, y+ch-1, x+cw, y+ch, 0xFF999999);
            String suit = String.valueOf(card.charAt(card.length()-1));
            String rank = card.substring(0, card.length()-1);
            boolean red = suit.equals("H") || suit.equals("D");
            int col = red ? RED_CARD : 0xFF1A1A2E;
            // Suit letters H, D, S and C map to their symbols; any other suit character is drawn
            // as it is, in the dark colour.
            String sym = switch(suit) {
                case "H" -> "\u2665"; case "D" -> "\u2666";
                case "S" -> "\u2660"; case "C" -> "\u2663"; default -> suit;
            };
            ctx.method_51433(field_22793, rank, x+2, y+2, col, false);
            ctx.method_51433(field_22793, sym,  x+2, y+11, col, false);
            // The suit and rank are repeated right-aligned near the bottom of the card, with the
            // rank nearest the bottom edge.
            ctx.method_51433(field_22793, sym,  x+cw-2-field_22793.method_1727(sym), y+ch-19, col, false);
            ctx.method_51433(field_22793, rank, x+cw-2-field_22793.method_1727(rank), y+ch-10, col, false);
        }
    }

    /**
     * 22 by 9 px black tag with a one-pixel top line and the score text in the same side colour.
     */
    private void drawScoreTag(class_332 ctx, int x, int y, int score, int col) {
        fill(ctx, x, y, x+22, y+9, BLACK);
        fill(ctx, x, y, x+22, y+1, col);
        ctx.method_51433(field_22793, String.valueOf(score), x+2, y+1, col, false);
    }

    /**
     * Dark box with a one-pixel lighter top edge, used behind each left-panel readout.
     */
    private void fillBox(class_332 ctx, int x, int y, int w, int h) {
        fill(ctx, x, y, x + w, y + h, 0xFF111111);
        fill(ctx, x, y, x + w, y + 1, 0xFF555555);
    }

    /**
     * Built from S = 2 scaled blocks on a 16-unit-wide grid, so the figure is 32 px wide and spans
     * from y - 10 for the hat top to y + 64 at the feet.
     */
    private void drawVillager(class_332 ctx, int x, int y) {
        // Pure simple pixel villager rendered with fills — no GL matrix gymnastics
        // 16x16 pixel art scaled by 2 = 32x32 approx
        float bob = 0.0F;
        int offY = 0;
        int S = 2; // pixel scale
        // Head
        fill(ctx, x,        y+offY,       x+S*16,   y+offY+S*2,  0xFF3A2200); // hat brim shadow
        fill(ctx, x+S*3,    y+offY-S*5,   x+S*13,   y+offY+S*2,  0xFF3A2200); // hat
        fill(ctx, x+S*3,    y+offY-S*1,   x+S*13,   y+offY,      0xFFC9A84C); // hat band
        // Face
        int HX=x+S*2, HY=y+offY+S*2;
        int SK = 0xFFC8956C;
        fill(ctx, HX,       HY,           HX+S*12,  HY+S*14,     SK);
        // Head top (forehead)
        fill(ctx, HX,       HY,           HX+S*12,  HY+S*2,      0xFFBB8858);
        // Eyebrows
        fill(ctx, HX, HY+S*3, HX+S*12, HY+S*5, 0xFF4A2E0A);
        // Eyes
        fill(ctx, HX+S*1,   HY+S*5,      HX+S*5,   HY+S*7,     0xFFFFFFFF); // whites L
        fill(ctx, HX+S*2,   HY+S*5,      HX+S*4,   HY+S*7,     0xFF22AA44); // pupil L
        fill(ctx, HX+S*7,   HY+S*5,      HX+S*11,  HY+S*7,     0xFFFFFFFF); // whites R
        fill(ctx, HX+S*8,   HY+S*5,      HX+S*10,  HY+S*7,     0xFF22AA44); // pupil R
        // Mouth
        fill(ctx, HX+S*3,   HY+S*11,     HX+S*9,   HY+S*13,       0xFF664422);
        // Big nose (villager signature)
        fill(ctx, HX+S*4,   HY+S*7,      HX+S*8,   HY+S*14,    0xFFAA7040);
        // Body
        int BAR = HY + S*14;
        // Body sections stack downward: body from HY + 28, legs from BAR + 20, each offset built
        // from the one before.
        fill(ctx, x+S*2, BAR, x+S*14, BAR+S*10, 0xFF8B6914); // robe
        // Robe highlight chest
        fill(ctx, x+S*3, BAR+S*3, x+S*13, BAR+S*5, 0xFFC9A84C);
        // Arms
        fill(ctx, x,       BAR+S*1, x+S*2,  BAR+S*8, 0xFF8B6914);
        fill(ctx, x+S*14,  BAR+S*1, x+S*16, BAR+S*8, 0xFF8B6914);
        // Hands
        fill(ctx, x,       BAR+S*7, x+S*2,  BAR+S*9, SK);
        fill(ctx, x+S*14,  BAR+S*7, x+S*16, BAR+S*9, SK);
        // Legs
        int LY = BAR + S*10;
        fill(ctx, x+S*3,   LY,    x+S*7,  LY+S*6, 0xFF8B6914);
        fill(ctx, x+S*9,   LY,    x+S*13, LY+S*6, 0xFF8B6914);
    }

    /** Draws a small stacked coin pile representing the bet amount. */
    private void drawChipStack(class_332 ctx, int x, int y, int amount) {
        // Picks the colour of the largest denomination not above the amount, so 30 uses the 25
        // colour and 4 uses the 1 colour.
        int col;
        if      (amount >= 500) col = CHIP_COLORS[5];
        else if (amount >= 100) col = CHIP_COLORS[4];
        else if (amount >= 25)  col = CHIP_COLORS[3];
        else if (amount >= 10)  col = CHIP_COLORS[2];
        else if (amount >= 5)   col = CHIP_COLORS[1];
        else                    col = CHIP_COLORS[0];

        // Stack: bottom disc + small offset disc on top
        fill(ctx, x,   y+2, x+10, y+9, col);
        fill(ctx, x,   y,   x+10, y+7, col);
        // Edge detail
        fill(ctx, x,   y,   x+10, y+1, 0xAAFFFFFF);
        fill(ctx, x,   y,   x+1, y+7,  0xAAFFFFFF);
        // Amount label
        String lbl = amount >= 1000 ? (amount/1000) + "k" : String.valueOf(amount);
        // Amounts of 1000 or more are shown in whole thousands by integer division, so 2500 shows
        // as "2k".
        ctx.method_51433(field_22793, lbl, x + 12, y, TXT_GOLD, false);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String[] wrapText(String t, int max) {
        // Breaks at the last space at or before max, else hard-cuts at max. Example: "Banker wins!
        // +20 coins" (22 chars) cuts at index 16, giving "Banker wins! +20" and "coins".
        // Everything after the cut goes on the second line, however long.
        if (t.length() <= max) return new String[]{t, ""};
        int cut = t.lastIndexOf(' ', max);
        if (cut < 0) cut = max;
        return new String[]{t.substring(0, cut), t.substring(cut).trim()};
    }

    /**
     * Checks run in order and the first match wins, so a message with both "wins!" and "TIE" is
     * green. Text with none of the markers, including the reveal placeholder, is gold.
     */
    private int msgColor(String m) {
        if (m.contains("+") || m.contains("wins!")) return TXT_GREEN;
        if (m.contains("Lost") || m.contains("loses")) return TXT_RED;
        if (m.contains("returned") || m.contains("TIE")) return TXT_ORG;
        return TXT_GOLD;
    }

    /**
     * The empty body means the superclass version of this method does not run for this screen.
     */
    @Override
    protected void method_2388(class_332 ctx, int mx, int my) {}

    // fill() with alpha support
    private void fill(class_332 ctx, int x1, int y1, int x2, int y2, int c) {
        // Every rectangle drawn in this screen goes through this helper; the top byte of each
        // colour constant is passed through unchanged.
        ctx.method_25294(x1, y1, x2, y2, c);
    }
    private void fill2(class_332 ctx, int x1, int y1, int x2, int y2, int c) {
        ctx.method_25294(x1, y1, x2, y2, c);
    }
}
