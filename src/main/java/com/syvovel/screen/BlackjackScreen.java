/*
 * Draws and drives a client-side blackjack table. Setup builds six chip buttons and seven action
 * buttons in the left panel, and the action buttons forward their action through send to
 * BlackjackPacketSender. Each frame, the render override advances the animation counters, restarts
 * the staggered deal reveal when either hand changes size, and sets the button flags from the
 * phase and the handler's can... checks before the superclass draws. The background override
 * paints the panels, hands, score tags and bet zones, and stores the zone coordinates in fields
 * that the click override later hit-tests, so zone clicks depend on at least one background draw
 * having run.
 */
package com.syvovel.screen;

import com.syvovel.network.BlackjackPacketSender;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class BlackjackScreen extends class_465<BlackjackScreenHandler> {

    /**
     * Table size in pixels. Every layout offset is measured from L,T, which centre this full box
     * in the window, not from the clamped field_2792/field_2779.
     */
    private static final int W      = 340;
    private static final int H      = 240;
    /**
     * The left panel runs from L to L+LP and the felt from L+LP to L+W, so the felt is 220 px
     * wide.
     */
    private static final int LP     = 120;   // left panel width

    /**
     * Colours are written as 0xAARRGGBB. FF is opaque, and literals such as 0x44000000 used for
     * the zone fills are translucent.
     */
    private static final int FELT      = 0xFF1A6B2A;
    private static final int FELT_LT   = 0xFF22883A;
    private static final int GOLD      = 0xFFC9A84C;
    private static final int BLACK     = 0xFF000000;
    private static final int WHITE     = 0xFFFFFFFF;
    private static final int PANEL     = 0xFF1A1A1A;
    private static final int RED_CARD  = 0xFFC0392B;
    private static final int BLUE_CARD = 0xFF15408A;
    private static final int TXT_GOLD  = 0xFFFFDE34;
    private static final int TXT_GREEN = 0xFF55FF55;
    private static final int TXT_RED   = 0xFFFF5555;
    private static final int TXT_GREY  = 0xFFAAAAAA;
    private static final int TXT_ORG   = 0xFFFFAA00;

    /**
     * CHIP_VALS, CHIP_COLORS and CHIP_LABELS are parallel by index, and chipBtns and the loops
     * take their length from CHIP_VALS.
     */
    private static final int[]    CHIP_VALS   = {1, 5, 10, 25, 100, 500};
    /**
     * drawChipStack also indexes this array directly, pairing indices 0 to 5 with its thresholds
     * 1, 5, 10, 25, 100 and 500.
     */
    private static final int[]    CHIP_COLORS = {0xFF888888, 0xFFC0392B, 0xFF2471A3,
            0xFF1E8449, 0xFF333333, 0xFF7D3C98};
    private static final String[] CHIP_LABELS = {"$1","$5","$10","$25","$100","$500"};

    /**
     * Counts render frames, not game ticks. It rises by one on each method_25394 call and send
     * resets it to 0 on DEAL.
     */
    private int    villagerTick = 0;
    /**
     * Once send sets this to "deal", nothing in this class sets it back, so the bob and the
     * extended arms last for the life of the screen.
     */
    private String villagerAnim = "idle";
    /**
     * Holds a chip value, not an index. Chip buttons set it, the outline and the "$" hint compare
     * against it, and zone clicks send it as the amount.
     */
    private int    selectedChip = 10;
    /**
     * method_2389 recomputes X and Y and sets H to 36 on every draw. The initial 28 only matters
     * before the first draw, when X and Y are still 0.
     */
    private int betZoneX, betZoneY, betZoneW=60, betZoneH=28;
    /**
     * Written by method_2389 on each draw and read by method_25402. All three stay 0 until the
     * first background draw.
     */
    private int sbZoneY, ppZoneX, pkZoneX;
    /**
     * The click test uses this field, while drawing uses the local sbW in method_2389. Both must
     * stay 52 together, or hit areas and drawn zones will drift apart.
     */
    private int sbZoneW=52;
    private int dealTick         = -1; // -1 = not animating

    /**
     * The prev counts hold the hand sizes seen on the last frame. The anim counts freeze the sizes
     * at the moment of change and decide which cards get a delayed reveal.
     */
    private int prevPlayerCards  = 0;
    private int prevDealerCards  = 0;
    private int animPlayerCount  = 0;
    private int animDealerCount  = 0;

    /**
     * One button per CHIP_VALS entry, filled during setup.
     */
    private final class_4185[] chipBtns = new class_4185[CHIP_VALS.length];
    private class_4185 btnDeal, btnHit, btnStand, btnDbl;
    private class_4185 btnSplit, btnIns, btnClr;

    public BlackjackScreen(BlackjackScreenHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
    }

    /*
     * Chip buttons: 3 per row x 36w - separate from action buttons
     * Action buttons below chips with GAP
     * Side bet zones drawn below cards
     */

    @Override
    protected void method_25426() {
        // Clamps the screen size to the window minus a 4 px margin before super runs, so super
        // sees the clamped values. For example, a 300 px wide window gives field_2792 = 296.
        field_2792 = Math.min(W, field_22789 - 4);
        field_2779 = Math.min(H, field_22790 - 4);
        super.method_25426();
        // Centres the unclamped 340x240 box. In a window 300 px wide, L is -20 and the left panel
        // starts off-screen.
        int L = (field_22789 - W) / 2;
        int T = (field_22790 - H) / 2;

        int cW = 36, cH = 20, cGap = 2;
        // Lays out three columns by two rows. For example, i=4 gives column 1 and row 1, so bx =
        // L+40 and by = T+170. Three columns span 112 px, which fits inside the 120 px panel.
        for (int i = 0; i < CHIP_VALS.length; i++) {
            int bx = L + 2 + (i % 3) * (cW + cGap);
            int by = T + 148 + (i / 3) * (cH + cGap);
            // The loop counter is not effectively final and cannot be captured, so the value is
            // copied into a final local for the lambda.
            final int val = CHIP_VALS[i];
            chipBtns[i] = method_37063(class_4185.method_46430(
                            class_2561.method_43470(CHIP_LABELS[i]),
                            b -> selectedChip = val)
                    .method_46434(bx, by, cW, cH).method_46431());
        }

        // The chip rows end at T+190, so the action rows at T+192 and T+214 leave a 2 px gap. The
        // second row's widths of 22, 28, 32 and 28 with 2 px gaps end at L+118, just inside the
        // divider.
        int aW = 36, aH = 20, aGap = 2;
        int aY1 = T + 192;
        int aY2 = T + 214;

        btnDeal  = addActionButton(L+2,          aY1, aW, aH, "Deal",   BlackjackScreenHandler.Action.DEAL);
        btnHit   = addActionButton(L+2+(aW+aGap),    aY1, aW, aH, "Hit",   BlackjackScreenHandler.Action.HIT);
        btnStand = addActionButton(L+2+2*(aW+aGap),  aY1, aW, aH, "Stand", BlackjackScreenHandler.Action.STAND);

        btnClr   = addActionButton(L+2,  aY2, 22, aH, "CLR",  BlackjackScreenHandler.Action.CLEAR_BET);
        btnDbl   = addActionButton(L+26, aY2, 28, aH, "Dbl",  BlackjackScreenHandler.Action.DOUBLE);
        btnSplit = addActionButton(L+56, aY2, 32, aH, "Split",BlackjackScreenHandler.Action.SPLIT);
        btnIns   = addActionButton(L+90, aY2, 28, aH, "Ins",  BlackjackScreenHandler.Action.INSURE);
    }

    /**
     * Every action button sends a value of 0. Only zone clicks carry an amount.
     */
    private class_4185 addActionButton(int x, int y, int w, int h, String lbl,
                                              BlackjackScreenHandler.Action action) {
        return method_37063(class_4185.method_46430(
                        class_2561.method_43470(lbl), b -> send(action, 0))
                .method_46434(x, y, w, h).method_46431());
    }

    /**
     * val carries the chip amount for ADD_BET and the zone-flagged amount for ADD_SIDE_BET. It is
     * 0 for every other action.
     */
    private void send(BlackjackScreenHandler.Action action, int val) {
        BlackjackPacketSender.send(action, val);
        // This starts the villager bob and arm pose; resetting villagerTick starts the bob at phase 0.
        if (action == BlackjackScreenHandler.Action.DEAL) { villagerAnim="deal"; villagerTick=0; }
    }

    /**
     * In BET or DONE, tests the main zone, then Perfect Pairs, then 21+3. The first hit consumes
     * the click without passing it to super, and the bounds include both edges. The main zone adds
     * selectedChip on any mouse button, including right-click.
     */
    @Override
    public boolean method_25402(double mx, double my, int btn) {
        var   ph  = field_2797.getPhase();
        boolean betting = ph == BlackjackScreenHandler.GamePhase.BET
                || ph == BlackjackScreenHandler.GamePhase.DONE;
        if (betting) {
            if (mx >= betZoneX && mx <= betZoneX+betZoneW && my >= betZoneY && my <= betZoneY+betZoneH) {
                send(BlackjackScreenHandler.Action.ADD_BET, selectedChip); return true;
            }
            // ppZoneX and pkZoneX stay 0 until the first background draw sets them, so side-bet
            // clicks are ignored before that. A right-click (button 1) on either zone clears both
            // side bets.
            if (ppZoneX > 0 && mx >= ppZoneX && mx <= ppZoneX+sbZoneW && my >= sbZoneY && my <= sbZoneY+betZoneH) {
                if (btn == 1) send(BlackjackScreenHandler.Action.CLEAR_SIDE_BETS, 0); else send(BlackjackScreenHandler.Action.ADD_SIDE_BET, 0x00000 | selectedChip); return true;
            }
            if (pkZoneX > 0 && mx >= pkZoneX && mx <= pkZoneX+sbZoneW && my >= sbZoneY && my <= sbZoneY+betZoneH) {
                // Bit 16 selects the zone: 0x00000 for Perfect Pairs and 0x10000 for 21+3. A $25
                // chip on 21+3 sends 0x10019 = 65561. The largest chip, 500, stays well below bit
                // 16.
                if (btn == 1) send(BlackjackScreenHandler.Action.CLEAR_SIDE_BETS, 0); else send(BlackjackScreenHandler.Action.ADD_SIDE_BET, 0x10000 | selectedChip); return true;
            }
        }
        return super.method_25402(mx, my, btn);
    }

    /**
     * Runs once per frame, before super draws the background and the widgets. Because the button
     * flags are set here, each frame reflects the current phase.
     */
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        villagerTick++;
        if (dealTick >= 0) dealTick++;

        int curPC = field_2797.getPlayerHand().size();
        int curDC = field_2797.getDealerHand().size();
        // A change in either size restarts the reveal. A deal going from 0/0 to 2/2 sets both anim
        // counts to 2 and dealTick to 0, and a hit or a cleared table restarts it too.
        if (curPC != prevPlayerCards || curDC != prevDealerCards) {
            dealTick = 0;
            animPlayerCount = curPC;
            animDealerCount = curDC;
            prevPlayerCards = curPC;
            prevDealerCards = curDC;
        }

        var   ph  = field_2797.getPhase();
        boolean betting = ph==BlackjackScreenHandler.GamePhase.BET
                || ph==BlackjackScreenHandler.GamePhase.DONE;

        // Deal and the chip buttons follow the BET/DONE phase. CLR also needs a bet above 0. The
        // other buttons take the handler's own checks.
        btnDeal.field_22763  = betting;
        btnHit.field_22763   = field_2797.canHit();
        btnStand.field_22763 = field_2797.canStand();
        btnDbl.field_22763   = field_2797.canDouble();
        btnSplit.field_22763 = field_2797.canSplit();
        btnIns.field_22763   = field_2797.canInsure();
        btnClr.field_22763   = betting && field_2797.getBet() > 0;
        for (class_4185 cb : chipBtns) cb.field_22763 = betting;

        // super.method_25394 draws the background (method_25420) and then the widgets over it.
        super.method_25394(ctx, mx, my, delta);
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        // Uses the same formula as setup, so the drawn panel lines up with the buttons.
        int L = (field_22789  - W) / 2;
        int T = (field_22790 - H) / 2;

        // Forms a 2 px black frame around the whole box.
        fill(ctx, L-2, T-2, L+W+2, T+H+2, BLACK);

        fill(ctx, L, T, L+LP, T+H, PANEL);
        fill(ctx, L, T, L+LP, T+1, GOLD);
        fill(ctx, L, T+H-1, L+LP, T+H, GOLD);
        // This divider is 2 px wide, but the felt fill later covers its right column, so only
        // L+LP-1 stays gold.
        fill(ctx, L+LP-1, T, L+LP+1, T+H, GOLD);

        // The sprite spans x to x+32 and y-10 to y+64 plus the bob. The Bal box drawn next covers
        // the bottom of the legs.
        drawVillager(ctx, L+4, T+3);

        fillBox(ctx, L+2, T+63, 116, 16);
        ctx.method_51433(field_22793, "Bal:", L+4, T+65, TXT_GREY, false);
        ctx.method_51433(field_22793, String.valueOf(field_2797.getBalance()), L+26, T+65, TXT_GOLD, false);

        fillBox(ctx, L+2, T+81, 116, 16);
        ctx.method_51433(field_22793, "Bet:", L+4, T+83, TXT_GREY, false);
        ctx.method_51433(field_22793, String.valueOf(field_2797.getBet()), L+26, T+83, TXT_GREEN, false);

        fillBox(ctx, L+2, T+99, 54, 14);
        fillBox(ctx, L+62, T+99, 56, 14);
        ctx.method_51433(field_22793, "W:"+field_2797.getWins(),          L+4, T+101, WHITE, false);
        ctx.method_51433(field_22793, "H:"+field_2797.getHandsPlayed(),  L+64,T+101, WHITE, false);

        fillBox(ctx, L+2, T+115, 116, 30);
        // The colour comes from keywords in the message; see msgColor.
        int mc = msgColor(field_2797.getLastMessage());
        // Wrap message and draw up to 3 lines
        String[] msgLines = splitIntoLines(field_2797.getLastMessage(), 17);
        for (int i = 0; i < Math.min(msgLines.length, 3); i++) {
            ctx.method_51433(field_22793, msgLines[i], L+4, T+117 + i*10, mc, false);
        }

        // This must use the same grid as the chip buttons in method_25426 (36x20, 2 px gap, rows
        // at T+148 and T+170), or the selection outline will not sit around its button. The
        // outline lies in the gap, 1 px outside the button, which is drawn over this afterwards.
        int cW = 36, cH = 20, cGap = 2;
        for (int i = 0; i < CHIP_VALS.length; i++) {
            int bx = L+2 + (i%3)*(cW+cGap);
            int by = T+148 + (i/3)*(cH+cGap);
            fill(ctx, bx, by, bx+cW, by+cH, CHIP_COLORS[i]);
            if (CHIP_VALS[i] == selectedChip) {
                fill(ctx, bx-1,    by-1,    bx+cW+1, by,      WHITE);
                fill(ctx, bx-1,    by-1,    bx,      by+cH+1, WHITE);
                fill(ctx, bx+cW,   by-1,    bx+cW+1, by+cH+1, WHITE);
                fill(ctx, bx-1,    by+cH,   bx+cW+1, by+cH+1, WHITE);
            }
        }

        // The felt uses its own origin FL with a width of 220. Gold borders sit on the top, bottom
        // and right only.
        int FL = L+LP;
        int FW = W-LP;
        fill(ctx, FL, T, FL+FW, T+H, FELT);
        fill(ctx, FL, T,     FL+FW, T+2,     GOLD);
        fill(ctx, FL, T+H-2, FL+FW, T+H,    GOLD);
        fill(ctx, FL+FW-2, T, FL+FW, T+H,   GOLD);
        fill(ctx, FL+2, T+4, FL+FW-4, T+5,  FELT_LT);

        fill(ctx, FL+3, T+3, FL+FW-3, T+102, 0xFF196025);
        fill(ctx, FL+3, T+3, FL+FW-3, T+4,  0xFF2E9040);
        ctx.method_51433(field_22793, "Dealer", FL+6, T+5, 0xFF7DCC7D, false);

        List<String> dHand = field_2797.getDealerHand();
        // The hole card (index 1) is face down only during PLAYER. The dealer score is hidden in
        // the same phase.
        boolean hideHole = field_2797.getPhase() == BlackjackScreenHandler.GamePhase.PLAYER;
        for (int i = 0; i < dHand.size(); i++) {
            // Dealer card 0 appears at frame 10 and card i at 6+20i. Combined with the player's
            // 20i, a 2/2 deal reveals player 0 at frame 0, dealer 0 at 10, player 1 at 20 and
            // dealer 1 at 26. Cards beyond the frozen count have threshold 0 and show at once.
            int thresh = (i < animDealerCount) ? (i==0?10:6+i*20) : 0;
            if (dealTick < 0 || dealTick >= thresh)
                drawCard(ctx, FL+6+i*14, T+14, dHand.get(i), i==1 && hideHole);
        }
        // The dealer score is hidden during BET and PLAYER. calcScore gets the full hand,
        // including the hole card.
        if (!dHand.isEmpty() && !hideHole && field_2797.getPhase() != BlackjackScreenHandler.GamePhase.BET)
            drawScoreTag(ctx, FL+6, T+90, BlackjackScreenHandler.calcScore(dHand), dHand.size()==2);

        fill(ctx, FL+3, T+104, FL+FW-3, T+106, BLACK);
        fill(ctx, FL+3, T+106, FL+FW-3, T+107, FELT_LT);
        ctx.method_51433(field_22793, "Your hand", FL+6, T+109, 0xFF7DCC7D, false);

        List<String> pHand = field_2797.getPlayerHand();
        for (int i = 0; i < pHand.size(); i++) {
            int thresh = (i < animPlayerCount) ? i*20 : 0;
            if (dealTick < 0 || dealTick >= thresh)
                drawCard(ctx, FL+6+i*14, T+118, pHand.get(i), false);
        }
        if (!pHand.isEmpty())
            drawScoreTag(ctx, FL+6, T+210, BlackjackScreenHandler.calcScore(pHand), pHand.size()==2);

        List<String> sHand = field_2797.getSplitHand();
        if (!sHand.isEmpty()) {
            // The split hand starts 3 px right of the felt's midpoint, at FL+113. Its cards appear
            // at 8-frame steps, whatever the frozen counts are.
            int sx = FL + FW/2+3;
            ctx.method_51433(field_22793, "Split", sx, T+109, GOLD, false);
            for (int i = 0; i < sHand.size(); i++) {
                if (dealTick < 0 || dealTick >= i*8)
                    drawCard(ctx, sx+i*14, T+118, sHand.get(i), false);
            }
            drawScoreTag(ctx, sx, T+204, BlackjackScreenHandler.calcScore(sHand), sHand.size()==2);
        }

        boolean bettingNow = field_2797.getPhase() == BlackjackScreenHandler.GamePhase.BET
                || field_2797.getPhase() == BlackjackScreenHandler.GamePhase.DONE;
        // Resolves to T+190. The 36 px zones end at T+226, above the felt's bottom border at
        // T+238.
        int bottomY = T + H - 50;  // consistent bottom Y
        int zoneH   = 36;
        int pp = field_2797.getSideBetPairs();
        int pk = field_2797.getSideBetPoker();

        // These fields are what method_25402 tests. betZoneX = FL+110-30 = L+200, so the main zone
        // spans L+200 to L+260.
        betZoneW=60; betZoneH=zoneH;
        betZoneX = FL + FW/2 - betZoneW/2;
        betZoneY = bottomY;

        int bzBorder = bettingNow ? 0xFF22CC22 : 0xFF444444;
        fill(ctx, betZoneX, betZoneY, betZoneX+betZoneW, betZoneY+betZoneH, 0x44000000);
        fill(ctx, betZoneX, betZoneY, betZoneX+betZoneW, betZoneY+1, bzBorder);
        fill(ctx, betZoneX, betZoneY, betZoneX+1, betZoneY+betZoneH, bzBorder);
        fill(ctx, betZoneX+betZoneW-1, betZoneY, betZoneX+betZoneW, betZoneY+betZoneH, bzBorder);
        fill(ctx, betZoneX, betZoneY+betZoneH-1, betZoneX+betZoneW, betZoneY+betZoneH, bzBorder);
        ctx.method_51433(field_22793, "BET",
                betZoneX + betZoneW/2 - field_22793.method_1727("BET")/2, betZoneY+2, 0x55FFFFFF, false);
        // A placed bet shows as a chip stack. Otherwise, while betting, the selected chip value is
        // shown as a faint hint.
        int curBet = field_2797.getBet();
        if (curBet > 0) {
            drawChipStack(ctx, betZoneX+betZoneW/2-5, betZoneY+10, curBet);
        } else if (bettingNow) {
            String hint = "$" + selectedChip;
            ctx.method_51433(field_22793, hint,
                    betZoneX+betZoneW/2 - field_22793.method_1727(hint)/2, betZoneY+18, 0x88FFFFFF, false);
        }

        int sbW = 52, sbH = zoneH;
        sbZoneY = bottomY;

        // Perfect Pairs sits 10 px left of the main zone (L+138 to L+190), and 21+3 sits 10 px
        // right of it (L+270 to L+322), so the three zones never overlap.
        ppZoneX = betZoneX - sbW - 10;
        int ppX = ppZoneX;
        // Background
        fill(ctx, ppX, sbZoneY, ppX+sbW, sbZoneY+sbH, pp>0 ? 0x998B0000 : 0x33000000);
        // Bright border
        fill(ctx, ppX,      sbZoneY, ppX+sbW, sbZoneY+1,     pp>0 ? 0xFFCC2222 : 0xFF555544); // top
        fill(ctx, ppX,      sbZoneY, ppX+1,   sbZoneY+sbH,   pp>0 ? 0xFFCC2222 : 0xFF555544); // left
        fill(ctx, ppX+sbW-1,sbZoneY, ppX+sbW, sbZoneY+sbH,   pp>0 ? 0xFFCC2222 : 0xFF555544); // right
        fill(ctx, ppX,      sbZoneY+sbH-1, ppX+sbW, sbZoneY+sbH, pp>0 ? 0xFFCC2222 : 0xFF555544); // bottom
        // Bet amount in gold when active
        String ppLbl = pp>0 ? "PP $"+pp : "PP";
        ctx.method_51433(field_22793, ppLbl, ppX+sbW/2-field_22793.method_1727(ppLbl)/2, sbZoneY+2, pp>0 ? TXT_GOLD : 0x88FFDDAA, false);
        ctx.method_51433(field_22793, "30/10/5:1",
                ppX+sbW/2-field_22793.method_1727("30/10/5:1")/2, sbZoneY+22, 0x55FFFFFF, false);
        // Chip stack when bet is placed
        if (pp>0) drawChipStack(ctx, ppX+sbW/2-5, sbZoneY+10, pp);
        // Tooltip on hover
        if (mx>=ppX && mx<=ppX+sbW && my>=sbZoneY && my<=sbZoneY+sbH) {
            // The tooltip height is 10 px per line plus 4, so these 5 lines make 54 px. Placed at
            // sbZoneY-50, its bottom edge overlaps the zone by 4 px.
            drawTooltip(ctx, ppX, sbZoneY-50, new String[]{
                    "Perfect Pairs","Same suit: 30:1","Same colour: 10:1","Mixed: 5:1","Right-click to clear"});
        }

        pkZoneX = betZoneX + betZoneW + 10;
        int pkX = pkZoneX;
        fill(ctx, pkX, sbZoneY, pkX+sbW, sbZoneY+sbH, pk>0 ? 0x990000AA : 0x33000000);
        fill(ctx, pkX,      sbZoneY, pkX+sbW, sbZoneY+1,     pk>0 ? 0xFF2244CC : 0xFF445555); // top
        fill(ctx, pkX,      sbZoneY, pkX+1,   sbZoneY+sbH,   pk>0 ? 0xFF2244CC : 0xFF445555); // left
        fill(ctx, pkX+sbW-1,sbZoneY, pkX+sbW, sbZoneY+sbH,   pk>0 ? 0xFF2244CC : 0xFF445555); // right
        fill(ctx, pkX,      sbZoneY+sbH-1, pkX+sbW, sbZoneY+sbH, pk>0 ? 0xFF2244CC : 0xFF445555); // bottom
        // Bet amount in gold when active
        String pkLbl = pk>0 ? "21+3 $"+pk : "21+3";
        ctx.method_51433(field_22793, pkLbl, pkX+sbW/2-field_22793.method_1727(pkLbl)/2, sbZoneY+2, pk>0 ? TXT_GOLD : 0x88AADDFF, false);
        ctx.method_51433(field_22793, "30/20/10/5:1",
                pkX+sbW/2-field_22793.method_1727("30/20/10/5:1")/2, sbZoneY+22, 0x55FFFFFF, false);
        // Chip stack when bet is placed
        if (pk>0) drawChipStack(ctx, pkX+sbW/2-5, sbZoneY+10, pk);
        // Tooltip on hover
        if (mx>=pkX && mx<=pkX+sbW && my>=sbZoneY && my<=sbZoneY+sbH) {
            // Six lines make 64 px, so starting 62 px above leaves a 2 px overlap.
            drawTooltip(ctx, pkX, sbZoneY-62, new String[]{
                    "21+3 (Your 2 + Dealer up)","Str.Flush: 30:1","Three of a Kind: 20:1","Straight: 10:1","Flush: 5:1","Right-click to clear"});
        }

        // Both footer lines use ft1's x, so they share a left edge instead of each being centred.
        if (pHand.isEmpty()) {
            String ft1 = "BLACKJACK PAYS 3 TO 2";
            String ft2 = "INSURANCE PAYS 2 TO 1";
            int ftx = FL + FW/2 - field_22793.method_1727(ft1)/2;
            ctx.method_51433(field_22793, ft1, ftx, T+155, 0x66C9A84C, false);
            ctx.method_51433(field_22793, ft2, ftx, T+167, 0x66C9A84C, false);
        }
    }

    /**
     * The card string is the rank followed by one suit letter; "10H" gives rank "10" and a red
     * heart. The hidden path never reads card, while a face-up null or a string under two
     * characters draws nothing.
     */
    private void drawCard(class_332 ctx, int x, int y, String card, boolean hidden) {
        int cw = 30, ch = 42;
        if (hidden) {
            fill(ctx, x, y, x+cw, y+ch, BLUE_CARD);
            fill(ctx, x, y, x+cw, y+1, 0xFF2244AA);
            fill(ctx, x, y, x+1,  y+ch, 0xFF2244AA);
            fill(ctx, x+2, y+2, x+cw-2, y+ch-2, 0xFF1A3A7A);
            ctx.method_51433(field_22793, "?", x+8, y+12, 0xFF2A55AA, false);
            return;
        }
        if (card == null || card.length() < 2) return;
        fill(ctx, x, y, x+cw, y+ch, WHITE);
        fill(ctx, x, y, x+cw, y+1, 0xFFCCCCCC);
        fill(ctx, x, y, x+1,  y+ch, 0xFFCCCCCC);
        fill(ctx, x+cw-1, y, x+cw, y+ch, 0xFF999999);
        fill(ctx, x, y+ch-1, x+cw, y+ch, 0xFF999999);

        String suit = String.valueOf(card.charAt(card.length()-1));
        String rank = card.substring(0, card.length()-1);
        boolean red = suit.equals("H") || suit.equals("D");
        int col = red ? RED_CARD : 0xFF1A1A2E;
        // An unknown suit letter is drawn as the letter itself, in the dark non-red colour.
        String sym = switch(suit) {
            case "H" -> "\u2665"; case "D" -> "\u2666";
            case "S" -> "\u2660"; case "C" -> "\u2663";
            default  -> suit;
        };
        ctx.method_51433(field_22793, rank, x+2, y+2, col, false);
        ctx.method_51433(field_22793, sym,  x+2, y+11, col, false);
        // The bottom-right corner repeats the symbol and rank, right-aligned by text width rather
        // than rotated.
        ctx.method_51433(field_22793, sym,  x+cw-2-field_22793.method_1727(sym),    y+ch-19, col, false);
        ctx.method_51433(field_22793, rank, x+cw-2-field_22793.method_1727(rank),   y+ch-10, col, false);
    }

    /**
     * BUST takes precedence over BJ. Two cards totalling 21 show "BJ!", three cards totalling 21
     * show "21", and any score above 21 shows "BUST".
     */
    private void drawScoreTag(class_332 ctx, int x, int y, int score, boolean twoCards) {
        boolean bust = score > 21;
        boolean bj   = twoCards && score == 21;
        int bg  = bust ? 0xFF3A0000 : bj ? 0xFF3A3000 : BLACK;
        int col = bust ? TXT_RED    : bj ? TXT_GOLD   : GOLD;
        String txt = bust ? "BUST" : bj ? "BJ!" : String.valueOf(score);
        fill(ctx, x, y, x+28, y+9, bg);
        fill(ctx, x, y, x+28, y+1, col);
        ctx.method_51433(field_22793, txt, x+2, y+1, col, false);
    }

    private void fillBox(class_332 ctx, int x, int y, int w, int h) {
        fill(ctx, x, y, x+w, y+h, 0xFF111111);
        fill(ctx, x, y, x+w, y+1, 0xFF555555);
    }

    /**
     * Draws blocky art where S=2 makes each design unit a 2x2 pixel square. The bob offset b
     * shifts the hat, head, body and arms together, while the legs move with BY.
     */
    private void drawVillager(class_332 ctx, int x, int y) {
        // The cast truncates toward zero, so the offset of up to ±2 is mostly -1, 0 or 1 px. One
        // cycle is about 21 frames (2π / 0.3). Only send sets villagerAnim to "deal".
        float bob = villagerAnim.equals("deal") ? (float)Math.sin(villagerTick*0.3)*2f : 0f;
        int b = (int)bob;
        final int S = 2;
        fill(ctx, x,        y+b,             x+S*16, y+b+S*2,   0xFF3A2200);
        fill(ctx, x+S*3,    y+b-S*5,         x+S*13, y+b+S*2,   0xFF3A2200);
        fill(ctx, x+S*3,    y+b-S*1,         x+S*13, y+b,       GOLD);
        int HX=x+S*2, HY=y+b+S*2, SK=0xFFC8956C;
        fill(ctx, HX, HY, HX+S*12, HY+S*14, SK);
        fill(ctx, HX, HY+S*3, HX+S*12, HY+S*5, 0xFF4A2E0A);
        fill(ctx, HX+S*1, HY+S*5, HX+S*5, HY+S*7, WHITE);
        fill(ctx, HX+S*2, HY+S*5, HX+S*4, HY+S*7, 0xFF22AA44);
        fill(ctx, HX+S*7, HY+S*5, HX+S*11,HY+S*7, WHITE);
        fill(ctx, HX+S*8, HY+S*5, HX+S*10,HY+S*7, 0xFF22AA44);
        fill(ctx, HX+S*3, HY+S*11,HX+S*9, HY+S*13,0xFF664422);
        fill(ctx, HX+S*4, HY+S*7, HX+S*8, HY+S*14,0xFFAA7040);
        int BY = HY+S*14;
        fill(ctx, x+S*2,  BY, x+S*14, BY+S*10, 0xFF8B6914);
        fill(ctx, x+S*3,  BY+S*3, x+S*13, BY+S*5, GOLD);
        fill(ctx, x,      BY+S*1, x+S*2,  BY+S*8, 0xFF8B6914);
        fill(ctx, x+S*14, BY+S*1, x+S*16, BY+S*8, 0xFF8B6914);
        fill(ctx, x,      BY+S*7, x+S*2,  BY+S*9, SK);
        fill(ctx, x+S*14, BY+S*7, x+S*16, BY+S*9, SK);
        // During the deal pose, two extra skin blocks extend the hands 2 px beyond each side of
        // the body.
        if (villagerAnim.equals("deal")) {
            fill(ctx, x-S*1,   BY+S*8, x+S*2,   BY+S*10, SK);
            fill(ctx, x+S*14,  BY+S*8, x+S*17,  BY+S*10, SK);
        }
        int LY = BY+S*10;
        fill(ctx, x+S*3, LY, x+S*7,  LY+S*6, 0xFF8B6914);
        fill(ctx, x+S*9, LY, x+S*13, LY+S*6, 0xFF8B6914);
    }

    private void drawChipStack(class_332 ctx, int x, int y, int amount) {
        int col;
        // Picks the largest chip threshold not above amount. For example, 130 uses index 4 and 3
        // uses index 0.
        if      (amount >= 500) col = CHIP_COLORS[5];
        else if (amount >= 100) col = CHIP_COLORS[4];
        else if (amount >= 25)  col = CHIP_COLORS[3];
        else if (amount >= 10)  col = CHIP_COLORS[2];
        else if (amount >= 5)   col = CHIP_COLORS[1];
        else                    col = CHIP_COLORS[0];
        // Two 10x7 rectangles offset by 2 px read as a small stack.
        fill(ctx, x, y+2, x+10, y+9, col);
        fill(ctx, x, y,   x+10, y+7, col);
        // Translucent white highlight
        fill(ctx, x,    y,   x+10, y+1, 0xAAFFFFFF);
        fill(ctx, x,    y,   x+1,  y+7, 0xAAFFFFFF);
        // Amounts of 1000 or more are shown in whole thousands by integer division, so 2500 shows
        // "2k".
        String lbl = amount >= 1000 ? (amount/1000)+"k" : String.valueOf(amount);
        ctx.method_51433(field_22793, lbl, x+12, y, TXT_GOLD, false);
    }

    private void drawTooltip(class_332 ctx, int x, int y, String[] lines) {
        int w = 0;
        for (String l : lines) w = Math.max(w, field_22793.method_1727(l));
        w += 6;
        int h = lines.length*10+4;
        fill(ctx, x, y, x+w, y+h, 0xFF111111);
        fill(ctx, x, y, x+w, y+1, GOLD);
        fill(ctx, x, y, x+1, y+h, GOLD);
        fill(ctx, x+w-1, y, x+w, y+h, GOLD);
        fill(ctx, x, y+h-1, x+w, y+h, GOLD);
        for (int i = 0; i < lines.length; i++) {
            // Title line in gold
            ctx.method_51433(field_22793, lines[i], x+3, y+3+i*10, i==0 ? TXT_GOLD : WHITE, false);
        }
    }

    /**
     * Wraps greedily at the last space at or before maxChars and stops after 4 lines, dropping any
     * remaining text. "Dealer wins with 20 points" with max 17 splits at index 16 into "Dealer
     * wins with" and "20 points". An empty text gives an empty array.
     */
    private String[] splitIntoLines(String text, int maxChars) {
        List<String> result = new ArrayList<>();
        String remaining = text;
        while (!remaining.isEmpty() && result.size() < 4) {
            if (remaining.length() <= maxChars) {
                result.add(remaining);
                break;
            }
            int cut = remaining.lastIndexOf(' ', maxChars);
            // Covers both the no-space case (-1) and a space at index 0 with a hard cut at
            // maxChars, which avoids producing an empty line.
            if (cut <= 0) cut = maxChars;
            result.add(remaining.substring(0, cut).trim());
            remaining = remaining.substring(cut).trim();
        }
        return result.toArray(new String[0]);
    }

    private String[] wrapText(String t, int max) {
        if (t.length() <= max) return new String[]{t, ""};
        int cut = t.lastIndexOf(' ', max);
        if (cut < 0) cut = max;
        return new String[]{t.substring(0, cut), t.substring(cut).trim()};
    }

    /**
     * The tests are case-sensitive and run in order, and the first match wins. A message
     * containing both "+" and "Lost" is green, and "Push - bet returned" is orange.
     */
    private int msgColor(String m) {
        if (m.contains("+") || m.contains("BLACKJACK"))             return TXT_GREEN;
        if (m.contains("Lost") || m.contains("Bust") || m.contains("Dealer wins")) return TXT_RED;
        if (m.contains("Push") || m.contains("returned"))           return TXT_ORG;
        return TXT_GOLD;
    }

    /**
     * The body is empty, so nothing the superclass would draw in this step appears. All text comes
     * from method_2389.
     */
    @Override
    protected void method_2388(class_332 ctx, int mx, int my) {}

    /**
     * Takes two corners rather than a width and height. Every caller passes x+w and y+h as the
     * second corner.
     */
    private void fill(class_332 ctx, int x1, int y1, int x2, int y2, int c) {
        ctx.method_25294(x1, y1, x2, y2, c);
    }
}
