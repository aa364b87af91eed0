/*
 * Client-side roulette screen that draws a left info panel with chip selectors and either a
 * clickable betting table or an animated wheel on the right, and turns clicks into packets through
 * RoulettePacketSender. Bets, balance, selected chip and the last result are read back from
 * field_2797 on every frame, so the screen never holds bet state of its own. Clicking SPIN only
 * switches on the wheel animation; the render method counts frames, sends the SPIN request after
 * 50 of them, then waits for a non-negative result and eases the wheel to that pocket. Table cell
 * coordinates are written while the table is drawn and read by the click handler.
 */
package com.syvovel.screen;

import com.syvovel.network.RoulettePacketSender;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Roulette screen — dealer and info panel on the left, betting table or spinning wheel on the right.
 */
@Environment(EnvType.CLIENT)
public class RouletteScreen extends class_465<RouletteScreenHandler> {

    /**
     * The panel is W by H pixels, and the left column takes LP of that width, so the felt side is
     * W-LP = 270 wide.
     */
    private static final int W = 390, H = 220, LP = 120;
    private static final int FELT=0xFF0A6B0A, FELT_LT=0xFF128A12, GOLD=0xFFC9A84C, BLACK=0xFF000000, WHITE=0xFFFFFFFF;
    private static final int PANEL=0xFF1A1A1A;
    private static final int RED=0xFFC0392B, GREEN_Z=0xFF1A7A1A;
    private static final int TXT_GOLD=0xFFFFDE34, TXT_GREEN=0xFF55FF55, TXT_RED=0xFFFF5555, TXT_GREY=0xFFAAAAAA, TXT_ORG=0xFFFFAA00;

    /**
     * The three chip arrays run in parallel by index; the button layout, the highlight outline and
     * drawChipStack's colour thresholds all rely on that order.
     */
    private static final int[]    CHIP_VALS   = {1, 5, 10, 25, 100, 500};
    private static final int[]    CHIP_COLORS = {0xFF888888, 0xFFC0392B, 0xFF2471A3, 0xFF1E8449, 0xFF333333, 0xFF7D3C98};
    private static final String[] CHIP_LABELS = {"$1","$5","$10","$25","$100","$500"};

    /**
     * Pocket numbers in sector order, 37 entries; sector S spans the angles [S*aps, (S+1)*aps)
     * with aps = 360/37, about 9.73 degrees.
     */
    private static final int[] WHEEL_ORDER = {
        0,32,15,19,4,21,2,25,17,34,6,27,13,36,11,30,8,23,10,5,24,16,33,1,20,14,31,9,22,18,29,7,28,12,35,3,26
    };

    // Animation
    private int spinTick = 0;
    /**
     * Cumulative rotation in degrees; drawWheel subtracts it from each pixel's angle, so the pixel
     * straight above the centre always reads the sector at angle -wheelAngle.
     */
    private float wheelAngle = 0f;
    /**
     * While true the wheel replaces the table and every click is swallowed.
     */
    private boolean showWheel = false;
    /**
     * True from startSpin until a result is known; during this phase the wheel turns at constant
     * speed.
     */
    private boolean isSpinning = false;
    /**
     * Set once the SPIN packet is out, and kept true through the slowdown until the wheel stops.
     */
    private boolean waitingForResult = false;
    private float spinSpeed = 0f;
    private float targetAngle = 0f;
    /**
     * Starts at -2 so the first frame can never count as a change from a shown result back to -1.
     */
    private int lastKnownResult = -2;

    // ── Grid coords (computed while drawing the table) ──────────────────────
    private int gridX, gridY, gridCellW, gridCellH=15, zeroX, zeroW=22;
    /**
     * Written by method_2389 each time the table is drawn and read by method_25402 for
     * hit-testing; while the wheel is shown they keep their last table values, but clicks return
     * early then anyway.
     */
    private int dozY, obY, colsW;

    // ── Buttons ──────────────────────────────────────────────────────────────
    private final class_4185[] chipBtns = new class_4185[CHIP_VALS.length];
    /**
     * Their enabled flag is reset every frame from whether any wagers exist.
     */
    private class_4185 btnSpin, btnClearAll, btnUndo;

