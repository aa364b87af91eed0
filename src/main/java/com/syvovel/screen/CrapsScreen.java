/*
 * Draws a client-side craps table screen and turns clicks into actions sent through
 * CrapsPacketSender, tagged with the table position. On each frame the render override first
 * advances the dice animation counters and then calls the parent render. The background override
 * then lays out the left info panel and the felt, rebuilds the zone rectangles and draws the zones
 * and dice from the screen handler's getters. Mouse clicks are tested against the zones built on
 * the latest frame, and each button created at init sends one action. Balance, wagers, phase and
 * dice all come from the handler; the screen itself only keeps animation counters and layout.
 */
package com.syvovel.screen;

import com.syvovel.network.CrapsPacketSender;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class CrapsScreen extends class_465<CrapsScreenHandler> {

    // Colors
    private static final int W = 390, H = 220, LP = 120;
    private static final int FELT  = 0xFF0A5C0A;
    private static final int FELT_LT = 0xFF0D780D;
    private static final int FELT_MID = 0xFF0B6B0B;
    private static final int GOLD  = 0xFFC9A84C;
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int PANEL = 0xFF1A1A1A;
    private static final int RED   = 0xFFC0392B;
    private static final int TXT_GOLD = 0xFFFFDE34;
    private static final int TXT_GREEN = 0xFF55FF55;
    private static final int TXT_RED   = 0xFFFF5555;
    private static final int TXT_GREY  = 0xFFAAAAAA;
    private static final int TXT_WHITE = 0xFFFFFFFF;
    private static final int TXT_ORG   = 0xFFFFAA00;
    private static final int ZONE_BG   = 0xFF0E4A0E;
    private static final int ZONE_HOV  = 0xFF1A6B1A;
    private static final int ZONE_ACT  = 0xFF1E8A1E;

    /**
     * CHIP_VALS and CHIP_LBLS are parallel arrays indexed by chip slot, and the button loop and
     * the selection outline both iterate CHIP_VALS.length. drawChipStack picks CHIP_COLORS by
     * fixed indices 0 to 5, so all three arrays must keep six entries.
     */
    private static final int[] CHIP_VALS = {1, 5, 10, 25, 100, 500};
    private static final int[] CHIP_COLORS = {0xFF888888, 0xFFC0392B, 0xFF2471A3, 0xFF1E8449, 0xFF333333, 0xFF7D3C98};
    private static final String[] CHIP_LBLS = {"$1",  "$5", "$10", "$25", "$100", "$500"};

    /**
     * Felt rectangle, recomputed on every background draw. FW is 390-120-4 = 266 and FH is 220-4 =
     * 216. initZones and drawDice read these fields, so they must be set before either runs.
     */
    private int FL, FT, FW, FH;
    private int[][] zones; // each zone: {x, y, w, h, bet type ordinal or negated box number}

    private final class_4185[] chipBtns = new class_4185[CHIP_VALS.length];
    private class_4185 btnRoll, btnClear, btnUndo;

    // Dice animation
    private int animTick = 0;
    /**
     * The last dice pair that started an animation. It is recorded only when the new first die is
     * above zero, so a reset to 0 leaves it unchanged.
     */
    private int prevDie1 = 0, prevDie2 = 0;
    private boolean animating = false;
    /**
     * Counts render calls since the roll arrived; animating turns off once this reaches 18, so the
     * animation's length depends on frame rate rather than time.
     */
    private int animFrames = 0;
    private static final int ANIM_DURATION = 18;

    public CrapsScreen(CrapsScreenHandler h, class_1661 inv, class_2561 title) {
        super(h, inv, title);
    }

    @Override
    protected void method_25426() {
        // The two size fields are capped to the window minus a 4px margin before the parent init
        // runs; a 300px-wide window gives 296 instead of 390.
        this.field_2792  = Math.min(W, field_22789 - 4);
        this.field_2779 = Math.min(H, field_22790 - 4);
        super.method_25426();
        // L and T centre the full 390x220 panel regardless of the cap above. In a window narrower
        // than 390, L goes negative (300 wide gives -45).
        int L = (this.field_22789 - W) / 2;
        int T = (this.field_22790 - H) / 2;

        // Six chip buttons
        for (int i = 0; i < CHIP_VALS.length; i++) {
            // Chips form a 3x2 grid: i%3 picks the column at a 40px pitch and i/3 picks the row at
            // 22px, so the $100 chip (i=4) lands at L+42, T+165. method_25394 repeats this formula
            // for the selection outline, so both must change together.
            int bx = L + 2 + (i % 3) * 40, by = T + 143 + (i / 3) * 22;
            // val is copied into a per-iteration local so each button's lambda sends its own chip
            // value.
            int val = CHIP_VALS[i];
            chipBtns[i] = class_4185.method_46430(class_2561.method_43470(CHIP_LBLS[i]), b -> send(CrapsScreenHandler.Action.SELECT_CHIP, val))
                .method_46434(bx, by, 38, 20).method_46431();
            method_37063(chipBtns[i]);
        }

        // Roll, Clear and Undo send value 0; whether they can be clicked is reassigned on every
        // frame in the background draw.
        btnRoll = class_4185.method_46430(class_2561.method_43470("ROLL!"), b -> send(CrapsScreenHandler.Action.ROLL, 0))
            .method_46434(L + 2, T + 187, 58, 16).method_46431();
        method_37063(btnRoll);

        btnClear = class_4185.method_46430(class_2561.method_43470("Clear"), b -> send(CrapsScreenHandler.Action.CLEAR_ALL, 0))
            .method_46434(L + 64, T + 187, 38, 16).method_46431();
        method_37063(btnClear);

        btnUndo = class_4185.method_46430(class_2561.method_43470("Undo"), b -> send(CrapsScreenHandler.Action.CLEAR_LAST, 0))
            .method_46434(L + 2, T + 205, 38, 13).method_46431();
        method_37063(btnUndo);

    }

    private void send(CrapsScreenHandler.Action action, int value) {
        // Falls back to the origin block position when the handler has no table position, so a
        // packet is still sent.
        class_2338 pos = this.field_2797.getTablePos() != null ? this.field_2797.getTablePos() : new class_2338(0, 0, 0);
        CrapsPacketSender.send(pos, action, value);
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        // Same panel origin as in init and render; the buttons laid out there must line up with
        // it.
        int L = (this.field_22789 - W) / 2;
        int T = (this.field_22790 - H) / 2;

        // Outer frame
        fill(ctx, L, T, L+W, T+H, GOLD);
        fill(ctx, L+2, T+2, L+W-2, T+H-2, BLACK);

        // Left info panel
        fill(ctx, L+2, T+2, L+LP, T+H-2, PANEL);

        drawVillager(ctx, L+2+2, T+2+1);

        // Stat boxes: balance, bet, wins/rolls, message
        int sy = T+2+63;
        // Stat boxes stack down from T+65, below the dealer figure. Balance and bet are 16px tall
        // with an 18px step, wins and rolls share a 14px row split into two halves of (116-4)/2 =
        // 56px, and the message box is 24px tall.
        int sw = LP-4;

        // Balance
        drawStatBox(ctx, L+2, sy, sw, 16);
        ctx.method_51433(field_22793, "Bal:", L+2+2, sy+2, TXT_GREY, false);
        ctx.method_51433(field_22793, String.valueOf(this.field_2797.getBalance()), L+2+28, sy+2, TXT_GOLD, false);

        // Total bet
        sy += 18;
        drawStatBox(ctx, L+2, sy, sw, 16);
        ctx.method_51433(field_22793, "Bet:", L+2+2, sy+2, TXT_GREY, false);
        int tb = this.field_2797.getTotalBet();
        ctx.method_51433(field_22793, String.valueOf(tb), L+2+28, sy+2, tb > 0 ? TXT_GREEN : TXT_GREY, false);

        // W / R
        sy += 18;
        int pw = (sw - 4) / 2;
        drawStatBox(ctx, L+2, sy, pw, 14);
        drawStatBox(ctx, L+2+2+pw, sy, pw, 14);
        ctx.method_51433(field_22793, "W:"+this.field_2797.getWins(),  L+2+2, sy+2, TXT_WHITE, false);
        ctx.method_51433(field_22793, "R:"+this.field_2797.getRolls(), L+2+2+pw+2, sy+2, TXT_WHITE, false);

        // Message
        sy += 16;
        drawStatBox(ctx, L+2, sy, sw, 24);
        // The message wraps at 17 characters, and only the first two lines fit the 24px box; any
        // further lines are dropped.
        String[] lines = splitLines(this.field_2797.getMessage(), 17);
        // Once the phase is DONE, the message turns green if any bet total remains and red if none
        // does; in every other phase it is gold.
        int mc = this.field_2797.getPhase() == CrapsScreenHandler.GamePhase.DONE
            ? (this.field_2797.getTotalBet() > 0 ? TXT_GREEN : TXT_RED) : TXT_GOLD;
        for (int i = 0; i < Math.min(lines.length, 2); i++)
            ctx.method_51433(field_22793, lines[i], L+2+2, sy+2+i*10, mc, false);

        // Right felt area
        FL = L+LP+2; FT = T+2; FW = W-LP-4; FH = H-4;
        fill(ctx, FL, FT, FL+FW, FT+FH, FELT);

        // Zones are rebuilt on every frame from the fresh felt rectangle, so they follow window
        // resizes; the click handler reuses whatever this call last produced.
        initZones();
        drawCrapsLayout(ctx, mx, my);
        drawDice(ctx);

        // Button states
        btnRoll.field_22763 = this.field_2797.canRoll();
        btnClear.field_22763 = this.field_2797.getTotalBet() > 0 || this.field_2797.getPhase() == CrapsScreenHandler.GamePhase.DONE;
        btnUndo.field_22763 = this.field_2797.getTotalBet() > 0;
        for (class_4185 cb : chipBtns) cb.field_22763 = true;
    }

    // Craps layout on the 266x216 felt
    private void initZones() {
        // With FW = 266 the usable width zw is 258. The top row splits into 77, 90 and 91 for
        // pass, field and don't pass. The middle row is come 33, six number cells of 190/6 = 31
        // each, and don't come 35. The bottom row has eight proposition cells of 258/8 = 32.
        int zx = FL+4, zy = FT+4;
        int rowH = 38, midH = 40, propH = 28;
        int zw = FW - 8;

        int passW = zw * 30 / 100;
        int fieldW = zw * 35 / 100;
        // The remainder widths absorb integer-division loss, so each row's widths sum to zw before
        // the 2px gaps are added.
        int dpassW = zw - passW - fieldW;
        int comeW = zw * 13 / 100;
        int numW = zw * 74 / 100;
        int dcomeW = zw - comeW - numW;
        int cellW = numW / 6;
        // The middle row starts 42px below the top row, and the proposition row starts another
        // 44px below that.
        int row2Y = zy + rowH + 4;
        int row3Y = row2Y + midH + 4;
        int propW = zw / 8;

        // The six 31px number cells fill only 186 of numW's 190px, leaving 4px before don't come,
        // which starts at comeW+numW+4. The proposition cells touch with no gaps.
        zones = new int[][]{
            {zx, zy, passW, rowH, CrapsScreenHandler.BetType.PASS.ordinal()},
            {zx+passW+2, zy, fieldW, rowH, CrapsScreenHandler.BetType.FIELD.ordinal()},
            {zx+passW+fieldW+4, zy, dpassW, rowH, CrapsScreenHandler.BetType.DONT_PASS.ordinal()},
            {zx, row2Y, comeW, midH, CrapsScreenHandler.BetType.COME.ordinal()},
            {zx+comeW+2, row2Y, cellW, midH, -4},
            {zx+comeW+cellW+2, row2Y, cellW, midH, -5},
            {zx+comeW+cellW*2+2, row2Y, cellW, midH, -6},
            {zx+comeW+cellW*3+2, row2Y, cellW, midH, -8},
            {zx+comeW+cellW*4+2, row2Y, cellW, midH, -9},
            {zx+comeW+cellW*5+2, row2Y, cellW, midH, -10},
            {zx+comeW+numW+4, row2Y, dcomeW, midH, CrapsScreenHandler.BetType.DONT_COME.ordinal()},
            {zx+propW*0, row3Y, propW, propH, CrapsScreenHandler.BetType.ANY_7.ordinal()},
            {zx+propW*1, row3Y, propW, propH, CrapsScreenHandler.BetType.ANY_CRAPS.ordinal()},
            {zx+propW*2, row3Y, propW, propH, CrapsScreenHandler.BetType.HARD_4.ordinal()},
            {zx+propW*3, row3Y, propW, propH, CrapsScreenHandler.BetType.HARD_6.ordinal()},
            {zx+propW*4, row3Y, propW, propH, CrapsScreenHandler.BetType.HARD_8.ordinal()},
            {zx+propW*5, row3Y, propW, propH, CrapsScreenHandler.BetType.HARD_10.ordinal()},
            {zx+propW*6, row3Y, propW, propH, CrapsScreenHandler.BetType.BIG_6.ordinal()},
            {zx+propW*7, row3Y, propW, propH, CrapsScreenHandler.BetType.BIG_8.ordinal()},
        };
    }

    private void drawCrapsLayout(class_332 ctx, int mx, int my) {
        CrapsScreenHandler.GamePhase ph = this.field_2797.getPhase();
        int point = this.field_2797.getPoint();
        List<CrapsScreenHandler.Wager> wagerList = this.field_2797.getWagers();

        for (int[] z : zones) {
            int zx = z[0], zy = z[1], zw = z[2], zh = z[3], bt = z[4];
            // Hover uses inclusive bounds on both edges, matching the click test, so a pixel on a
            // border shared by adjacent proposition cells counts for both.
            boolean hover = mx >= zx && mx <= zx+zw && my >= zy && my <= zy+zh;

            // Look for a wager on this zone
            boolean active = false;
            int betAmt = 0;
            // Only the first wager of the matching type is found, and its amount drives the chip
            // stack.
            if (bt >= 0) {
                CrapsScreenHandler.BetType bet = CrapsScreenHandler.BetType.values()[bt];
                for (CrapsScreenHandler.Wager w : wagerList)
                    if (w.type == bet) { betAmt = w.amount; active = true; break; }

                // During the POINT phase the pass and come zones get a blue background that
                // overrides both the active and the hover shades.
                boolean isPoint = (bt == CrapsScreenHandler.BetType.PASS.ordinal()
                    || bt == CrapsScreenHandler.BetType.COME.ordinal()) && ph == CrapsScreenHandler.GamePhase.POINT;

                int bg = active ? ZONE_ACT : (hover ? ZONE_HOV : ZONE_BG);
                if (isPoint) bg = 0xFF1A5C8A;
                fill(ctx, zx, zy, zx+zw, zy+zh, bg);

                // Bevel border
                fill(ctx, zx, zy, zx+zw, zy+1, 0xFF2ECC40);
                fill(ctx, zx, zy, zx+1, zy+zh, 0xFF2ECC40);
                fill(ctx, zx+zw-1, zy, zx+zw, zy+zh, 0xFF145214);
                fill(ctx, zx, zy+zh-1, zx+zw, zy+zh, 0xFF145214);

                String label = CrapsScreenHandler.betLabel(bet);
                String odds = CrapsScreenHandler.betOdds(bet);

                // The label and odds are centred by subtracting half their rendered width from the
                // zone centre, at 3px and 12px below the zone top.
                int lx = zx + zw/2 - field_22793.method_1727(label)/2;
                ctx.method_51433(field_22793, label, lx, zy+3, TXT_WHITE, false);
                int ox = zx + zw/2 - field_22793.method_1727(odds)/2;
                ctx.method_51433(field_22793, odds, ox, zy+12, TXT_GREY, false);

                // The chip stack sits 14px above the zone bottom and is skipped when no wager
                // matches.
                if (betAmt > 0) drawChipStack(ctx, zx + zw/2 - 5, zy + zh - 14, betAmt);

                // The pass zone carries a white 10px marker in its top-right corner showing the
                // current point number.
                if (bt == CrapsScreenHandler.BetType.PASS.ordinal() && ph == CrapsScreenHandler.GamePhase.POINT) {
                    fill(ctx, zx+zw-12, zy+2, zx+zw-2, zy+12, WHITE);
                    ctx.method_51433(field_22793, String.valueOf(point), zx+zw-10, zy+3, BLACK, false);
                }
            } else {
                // Number boxes never show wagers; they are highlighted orange with a PT tag only
                // when their number equals the point during the POINT phase.
                int num = -bt;
                boolean isPoint = ph == CrapsScreenHandler.GamePhase.POINT && num == point;
                int bg = isPoint ? 0xFF8A3A00 : (hover ? ZONE_HOV : ZONE_BG);
                fill(ctx, zx, zy, zx+zw, zy+zh, bg);
                fill(ctx, zx, zy, zx+zw, zy+1, 0xFF2ECC40);
                fill(ctx, zx, zy, zx+1, zy+zh, 0xFF2ECC40);
                fill(ctx, zx+zw-1, zy, zx+zw, zy+zh, 0xFF145214);
                fill(ctx, zx, zy+zh-1, zx+zw, zy+zh, 0xFF145214);
                String ns = String.valueOf(num);
                ctx.method_51433(field_22793, ns, zx+zw/2-field_22793.method_1727(ns)/2, zy+zh/2-4, isPoint ? TXT_GOLD : TXT_WHITE, false);
                if (isPoint) ctx.method_51433(field_22793, "PT", zx+zw/2-field_22793.method_1727("PT")/2, zy+2, TXT_ORG, false);
            }
        }
    }

    // Dice in the bottom-right corner of the felt
    private void drawDice(class_332 ctx) {
        int d1 = this.field_2797.getDie1(), d2 = this.field_2797.getDie2();
        // Before any roll, both dice are zero and are drawn as question-mark faces, 2px lower than
        // rolled dice.
        if (d1 == 0 && d2 == 0) {
            drawSingleDie(ctx, FL+FW-80, FT+FH-36, 0, false);
            drawSingleDie(ctx, FL+FW-42, FT+FH-36, 0, false);
            return;
        }

        // While animating, the faces cycle with animTick, and the second die is offset by 3 so the
        // two never match; for example, animTick 10 shows 5 and 2.
        int show1 = animating ? 1+(animTick%6) : d1;
        int show2 = animating ? 1+((animTick+3)%6) : d2;
        int dx = FL+FW-80, dy = FT+FH-38;
        drawSingleDie(ctx, dx, dy, show1, d1 > 0 && !animating);
        drawSingleDie(ctx, dx+38, dy, show2, d2 > 0 && !animating);

        // The total appears above the second die only after the animation ends: gold for 7, green
        // for 11 and white otherwise.
        if (d1 > 0 && !animating) {
            int total = d1 + d2;
            String ts = String.valueOf(total);
            int tx = dx+38 - field_22793.method_1727(ts)/2;
            ctx.method_51433(field_22793, ts, tx, dy-10, total==7 ? TXT_GOLD : (total==11 ? TXT_GREEN : WHITE), false);
        }
    }

    /**
     * Dice are 32px squares with a dark top-left edge and a white bottom-right edge. A settled
     * roll uses a cream face and black pips; placeholders and animation frames use a grey face.
     */
    private void drawSingleDie(class_332 ctx, int x, int y, int face, boolean isFinal) {
        int dw = 32, dh = 32;
        int bg = isFinal ? 0xFFF5F5DC : 0xFF888888;
        fill(ctx, x, y, x+dw, y+dh, bg);
        fill(ctx, x, y, x+dw, y+1, 0xFF333333);
        fill(ctx, x, y, x+1, y+dh, 0xFF333333);
        fill(ctx, x+dw-1, y, x+dw, y+dh, 0xFFFFFFFF);
        fill(ctx, x, y+dh-1, x+dw, y+dh, 0xFFFFFFFF);

        if (face == 0) {
            ctx.method_51433(field_22793, "?", x+12, y+12, 0xFF666666, false);
            return;
        }

        int dot = isFinal ? 0xFF000000 : 0xFF333333;
        // Each pair is a pip's top-left offset inside the die, and every pip is a 4x4 block; a
        // face outside 1 to 6 draws no pips.
        int[][] pattern = switch (face) {
            case 1 -> new int[][]{{14,14}};
            case 2 -> new int[][]{{6,6},{20,20}};
            case 3 -> new int[][]{{6,6},{14,14},{20,20}};
            case 4 -> new int[][]{{6,6},{20,6},{6,20},{20,20}};
            case 5 -> new int[][]{{6,6},{20,6},{14,14},{6,20},{20,20}};
            case 6 -> new int[][]{{6,5},{20,5},{6,14},{20,14},{6,23},{20,23}};
            default -> new int[0][0];
        };
        for (int[] dp : pattern)
            fill(ctx, x+dp[0], y+dp[1], x+dp[0]+4, y+dp[1]+4, dot);
    }

    // Clicks on the betting zones
    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Until the first background draw, zones is null, so clicks go straight to the parent.
        if (zones == null) return super.method_25402(mx, my, btn);
        for (int[] z : zones) {
            // The first zone containing the point wins. A click on a number box is consumed
            // without sending anything, because only non-negative codes are sent as PLACE_BET.
            if (mx >= z[0] && mx <= z[0]+z[2] && my >= z[1] && my <= z[1]+z[3]) {
                if (z[4] >= 0) send(CrapsScreenHandler.Action.PLACE_BET, z[4]);
                return true;
            }
        }
        // Clicks outside every zone fall through to the parent handler.
        return super.method_25402(mx, my, btn);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // animTick advances once per render call and drives the tumbling faces in drawDice.
        animTick++;
        int d1 = this.field_2797.getDie1(), d2 = this.field_2797.getDie2();
        // A new roll is detected by comparing against the last animated pair. A nonzero first die
        // restarts the animation and records the new pair, so a roll identical to the previous one
        // does not animate again.
        if (d1 != prevDie1 || d2 != prevDie2) {
            if (d1 > 0) { animating = true; animFrames = 0; prevDie1 = d1; prevDie2 = d2; }
        }
        if (animating) { animFrames++; if (animFrames >= ANIM_DURATION) animating = false; }

        // The parent render draws the background and then the buttons; the chip outline comes
        // after it, so the outline sits on top of the buttons.
        super.method_25394(ctx, mx, my, delta);

        // Outline the selected chip button
        int L = (this.field_22789 - W)/2, T = (this.field_22790 - H)/2;
        // The selected chip is matched by value, so no outline is drawn when the handler's
        // selection is none of the six chip values.
        int sel = this.field_2797.getSelChip();
        for (int i = 0; i < CHIP_VALS.length; i++) {
            int bx = L+2+(i%3)*40, by = T+143+(i/3)*22;
            if (CHIP_VALS[i] == sel) {
                drawBox(ctx, bx, by, 38, 20, WHITE);
            }
        }
    }

    // Pixel-art dealer figure, scaled by S
    private void drawVillager(class_332 ctx, int x, int y) {
        // Everything is measured in 2px units, so the figure is 32px wide and runs from 10px above
        // y, where the hat crown starts, to 64px below it.
        int B = 0xFF8B6914;   // robe
        int SK = 0xFFC8956C;  // skin
        int HA = 0xFF3A2200;  // hat
        int EY = 0xFF22AA44, EYW = 0xFFFFFFFF;  // eyes

        final int S = 2;

        int b = 0;

        // Hat brim and crown, with a gold band
        fill(ctx, x, y+b, x+S*16, y+b+S*2, HA);
        fill(ctx, x+S*3, y+b-S*5, x+S*13, y+b+S*2, HA);
        // The gold band covers the bottom two pixels of the crown, just above the brim.
        fill(ctx, x+S*3, y+b-S*1, x+S*13, y+b, GOLD);
        // Face
        int HX = x+S*2, HY = y+b+S*2;
        fill(ctx, HX, HY,     HX+S*12, HY+S*14, SK);
        fill(ctx, HX, HY+S*3, HX+S*12, HY+S*5, 0xFF4A2E0A);
        // Eyes
        fill(ctx, HX+S*1,  HY+S*5, HX+S*5,  HY+S*7, EYW);
        // Each eye is a white block four units wide, with a two-unit green iris drawn over its
        // middle.
        fill(ctx, HX+S*2,  HY+S*5, HX+S*4,  HY+S*7, EY);
        fill(ctx, HX+S*7,  HY+S*5, HX+S*11, HY+S*7, EYW);
        fill(ctx, HX+S*8,  HY+S*5, HX+S*10, HY+S*7, EY);
        // Mouth and nose
        fill(ctx, HX+S*3, HY+S*11, HX+S*9,  HY+S*13, 0xFF664422);
        // The nose is drawn after the mouth and covers its middle columns, so the order of these
        // fills decides which one shows.
        fill(ctx, HX+S*4, HY+S*7,  HX+S*8,  HY+S*14, 0xFFAA7040);

        // Body
        int BY = HY + S*14;

        fill(ctx, x+S*2, BY, x+S*14, BY+S*10, B);
        fill(ctx, x+S*3, BY+S*3, x+S*13, BY+S*5, GOLD);  // belt

        // Sleeves
        fill(ctx, x, BY+S*1, x+S*2, BY+S*8, B);
        // Sleeves fill the two outer columns the robe leaves free, and the hands drawn next
        // overlap their lowest row.
        fill(ctx, x+S*14, BY+S*1, x+S*16, BY+S*8, B);

        // Hands
        fill(ctx, x, BY+S*7, x+S*2, BY+S*9, SK);
        fill(ctx, x+S*14, BY+S*7, x+S*16, BY+S*9, SK);

        // Legs
        int LY = BY+S*10;
        fill(ctx, x+S*3,  LY, x+S*7,  LY+S*6, B);
        fill(ctx, x+S*9, LY, x+S*13, LY+S*6, B);
    }

    // Chip stack showing the wager amount
    private void drawChipStack(class_332 ctx, int x, int y, int amount) {
        int col;
        // The color follows the largest chip value the amount reaches; for example, 30 gets the
        // $25 color at index 3.
        if (amount >= 500) col = CHIP_COLORS[5];
        else if (amount >= 100) col = CHIP_COLORS[4];
        else if (amount >= 25) col = CHIP_COLORS[3];
        else if (amount >= 10) col = CHIP_COLORS[2];
        else if (amount >= 5) col = CHIP_COLORS[1];
        else col = CHIP_COLORS[0];

        // Two offset 10px rectangles of the same color form a 9px-tall chip, and the highlight's
        // 0xAA alpha lets it blend over the chip.
        fill(ctx, x, y+2, x+10, y+9, col);
        fill(ctx, x, y, x+10, y+7, col);
        // Chip highlight
        fill(ctx, x, y, x+10, y+1, 0xAAFFFFFF);
        fill(ctx, x, y, x+1, y+7, 0xAAFFFFFF);

        // Amounts of 1000 and up are shown in whole thousands without a dollar sign, so 2500
        // becomes 2k; smaller amounts read like $750.
        String lbl = amount >= 1000 ? (amount/1000) + "k" : "$" + amount;
        ctx.method_51433(field_22793, lbl, x+12, y, TXT_GOLD, false);
    }

    private void drawStatBox(class_332 ctx, int x, int y, int w, int h) {
        // Dark fill with a lighter 1px top edge, drawn behind each stat in the left panel.
        fill(ctx, x, y, x+w, y+h, 0xFF111111);
        fill(ctx, x, y, x+w, y+1, 0xFF555555);
    }

    /**
     * Hollow 1px outline that leaves the interior untouched, so the chip button underneath stays
     * visible.
     */
    private void drawBox(class_332 ctx, int x, int y, int w, int h, int color) {
        fill(ctx, x, y, x+w, y+1, color);
        fill(ctx, x, y, x+1, y+h, color);
        fill(ctx, x+w-1, y, x+w, y+h, color);
        fill(ctx, x, y+h-1, x+w, y+h, color);
    }

    /**
     * All drawing goes through this helper, and colors are ARGB ints with alpha in the top byte.
     */
    private void fill(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        ctx.method_25294(x1, y1, x2, y2, color);
    }

    private String[] splitLines(String text, int maxChars) {
        // Null or empty text yields a single empty line, so the caller always gets at least one
        // element.
        if (text == null || text.isEmpty()) return new String[]{""};
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder line = new StringBuilder();
        for (String w : words) {
            // Greedy wrap: a word starts a new line when it plus a joining space would exceed
            // maxChars. At 17, "Point is 8 roll again" splits into "Point is 8 roll" and "again".
            // A single word longer than maxChars stays whole on its own line.
            if (line.length() > 0 && line.length() + w.length() + 1 > maxChars) {
                lines.add(line.toString());
                line = new StringBuilder();
            }
            if (line.length() > 0) line.append(" ");
            line.append(w);
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines.isEmpty() ? new String[]{""} : lines.toArray(new String[0]);
    }

    @Override protected void method_2388(class_332 ctx, int mx, int my) {}
    @Override public void method_37432() {}
}
