/*
 * Client-side poker table screen. On every background pass it draws a felt table with the pot, the
 * current bet, up to five community cards, the phase name and one panel per seat, all read from
 * the screen handler's synced state. Button presses become action packets for the table position
 * the handler holds. Nothing here changes game state locally: each button only sends an action
 * with an amount, and Leave Table also closes the screen after sending. The panel is centred in
 * the window, so every drawing and button coordinate comes from the same cx, cy origin.
 */
package com.syvovel.screen;

import com.syvovel.network.PokerActionPacket;
import com.syvovel.network.PokerPacketSender;
import com.syvovel.poker.PokerGame;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class PokerScreen extends class_465<PokerScreenHandler> {

    /**
     * Layout offsets below always use the full 360x240, even when the window is smaller, because
     * only the panel size reported to the superclass is clamped.
     */
    private static final int W = 360, H = 240;
    private static final int FELT  = 0xFF0D5C2B;
    private static final int FELT_LT = 0xFF126B32;
    private static final int GOLD  = 0xFFC9A84C;
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int PANEL = 0xFF1A1A1A;
    private static final int RED   = 0xFFC0392B;
    private static final int BLUE_CARD = 0xFF15408A;
    private static final int TXT_GOLD  = 0xFFFFDE34;
    private static final int TXT_GREEN = 0xFF55FF55;
    private static final int TXT_RED   = 0xFFFF5555;
    private static final int TXT_GREY  = 0xFFAAAAAA;

    // Buttons
    private class_4185 btnFold, btnCheck, btnCall, btnRaise, btnAllIn, btnStart, btnLeave;
    private class_342 raiseField;
    /**
     * Holds the last value read from the raise field, falling back to 0 whenever the text does not
     * parse as an int.
     */
    private int raiseAmount = 0;

    public PokerScreen(PokerScreenHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
    }

    @Override
    protected void method_25426() {
        // The reported size is capped at the window size minus 4, e.g. a 300-wide window gives
        // 296; this is set before super init so the superclass sees the clamped values.
        field_2792 = Math.min(W, field_22789 - 4);
        field_2779 = Math.min(H, field_22790 - 4);
        super.method_25426();
        int cx = (field_22789 - W) / 2;
        int cy = (field_22790 - H) / 2;
        // Four 54-wide buttons with 4-pixel gaps end at cx+232, which leaves room for the 66-wide
        // table controls starting at cx+290.
        int bw = 54, bh = 16, gap = 4;

        // Action buttons row 1
        int by = cy + H - 42;
        // Only Raise carries an amount, so every other action sends 0.
        btnFold  = addBtn(cx + gap,          by, bw, bh, "Fold",   () -> send(PokerActionPacket.ClientAction.FOLD, 0));
        btnCheck = addBtn(cx + gap*2 + bw,   by, bw, bh, "Check",  () -> send(PokerActionPacket.ClientAction.CHECK, 0));
        btnCall  = addBtn(cx + gap*3 + bw*2, by, bw, bh, "Call",   () -> send(PokerActionPacket.ClientAction.CALL, 0));
        btnAllIn = addBtn(cx + gap*4 + bw*3, by, bw, bh, "All-In", () -> send(PokerActionPacket.ClientAction.ALL_IN, 0));

        // Raise row
        int by2 = cy + H - 22;
        // The field is 100 wide, which is why the Raise button is placed at cx+gap*2+100 = cx+108.
        raiseField = new class_342(field_22793, cx + gap, by2, 100, 14, class_2561.method_43470("Raise amount"));
        raiseField.method_1880(8);
        raiseField.method_1852("0");
        method_37063(raiseField);
        btnRaise = addBtn(cx + gap*2 + 100, by2, bw, 14, "Raise", () -> {
            // A failed parse, such as an empty field or "12a", still sends a raise, with amount 0;
            // a signed entry like "-5" parses and is sent as -5.
            try { raiseAmount = Integer.parseInt(raiseField.method_1882()); } catch(Exception e) { raiseAmount = 0; }
            send(PokerActionPacket.ClientAction.RAISE, raiseAmount);
        });

        // Table controls on the right
        btnStart = addBtn(cx + W - 70, cy + H - 42, 66, 16, "Start Hand",
            () -> send(PokerActionPacket.ClientAction.START_ROUND, 0));
        // The LEAVE packet is sent first, then the screen is closed.
        btnLeave = addBtn(cx + W - 70, cy + H - 22, 66, 16, "Leave Table", () -> {
            send(PokerActionPacket.ClientAction.LEAVE, 0);
            method_25419();
        });
    }

    /**
     * Runs r on press, places the button at x,y with size w,h, registers it with the screen and
     * returns it so the caller can keep a handle.
     */
    private class_4185 addBtn(int x, int y, int w, int h, String lbl, Runnable r) {
        return method_37063(class_4185.method_46430(class_2561.method_43470(lbl), b -> r.run())
            .method_46434(x, y, w, h).method_46431());
    }

    /**
     * Every action targets the position stored in the handler, so that position must be the real
     * table before any button is pressed.
     */
    private void send(PokerActionPacket.ClientAction action, int amount) {
        PokerPacketSender.send(field_2797.getTablePos(), action, amount);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The background pass, which draws the whole table, runs before the superclass render so
        // the superclass's widgets land on top.
        method_25420(ctx, mx, my, delta);
        super.method_25394(ctx, mx, my, delta);
    }

    /**
     * True only during a betting phase, with an action index inside the seat list, whose seat uuid
     * equals the local player's; with no client or player the uuid is empty and matches only a
     * seat whose uuid is also empty.
     */
    private boolean isMyTurn() {
        var phase = field_2797.getPhase();
        if (phase == PokerGame.Phase.WAITING || phase == PokerGame.Phase.SHOWDOWN) return false;
        var seats = field_2797.getSeats();
        int actionIdx = field_2797.getActionSeat();
        // An index past the end, e.g. actionSeat 3 with two seats, returns false instead of
        // throwing in get.
        if (actionIdx >= seats.size()) return false;
        String myUuid = field_22787 != null && field_22787.field_1724 != null
            ? field_22787.field_1724.method_5845() : "";
        var seat = seats.get(actionIdx);
        return seat.uuid.equals(myUuid);
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        // Same centred origin as in init, so drawings line up with the buttons.
        int cx = (field_22789 - W) / 2;
        int cy = (field_22790 - H) / 2;

        // Background
        fill(ctx, cx-2, cy-2, cx+W+2, cy+H+2, BLACK);
        fill(ctx, cx, cy, cx+W, cy+H, FELT);

        // Gold border
        fill(ctx, cx,      cy,      cx+W, cy+2,   GOLD);
        fill(ctx, cx,      cy+H-2,  cx+W, cy+H,   GOLD);
        fill(ctx, cx,      cy,      cx+2, cy+H,   GOLD);
        fill(ctx, cx+W-2,  cy,      cx+W, cy+H,   GOLD);

        // Title
        String title = "TEXAS HOLD'EM POKER";
        ctx.method_51433(field_22793, title, cx + W/2 - field_22793.method_1727(title)/2, cy+6, TXT_GOLD, false);

        // Pot display
        String potStr = "POT: $" + field_2797.getPot();
        ctx.method_51433(field_22793, potStr, cx + W/2 - field_22793.method_1727(potStr)/2, cy+18, TXT_GREEN, false);

        // Current bet
        if (field_2797.getCurrentBet() > 0) {
            String betStr = "Current bet: $" + field_2797.getCurrentBet();
            ctx.method_51433(field_22793, betStr, cx + W/2 - field_22793.method_1727(betStr)/2, cy+28, TXT_GOLD, false);
        }

        // Community cards
        List<String> comm = field_2797.getCommunity();
        int cardW = 28, cardH = 40, cardGap = 4;
        // Five 28-wide slots with 4-pixel gaps span 5*32-4 = 156 pixels, centred on the panel's
        // midline.
        int totalCardsW = 5 * (cardW + cardGap) - cardGap;
        int cardsX = cx + W/2 - totalCardsW/2;
        int cardsY = cy + 40;

        for (int i = 0; i < 5; i++) {
            // Dealt cards fill slots from the left, and the rest up to five show empty outlines,
            // so a three-card flop leaves two outlines.
            if (i < comm.size()) drawCard(ctx, cardsX + i*(cardW+cardGap), cardsY, comm.get(i), false);
            else drawCardSlot(ctx, cardsX + i*(cardW+cardGap), cardsY, cardW, cardH);
        }

        // Phase label
        String phaseStr = field_2797.getPhase().name();
        ctx.method_51433(field_22793, phaseStr, cx + W/2 - field_22793.method_1727(phaseStr)/2, cy+88, TXT_GREY, false);

        // Players
        List<PokerScreenHandler.SeatState> seats = field_2797.getSeats();
        // Seat i is drawn at position i, highlighted when it is the action seat and marked when it
        // is the dealer seat.
        int[][] seatPos = getSeatPositions(cx, cy, seats.size());
        for (int i = 0; i < seats.size(); i++) {
            drawSeat(ctx, seatPos[i][0], seatPos[i][1], seats.get(i),
                i == field_2797.getActionSeat(),
                i == field_2797.getDealerSeat());
        }

        // Last action message
        String msg = field_2797.getLastAction();
        // Messages longer than 55 characters are cut to 52 plus "...", so the result is exactly
        // 55.
        if (msg.length() > 55) msg = msg.substring(0, 52) + "...";
        ctx.method_51433(field_22793, msg, cx+4, cy+H-52, TXT_GOLD, false);

        // Turn indicator
        if (isMyTurn()) {
            // Drawn 10 pixels above the last-action line, only when isMyTurn holds.
            String yourTurn = ">>> YOUR TURN <<<";
            ctx.method_51433(field_22793, yourTurn, cx + W/2 - field_22793.method_1727(yourTurn)/2, cy+H-62, TXT_GREEN, false);
        }
    }

    private int[][] getSeatPositions(int cx, int cy, int count) {
        // 6-seat layout around the table: one seat each side of the community cards and four in a
        // row below the phase label, 84x66 each (with the cards), none overlapping
        int[][] pos = {
            {cx + W/2 - 86, cy + H - 132},   // 0: bottom centre left
            {cx + 6,        cy + H - 132},   // 1: bottom left
            {cx + 6,        cy + 36},         // 2: top left
            {cx + W - 90,   cy + 36},         // 3: top right
            {cx + W - 90,   cy + H - 132},   // 4: bottom right
            {cx + W/2 + 2,  cy + H - 132},   // 5: bottom centre right
        };
        // Seat i takes slot i mod 6, so with more than six seats a seventh reuses slot 0's
        // position.
        int[][] result = new int[count][2];
        for (int i = 0; i < count; i++) result[i] = pos[i % pos.length];
        return result;
    }

    private void drawSeat(class_332 ctx, int x, int y, PokerScreenHandler.SeatState seat,
                          boolean isAction, boolean isDealer) {
        int sw = 84, sh = 56;
        // Seat background
        int bg = seat.folded ? 0xFF2A1A1A : isAction ? 0xFF1A3A1A : 0xFF111111;
        fill(ctx, x, y, x+sw, y+sh, bg);
        fill(ctx, x, y, x+sw, y+1, isAction ? TXT_GREEN : 0xFF444444);
        fill(ctx, x, y, x+1, y+sh, isAction ? TXT_GREEN : 0xFF444444);
        fill(ctx, x+sw-1, y, x+sw, y+sh, isAction ? TXT_GREEN : 0xFF444444);
        fill(ctx, x, y+sh-1, x+sw, y+sh, isAction ? TXT_GREEN : 0xFF444444);

        // Name
        String name = seat.name.length() > 10 ? seat.name.substring(0,10) : seat.name;
        ctx.method_51433(field_22793, name, x+3, y+3, seat.folded ? TXT_GREY : WHITE, false);

        // Chips
        ctx.method_51433(field_22793, "$" + seat.chips, x+3, y+12, TXT_GOLD, false);

        // Dealer button
        if (isDealer) {
            fill(ctx, x+sw-14, y+2, x+sw-2, y+11, GOLD);
            ctx.method_51433(field_22793, "D", x+sw-11, y+3, BLACK, false);
        }

        // Bet
        if (seat.currentBet > 0) {
            ctx.method_51433(field_22793, "bet:$" + seat.currentBet, x+3, y+22, TXT_GREEN, false);
        }

        // Status
        if (seat.folded)  ctx.method_51433(field_22793, "FOLDED", x+3, y+32, TXT_RED, false);
        // Both status labels share y+32, so a seat that is folded and all-in shows ALL-IN drawn
        // over FOLDED.
        if (seat.allIn)   ctx.method_51433(field_22793, "ALL-IN", x+3, y+32, TXT_GOLD, false);

        // Cards (mini)
        List<String> cards = seat.cards;
        // Two hole-card positions 24 pixels apart, near the seat's bottom edge. A card containing
        // "?" is drawn face down, and a missing card shows an outline only while the seat has not
        // folded.
        for (int ci = 0; ci < 2; ci++) {
            int cardX = x + 3 + ci * 24;
            int cardY = y + sh - 22;
            if (ci < cards.size()) {
                drawCard(ctx, cardX, cardY, cards.get(ci), cards.get(ci).contains("?"));
            } else if (!seat.folded) {
                drawCardSlot(ctx, cardX, cardY, 20, 18);
            }
        }
    }

    /**
     * Draws a 22x32 card either as a blue back or as a white face with rank and suit in two
     * corners.
     */
    private void drawCard(class_332 ctx, int x, int y, String card, boolean hidden) {
        int cw = 22, ch = 32;
        // Null and any string containing "?" take the back branch and return early, so they never
        // reach the suit parsing below.
        if (hidden || card == null || card.equals("??") || card.contains("?")) {
            // Card back
            fill(ctx, x, y, x+cw, y+ch, BLUE_CARD);
            fill(ctx, x, y, x+cw, y+1, 0xFF2244AA);
            fill(ctx, x, y, x+1, y+ch, 0xFF2244AA);
            fill(ctx, x+2, y+2, x+cw-2, y+ch-2, 0xFF1A3A7A);
            return;
        }
        // Card face
        fill(ctx, x, y, x+cw, y+ch, WHITE);
        fill(ctx, x, y, x+cw, y+1, 0xFFCCCCCC);
        fill(ctx, x, y, x+1, y+ch, 0xFFCCCCCC);
        fill(ctx, x+cw-1, y, x+cw, y+ch, 0xFF888888);
        fill(ctx, x, y+ch-1, x+cw, y+ch, 0xFF888888);

        // Last character is the suit, the rest is the rank
        String suit = String.valueOf(card.charAt(card.length()-1));
        String rank = card.substring(0, card.length()-1);
        // Only H and D are red; any suit letter other than H, D or S falls to the club symbol,
        // e.g. "10C" gives rank "10" and a club.
        boolean isRed = suit.equals("H") || suit.equals("D");
        int color = isRed ? RED : 0xFF1A1A2E;
        String sym = switch(suit) {
            case "H" -> "\u2665"; case "D" -> "\u2666";
            case "S" -> "\u2660"; default -> "\u2663";
        };
        // Rank and suit go in the top-left corner.
        ctx.method_51433(field_22793, rank, x+2, y+2, color, false);
        ctx.method_51433(field_22793, sym,  x+2, y+11, color, false);
        // The bottom-right pair is right-aligned by subtracting each string's measured width from
        // the card's right edge.
        ctx.method_51433(field_22793, sym,  x+cw-2-field_22793.method_1727(sym), y+ch-20, color, false);
        ctx.method_51433(field_22793, rank, x+cw-2-field_22793.method_1727(rank), y+ch-11, color, false);
    }

    /**
     * Outlined dark placeholder of the given size, used for undealt community and hole cards.
     */
    private void drawCardSlot(class_332 ctx, int x, int y, int w, int h) {
        fill(ctx, x, y, x+w, y+h, 0xFF1A2A1A);
        fill(ctx, x, y, x+w, y+1, 0xFF336633);
        fill(ctx, x, y, x+1, y+h, 0xFF336633);
        fill(ctx, x+w-1, y, x+w, y+h, 0xFF336633);
        fill(ctx, x, y+h-1, x+w, y+h, 0xFF336633);
    }

    /**
     * Left empty; all text is drawn in the background pass.
     */
    @Override
    protected void method_2388(class_332 ctx, int mx, int my) {}

    /**
     * Thin pass-through to the draw context's rectangle fill, taking corner coordinates x1,y1 to
     * x2,y2.
     */
    private void fill(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        ctx.method_25294(x1, y1, x2, y2, color);
    }
}