    public RouletteScreen(RouletteScreenHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title);
    }

    @Override
    protected void method_25426() {
        // Width and height are set before the super call so the clamped size is already in place
        // when it runs.
        field_2792  = Math.min(W, field_22789-4);
        field_2779 = Math.min(H, field_22790-4);
        super.method_25426();
        // Centres the W by H panel; for a 480x270 window L = 45 and T = 25.
        int L = (field_22789-W)/2, T = (field_22790-H)/2;

        for (int i=0; i<CHIP_VALS.length; i++) {
            // Three buttons per row, 40 pixels apart, rows 22 apart; i = 4 gives bx = L+42, by =
            // T+165. method_2389 repeats this formula to paint the chip colours, so the two must
            // stay the same.
            int bx = L+2+(i%3)*40, by = T+143+(i/3)*22;
            // Copied into a local so each lambda keeps its own chip value.
            int val = CHIP_VALS[i];
            chipBtns[i] = method_37063(class_4185.method_46430(
                    class_2561.method_43470(CHIP_LABELS[i]), b -> selectChip(val))
                    .method_46434(bx, by, 38, 20).method_46431());
        }

        // The button only starts the local animation; the SPIN packet itself is sent later from
        // method_25394.
        btnSpin = method_37063(class_4185.method_46430(class_2561.method_43470("SPIN!"), b->startSpin())
                .method_46434(L+2, T+187, 58, 16).method_46431());
        btnClearAll = method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), b->send(RouletteScreenHandler.Action.CLEAR_ALL,0))
                .method_46434(L+64, T+187, 38, 16).method_46431());
        btnUndo = method_37063(class_4185.method_46430(class_2561.method_43470("Undo"), b->send(RouletteScreenHandler.Action.CLEAR_LAST,0))
                .method_46434(L+2, T+205, 38, 13).method_46431());
    }

    private void selectChip(int val) {
        // Only the choice is sent; the highlighted chip comes back through getSelectedChip().
        RoulettePacketSender.sendChipSelect(val);
    }

    private void startSpin() {
        // With no wagers a spin would have nothing to settle, so the click does nothing.
        if (field_2797.getWagers().isEmpty()) return;
        showWheel = true;
        isSpinning = true;
        waitingForResult = false;
        // The wheel turns 22 degrees per call until a result arrives. spinTick is reset so the SPIN
        // request delay starts over.
        spinSpeed = 22f;
        targetAngle = 0;
        spinTick = 0;
    }

    private void send(RouletteScreenHandler.Action action, int value) {
        RoulettePacketSender.send(action, value);
    }

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Clicks never reach the table while the wheel is up; only a fully stopped wheel (speed 0
        // and not spinning) can be dismissed.
        if (showWheel) {
            if (spinSpeed == 0f && !isSpinning) {
                showWheel = false;
                isSpinning = false;
                waitingForResult = false;
                return true; // dismiss winning wheel — player can bet again
            }
            return true; // wheel still spinning — ignore click
        }
        // Zero
        if (mx>=zeroX && mx<zeroX+zeroW && my>=gridY && my<gridY+gridCellH*3) { placeBet(RouletteScreenHandler.BetType.ZERO,0); return true; }
        // Numbers
        if (mx>=gridX && mx<gridX+colsW && my>=gridY && my<gridY+gridCellH*3) {
            // Example with cellW 19: mx = gridX+50 gives col 2, and my in the top row gives row 0,
            // so num = 2*3 + 3 = 9; the top row holds the multiples of three, matching the drawing
            // loop.
            int col=(int)((mx-gridX)/gridCellW), row=(int)((my-gridY)/gridCellH);
            int num=col*3+(3-row);
            if (num>=1&&num<=36) { placeBet(RouletteScreenHandler.BetType.NUM,num); return true; }
        }
        // The dozen row is consumed even when the click lands outside all three thirds.
        int dozW=colsW/3;
        if (my>=dozY&&my<dozY+13) {
            if (mx>=gridX&&mx<gridX+dozW)            placeBet(RouletteScreenHandler.BetType.DOZ1,0);
            else if(mx>=gridX+dozW&&mx<gridX+dozW*2)  placeBet(RouletteScreenHandler.BetType.DOZ2,0);
            else if(mx>=gridX+dozW*2&&mx<gridX+colsW) placeBet(RouletteScreenHandler.BetType.DOZ3,0);
            return true;
        }
        int obW=colsW/6;
        if (my>=obY&&my<obY+13) {
            // mx is a double, so the division is not integer and floor sends clicks left of gridX
            // to a negative slot and thus NONE; with obW 38, mx = gridX+80 gives 2.1, slot 2, RED.
            int slot=(int)Math.floor((mx-gridX)/obW);
            RouletteScreenHandler.BetType bt;
            switch(slot){case 0->bt=RouletteScreenHandler.BetType.LOW;case 1->bt=RouletteScreenHandler.BetType.EVEN;case 2->bt=RouletteScreenHandler.BetType.RED;case 3->bt=RouletteScreenHandler.BetType.BLACK;case 4->bt=RouletteScreenHandler.BetType.ODD;case 5->bt=RouletteScreenHandler.BetType.HIGH;default->bt=RouletteScreenHandler.BetType.NONE;}
            if (bt!=RouletteScreenHandler.BetType.NONE) placeBet(bt,0);
            return true;
        }
        // Anything outside the table, such as the chip and action buttons, goes to the parent
        // handler.
        return super.method_25402(mx,my,btn);
    }

    private void placeBet(RouletteScreenHandler.BetType bt, int num) {
        // The bet type goes into the hundreds and the number (0 to 36) into the last two digits,
        // so /100 and %100 split the value back apart.
        int encoded = bt.ordinal()*100+num;
        send(RouletteScreenHandler.Action.PLACE_BET, encoded);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // spinTick counts calls to this method, so the SPIN delay depends on how often it is called,
        // not on elapsed time.
        spinTick++;
        // A value of 0 or more is a landed pocket, with 37 shown as "00"; -1 after a shown result
        // means the round was cleared.
        int serverResult = field_2797.getLastResult();
        if (isSpinning) {
            wheelAngle += spinSpeed;
            // waitingForResult is set before sending, so the SPIN packet goes out once per spin,
            // on the 50th frame.
            if (!waitingForResult && spinTick >= 50) {
                waitingForResult = true;
                RoulettePacketSender.send(RouletteScreenHandler.Action.SPIN, 0);
            }
            if (waitingForResult && serverResult >= 0) {
                int sectors   = WHEEL_ORDER.length;
                float aps     = 360f / sectors;
                // 37 has no sector of its own in WHEEL_ORDER, so it stops on the single zero
                // sector.
                int   targetNum = (serverResult == 37) ? 0 : serverResult;
                int sectorIdx = 0;
                for (int i = 0; i < sectors; i++) {
                    if (WHEEL_ORDER[i] == targetNum) { sectorIdx = i; break; }
                }
                // In single-angle wheel (0-360), sector S occupies [S*aps, (S+1)*aps).
                // Center of sector S = (S + 0.5) * aps.
                // We want wheelAngle % 360 == (360 - center) % 360 so that the
                // winning sector lands right under the top needle.
                float base = -(sectorIdx + 0.5f) * aps % 360f;
                // Java's % keeps the sign, so the negative remainder is moved into 0 to 360.
                if (base < 0f) base += 360f;
                float currentMod = wheelAngle % 360f;
                // Always advance forward — never subtract extra full turns.
                float diff = (base - currentMod + 360f) % 360f;
                // A near miss would leave almost no distance to slow down over, so a whole turn is
                // added.
                if (diff < 20f) diff += 360f; // too close: add one more full turn
                targetAngle = wheelAngle + diff;
                // Clearing isSpinning while waitingForResult stays true hands control to the
                // slowdown branch below.
                isSpinning = false;
            }
        } else if (waitingForResult && serverResult >= 0) {
            // The speed drops 7% per frame; from 22 it falls below 0.5 after 53 frames, covering
            // roughly 286 degrees, so if the target is further away the stop below snaps straight
            // to it.
            spinSpeed *= 0.93f;
            if (spinSpeed < 0.5f) {
                // Keep wheelAngle in 0-360 range so sector rendering stays correct.
                // targetAngle is positive-forward so result always lands under top needle.
                wheelAngle = targetAngle % 360f;
                if (wheelAngle < 0f) wheelAngle += 360f;
                waitingForResult = false;
                spinSpeed = 0f;
            } else {
                wheelAngle += spinSpeed;
                // Overshoot is clamped to the target angle, so the pocket ends up under the top
                // position either way.
                if (wheelAngle >= targetAngle) {
                    wheelAngle = targetAngle % 360f;
                    if (wheelAngle < 0f) wheelAngle += 360f;
                    waitingForResult = false;
                    spinSpeed = 0f;
                }
            }
        } else if (showWheel && !isSpinning && !waitingForResult) {
            wheelAngle += 0.12f; // Idle nudge
        }
        // A drop from a real result back to -1 means the round was reset, so the wheel view and
        // all spin state are cleared.
        if (serverResult == -1 && lastKnownResult >= 0) {
            showWheel = false;
            isSpinning = false;
            waitingForResult = false;
            spinSpeed = 0f;
        }
        // Stored only for the change check above on the next frame.
        lastKnownResult = serverResult;

        boolean hasBets = !field_2797.getWagers().isEmpty();
        // Spin, Clear and Undo are enabled only while wagers exist; chip buttons stay enabled.
        btnSpin.field_22763 = hasBets;
        btnClearAll.field_22763 = hasBets;
        btnUndo.field_22763 = hasBets;
        for (var cb : chipBtns) cb.field_22763 = true;

        super.method_25394(ctx, mx, my, delta);
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        // Same centring as method_25426, so the painted chips sit under their buttons.
        int L = (field_22789-W)/2, T = (field_22790-H)/2;

        // ── Panel border ──────────────────────────────────────────────
        fill(ctx, L-2,T-2,L+W+2,T+H+2,BLACK);

        // ── LEFT PANEL ───────────────────────────────────────────────
        fill(ctx,L,T,L+LP,T+H,PANEL);
        fill(ctx,L,T,L+LP,T+1,GOLD); fill(ctx,L,T+H-1,L+LP,T+H,GOLD);
        fill(ctx,L+LP-1,T,L+LP+1,T+H,GOLD);

        // Dealer (villager)
        drawVillager(ctx, L+4, T+3);

        // Info boxes
        fillBox(ctx, L+2, T+65, LP-4, 16);
        ctx.method_51433(field_22793,"Bal:",L+4,T+67,TXT_GREY,false);
        ctx.method_51433(field_22793,String.valueOf(field_2797.getBalance()),L+4+22,T+67,TXT_GOLD,false);

        fillBox(ctx, L+2, T+83, LP-4, 16);
        ctx.method_51433(field_22793,"Total bet:",L+4,T+85,TXT_GREY,false);
        ctx.method_51433(field_22793,String.valueOf(field_2797.getTotalBet()),L+4+56,T+85,TXT_GREEN,false);

        // W/H boxes
        fillBox(ctx,L+2,  T+101,54,14);
        fillBox(ctx,L+62,T+101,56,14);
        ctx.method_51433(field_22793,"W:"+field_2797.getWins(),L+4,T+103,WHITE,false);
        ctx.method_51433(field_22793,"H:"+field_2797.getHandsPlayed(),L+64,T+103,WHITE,false);

        // Message
        fillBox(ctx,L+2,T+117,LP-4,24);
        // The message box has room for two lines of 17 characters; a second line is drawn only
        // when it is non-empty.
        String[] lines=wrapText(field_2797.getLastMessage(),17);
        int mc=msgColor(field_2797.getLastMessage());
        ctx.method_51433(field_22793,lines[0],L+4,T+119,mc,false);
        if(lines.length>1&&!lines[1].isEmpty()) ctx.method_51433(field_22793,lines[1],L+4,T+129,mc,false);

        // Chips
        int sel=field_2797.getSelectedChip();
        for(int i=0;i<CHIP_VALS.length;i++){
            int bx=L+2+(i%3)*40, by=T+143+(i/3)*22;
            fill(ctx,bx,by,bx+38,by+20,CHIP_COLORS[i]);
            if(CHIP_VALS[i]==sel){
                fill(ctx,bx,by,bx+38,by+1,WHITE); fill(ctx,bx,by,bx+1,by+20,WHITE);
                fill(ctx,bx+37,by,bx+38,by+20,WHITE); fill(ctx,bx,by+19,bx+38,by+20,WHITE);
            }
        }

        // ── RIGHT PANEL (FELT) ───────────────────────────────────────
        int FL=L+LP, FW=W-LP;
        // The felt starts where the left panel ends and covers the remaining 270 pixels.
        fill(ctx,FL,T,FL+FW,T+H,FELT);
        fill(ctx,FL,T,   FL+FW,T+2,GOLD); fill(ctx,FL,T+H-2,FL+FW,T+H,GOLD);
        fill(ctx,FL+FW-2,T,FL+FW,T+H,GOLD);

        int GX = FL+4, GY = T+8;

        // The wheel view returns early, so the grid coordinates and chip stacks are not updated
        // while it is shown.
        if (showWheel) {
            int WR=90, WX=FL+FW/2, WY=T+110;
            drawWheel(ctx,WX,WY,WR);
            int result=field_2797.getLastResult();
            String pocket = result<0?"?":result==37?"00":String.valueOf(result);
            boolean isZero = result==0||result==37;
            // The result is checked against 36 before isRed because 37 is the "00" pocket; with no
            // result pCol stays 0 and no box is filled.
            int pCol = result<0?0: isZero?GREEN_Z: isRed(result<=36?result:0)?RED:0xFF111111;
            if(result>=0) fill(ctx,WX-14,WY-9,WX+16,WY+11,pCol);
            ctx.method_51433(field_22793,pocket,WX-field_22793.method_1727(pocket)/2,WY-4,WHITE,false);
            // Show "click to bet again" whenever not spinning
            if (!isSpinning) {
                String prompt="Click anywhere to place more bets";
                ctx.method_51433(field_22793,prompt,FL+FW/2-field_22793.method_1727(prompt)/2,T+H-14,TXT_GREY,false);
            }
            return;
        }

        // ── Betting table ────────────────────────────────────────────
        int result = field_2797.getLastResult();
        int GW = FW-8;
        // Grid layout
        int COLS=12, ROWS=3;
        // With FW 270, GW is 262 and cellW = (262-22-2)/12 = 19, so colsW is 228, dozW 76 and obW
        // 38.
        int cellW=(GW-zeroW-2)/COLS, cellH=gridCellH;
        int totalH=cellH*ROWS;

        zeroX=GX;
        gridX=GX+zeroW+2;
        gridY=GY;
        gridCellW=cellW;
        colsW=cellW*COLS;
        // The dozen row sits 3 pixels below the grid and the outside-bet row 15 below that; both
        // are 13 tall, leaving a 2 pixel gap.
        dozY=GY+totalH+3;
        obY=dozY+15;

        // Zero
        fill(ctx,GX,GY,GX+zeroW,GY+totalH,GREEN_Z);
        drawCell(ctx,GX,GY,zeroW,totalH,"0",WHITE,false);
        if(result==0||result==37) drawHighlight(ctx,GX,GY,zeroW,totalH);

        // Number cells
        for(int col=0;col<COLS;col++){
            for(int row=0;row<ROWS;row++){
                // Row 0 is the top row, so column 0 reads 3, 2, 1 from top to bottom and column 11
                // reads 36, 35, 34.
                int num=col*3+(ROWS-row);
                int cx=gridX+col*cellW, cy=GY+row*cellH;
                int bg=isRed(num)?RED:0xFF1A1A1A;
                drawCell(ctx,cx,cy,cellW-1,cellH-1,String.valueOf(num),WHITE,false);
                // Need to repaint bg after drawCell overwrote it
                fill(ctx,cx,cy,cx+cellW-1,cy+cellH-1,bg);
                String ns=String.valueOf(num);
                ctx.method_51433(field_22793,ns,cx+(cellW-1-field_22793.method_1727(ns))/2,cy+3,WHITE,false);
                if(result==num) drawHighlight(ctx,cx,cy,cellW-1,cellH-1);
            }
        }

        // Dozens
        int dozW=colsW/3;
        drawCell(ctx,gridX,        dozY,dozW-1,13,"1st 12",TXT_GREY,false);
        drawCell(ctx,gridX+dozW,   dozY,dozW-1,13,"2nd 12",TXT_GREY,false);
        drawCell(ctx,gridX+dozW*2, dozY,dozW-1,13,"3rd 12",TXT_GREY,false);

        // Outside bets
        int obW=colsW/6;
        drawCell(ctx,gridX,        obY,obW-1,13,"1-18",TXT_GREY,false);
        drawCell(ctx,gridX+obW,    obY,obW-1,13,"Even",TXT_GREY,false);
        drawCell(ctx,gridX+obW*2,  obY,obW-1,13,"Red", TXT_GREY,false);
        drawCell(ctx,gridX+obW*3,  obY,obW-1,13,"Black",TXT_GREY,false);
        drawCell(ctx,gridX+obW*4,  obY,obW-1,13,"Odd", TXT_GREY,false);
        drawCell(ctx,gridX+obW*5,  obY,obW-1,13,"19-36",TXT_GREY,false);
        // Color the R/B cells
        fill(ctx,gridX+obW*2,obY,gridX+obW*3-1,obY+13,RED);
        ctx.method_51433(field_22793,"Red",gridX+obW*2+(obW-1-field_22793.method_1727("Red"))/2,obY+2,WHITE,false);
        fill(ctx,gridX+obW*3,obY,gridX+obW*4-1,obY+13,0xFF111111);
        ctx.method_51433(field_22793,"Black",gridX+obW*3+(obW-1-field_22793.method_1727("Black"))/2,obY+2,WHITE,false);

        // ── Chips on board ───────────────────────────────────────────
        for(var w:field_2797.getWagers()){
            // Each wager is drawn where its cell is, using this frame's layout values.
            int cx=chipStackX(w,gridX,gridY,cellW,cellH,zeroW,dozW,obW,dozY,obY);
            int cy=chipStackY(w,gridX,gridY,cellW,cellH,zeroW,dozW,obW,dozY,obY);
            drawChipStack(ctx,cx,cy,w.amount);
        }
    }

    private int chipStackX(RouletteScreenHandler.Wager w,int gx,int gy,int cw,int ch,int zw,int dozW,int obW,int dozY,int obY){
        return switch(w.type){
            // The column is (number-1)/3; for 17 that is 5, and chipStackY gives row 2-(16%3) = 1,
            // the middle row, the same cell where the grid loop draws 17. The -4 centres the 9
            // pixel chip.
            case NUM  -> gx+((w.number-1)/3)*cw+cw/2-4;
            case ZERO -> zeroX+zeroW/2-4;
            case DOZ1 -> gx+dozW/2-4;
            case DOZ2 -> gx+dozW+dozW/2-4;
            case DOZ3 -> gx+dozW*2+dozW/2-4;
            case LOW  -> gx+obW/2-4;
            case EVEN -> gx+obW+obW/2-4;
            case RED  -> gx+obW*2+obW/2-4;
            case BLACK-> gx+obW*3+obW/2-4;
            case ODD  -> gx+obW*4+obW/2-4;
            case HIGH -> gx+obW*5+obW/2-4;
            default   -> gx;
        };
    }
    private int chipStackY(RouletteScreenHandler.Wager w,int gx,int gy,int cw,int ch,int zw,int dozW,int obW,int dozY,int obY){
        return switch(w.type){
            case NUM  -> { int row=2-(w.number-1)%3; yield gy+row*ch+ch/2-4; }
            // Centres the chip on the three-row zero cell: with cell height 15 the offset is 22-4
            // = 18.
            case ZERO -> gy+ch*3/2-4;
            // Every other type, including the outside bets and anything unknown, is placed on the
            // outside-bet row.
            case DOZ1,DOZ2,DOZ3 -> dozY+2;
            default   -> obY+2;
        };
    }

    private void drawChipStack(class_332 ctx,int x,int y,int amount){
        // The colour comes from the largest chip value the amount reaches; an amount of 30 uses
        // CHIP_COLORS[3].
        int col=amount>=500?CHIP_COLORS[5]:amount>=100?CHIP_COLORS[4]:amount>=25?CHIP_COLORS[3]:amount>=10?CHIP_COLORS[2]:amount>=5?CHIP_COLORS[1]:CHIP_COLORS[0];
        fill(ctx,x,y+2,x+9,y+8,col); fill(ctx,x,y,x+9,y+6,col);
        fill(ctx,x,y,x+9,y+1,0xAAFFFFFF); fill(ctx,x,y,x+1,y+6,0xAAFFFFFF);
        // Amounts of 1000 and up are shown as whole thousands, truncated: 2500 becomes "2k".
        String lbl=amount>=1000?(amount/1000)+"k":String.valueOf(amount);
        ctx.method_51433(field_22793,lbl,x+10,y-1,TXT_GOLD,false);
    }

    private void drawCell(class_332 ctx,int x,int y,int w,int h,String label,int textCol,boolean highlighted){
        int bg = highlighted ? 0xFF333300 : 0xFF1A1A1A;
        fill(ctx,x,y,x+w,y+h,bg);
        fill(ctx,x,y,x+w,y+1,0xFF444444); fill(ctx,x,y,x+1,y+h,0xFF444444);
        fill(ctx,x+w-1,y,x+w,y+h,0xFF333333); fill(ctx,x,y+h-1,x+w,y+h,0xFF333333);
        int tw=field_22793.method_1727(label);
        // The label is centred assuming glyphs 8 pixels high.
        ctx.method_51433(field_22793,label,x+(w-tw)/2,y+(h-8)/2,textCol,false);
    }

    private void drawHighlight(class_332 ctx,int x,int y,int w,int h){
        fill(ctx,x,y,x+w,y+1,GOLD); fill(ctx,x,y,x+1,y+h,GOLD);
        fill(ctx,x+w-1,y,x+w,y+h,GOLD); fill(ctx,x,y+h-1,x+w,y+h,GOLD);
    }

    /**
     * Paints the wheel one pixel at a time: a 20 pixel ring of sectors, a hub disc, labels along
     * the ring and a ball marker. Each pixel is a separate fill, so a radius of 90 means about
     * 33,000 distance checks per frame.
     */
    private void drawWheel(class_332 ctx, int cx, int cy, int r) {
        int sectors=WHEEL_ORDER.length; float aps=360f/sectors;
        for(int dx=-r;dx<=r;dx++) for(int dy=-r;dy<=r;dy++){
            float dist=(float)Math.sqrt(dx*dx+dy*dy);
            if(dist>r||dist<r-20) continue;
            // The outer 2 pixels and a thin band near the inner edge become gold rims.
            if(dist>r-2||(dist>r-21&&dist<r-19)){ fill(ctx,cx+dx,cy+dy,cx+dx+1,cy+dy+1,GOLD); continue; }
            // Pixel angles are measured from straight up (atan2 plus 90) and turned back by
            // wheelAngle, so a positive wheelAngle rotates the drawn wheel clockwise.
            double angle=Math.toDegrees(Math.atan2(dy,dx))+90-wheelAngle;
            while(angle<0)angle+=360; while(angle>=360)angle-=360;
            // The modulo and Math.min keep the index in range when the wrapped angle rounds onto
            // 360.
            int sector=(int)(angle/aps)%sectors;
            int num=WHEEL_ORDER[Math.min(sector,sectors-1)];
            double posInSector=(angle%aps)/aps;
            // The outer 4% at each side of a sector is painted gold as a divider line.
            if(posInSector<0.04||posInSector>0.96){ fill(ctx,cx+dx,cy+dy,cx+dx+1,cy+dy+1,GOLD); continue; }
            int col=num==0?GREEN_Z:isRed(num)?RED:0xFF1A1A1A;
            fill(ctx,cx+dx,cy+dy,cx+dx+1,cy+dy+1,col);
        }
        // Hub
        for(int dx=-(r-22);dx<=(r-22);dx++) for(int dy=-(r-22);dy<=(r-22);dy++)
            if(dx*dx+dy*dy<=(r-22)*(r-22)) fill(ctx,cx+dx,cy+dy,cx+dx+1,cy+dy+1,0xFF2A1A08);
        // Numbers
        for(int i=0;i<sectors;i++){
            // Inverse of the pixel mapping: the label for sector i sits at its centre angle, minus
            // 90, plus wheelAngle, so it turns with the painted sectors.
            double mid=Math.toRadians(i*aps+aps/2f-90+wheelAngle);
            int lr=r-11; int lx=cx+(int)(lr*Math.cos(mid)), ly=cy+(int)(lr*Math.sin(mid));
            String ns=String.valueOf(WHEEL_ORDER[i]);
            ctx.method_51433(field_22793,ns,lx-field_22793.method_1727(ns)/2,ly-3,WHITE,false);
        }
        // Ball
        double ball=Math.toRadians(-wheelAngle*2.5-90);
        int bx=cx+(int)((r-5)*Math.cos(ball)), by=cy+(int)((r-5)*Math.sin(ball));
        fill(ctx,bx-2,by-2,bx+3,by+3,WHITE);
    }

    /**
     * Linear search through the 18 red numbers; 0, 37 and any other value outside the list count
     * as not red.
     */
    private boolean isRed(int n){int[]r={1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36};for(int x:r)if(x==n)return true;return false;}

    private void drawVillager(class_332 ctx, int x, int y){
        // Every shape is laid out in units of S = 2 pixels, so 16 units make the figure 32 pixels
        // wide; b shifts the top part vertically.
        int b=0,S=2;
        fill(ctx,x,y+b,x+S*16,y+b+S*2,0xFF3A2200);
        fill(ctx,x+S*3,y+b-S*5,x+S*13,y+b+S*2,0xFF3A2200);
        fill(ctx,x+S*3,y+b-S*1,x+S*13,y+b,0xFFC9A84C);
        int HX=x+S*2,HY=y+b+S*2,SK=0xFFC8956C;
        fill(ctx,HX,HY,HX+S*12,HY+S*14,SK);
        fill(ctx,HX,HY,HX+S*12,HY+S*2,0xFFBB8858);
        fill(ctx,HX,HY+S*3,HX+S*12,HY+S*5,0xFF4A2E0A);
        fill(ctx,HX+S*1,HY+S*5,HX+S*5,HY+S*7,0xFFFFFFFF); fill(ctx,HX+S*2,HY+S*5,HX+S*4,HY+S*7,0xFF22AA44);
        fill(ctx,HX+S*7,HY+S*5,HX+S*11,HY+S*7,0xFFFFFFFF); fill(ctx,HX+S*8,HY+S*5,HX+S*10,HY+S*7,0xFF22AA44);
        fill(ctx,HX+S*3,HY+S*11,HX+S*9,HY+S*13,0xFF664422);
        fill(ctx,HX+S*4,HY+S*7,HX+S*8,HY+S*14,0xFFAA7040);
        int BY=HY+S*14;
        fill(ctx,x+S*2,BY,x+S*14,BY+S*10,0xFF8B6914);
        fill(ctx,x+S*3,BY+S*3,x+S*13,BY+S*5,0xFFC9A84C);
        fill(ctx,x,BY+S*1,x+S*2,BY+S*8,0xFF8B6914); fill(ctx,x+S*14,BY+S*1,x+S*16,BY+S*8,0xFF8B6914);
        fill(ctx,x,BY+S*7,x+S*2,BY+S*9,SK); fill(ctx,x+S*14,BY+S*7,x+S*16,BY+S*9,SK);
        int LY=BY+S*10;
        fill(ctx,x+S*3,LY,x+S*7,LY+S*6,0xFF8B6914); fill(ctx,x+S*9,LY,x+S*13,LY+S*6,0xFF8B6914);
    }

    /**
     * Breaks at the last space at or before max, or cuts hard at max if there is none; the second
     * part is trimmed but not shortened. Example with max 17: "Bets returned to you" has its last
     * space within range at index 16, giving "Bets returned to" and "you".
     */
    private String[] wrapText(String t,int max){
        if(t.length()<=max) return new String[]{t,""};
        int cut=t.lastIndexOf(' ',max); if(cut<0) cut=max;
        return new String[]{t.substring(0,cut),t.substring(cut).trim()};
    }
    /**
     * Checks run in order and the first matching substring wins; anything unmatched is gold.
     */
    private int msgColor(String m){
        if(m.contains("Won!")) return TXT_GREEN;
        if(m.contains("No winners")) return TXT_RED;
        if(m.contains("returned")) return TXT_ORG;
        return TXT_GOLD;
    }

    @Override
    protected void method_2388(class_332 ctx, int mx, int my) {}

    /**
     * Dark box with a 1 pixel lighter line along its top edge.
     */
    private void fillBox(class_332 ctx,int x,int y,int w,int h){
        fill(ctx,x,y,x+w,y+h,0xFF111111);
        fill(ctx,x,y,x+w,y+1,0xFF555555);
    }

    private void fill(class_332 ctx, int x1, int y1, int x2, int y2, int c) {
        // All drawing in this class goes through here with corner coordinates, not width and
        // height.
        ctx.method_25294(x1, y1, x2, y2, c);
    }
}
