/*
 * Draws a client-side Jacks-or-Better video poker table and turns button clicks into actions sent
 * through VideoPokerPacketSender. The screen keeps no game state of its own: every frame it reads
 * balance, bet, wins, hands played, message, hand, held flags, phase and hand name from the
 * handler in field_2797. Buttons are created once in method_25426, which must run before
 * method_2389 because drawing writes each button's field_22763 flag from the handler's current
 * phase and its canDeal and canDraw answers. The window splits into a left panel LP wide and a
 * felt area holding the pay table and five card slots.
 */
package com.syvovel.screen;

import com.syvovel.network.VideoPokerPacketSender;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Jacks-or-Better Video Poker screen.
 */
@Environment(EnvType.CLIENT)
public class VideoPokerScreen extends class_465<VideoPokerScreenHandler> {

    /**
     * W and H are the full panel size and LP is the left panel's width, so the felt area is FW =
     * 440 - 130 - 4 = 306 wide, starting at L + 132.
     */
    private static final int W = 440, H = 240, LP = 130;
    private static final int FELT=0xFF0A6B0A, FELT_LT=0xFF128A12, GOLD=0xFFC9A84C;
    private static final int BLACK=0xFF000000,  WHITE=0xFFFFFFFF,   PANEL=0xFF1A1A1A;
    private static final int TXT_GOLD=0xFFFFDE34,TXT_GREEN=0xFF55FF55,TXT_RED=0xFFFF5555;
    private static final int TXT_GREY=0xFFAAAAAA,TXT_WHITE=0xFFFFFFFF, TXT_ORG=0xFFFFAA00;
    private static final int[] CHIP_VALS={1,5,10,25,100,500};
    private static final int[] CHIP_COLORS={0xFF888888,0xFFC0392B,0xFF2471A3,0xFF1E8449,0xFF333333,0xFF7D3C98};
    private static final String[] CHIP_LBLS={"$1","$5","$10","$25","$100","$500"};
    /**
     * CARDS_TOTAL_W = 5*46 + 4*8 = 262, the width of the card row, used to centre it in the felt
     * area.
     */
    private static final int CARD_W=46, CARD_H=64, CARD_GAP=8, CARDS_TOTAL_W=5*CARD_W+4*CARD_GAP;

    private class_4185 btnDeal,btnDraw,btnClr;
    private final class_4185[] chipBtns=new class_4185[CHIP_LBLS.length];
    private final class_4185[] holdBtns=new class_4185[5];

    public VideoPokerScreen(VideoPokerScreenHandler handler,class_1661 inv,class_2561 title){
        super(handler,inv,title);
    }

    @Override
    protected void method_25426(){
        // The sizes are clamped to the window minus 4 pixels and set before the superclass init
        // runs, so that init sees the clamped values.
        this.field_2792 = Math.min(W, field_22789-4);
        this.field_2779 = Math.min(H, field_22790-4);
        super.method_25426();
        int L=(field_22789-W)/2,T=(field_22790-H)/2;
        int FL=L+LP+2,FW=W-LP-4;

        // Chips: 3 per row, 2 rows
        for(int i=0;i<CHIP_LBLS.length;i++){
            // Chip amounts come from the handler's CHIP_VALUES by the same index as CHIP_LBLS, so
            // that array needs at least as many entries as there are labels.
            final int val=VideoPokerScreenHandler.CHIP_VALUES[i];
            // Three chips per row, 42 pixels apart and 22 pixels between rows; for example i = 4
            // gives column 1 and row 1, placing the button at (L+44, T+180).
            int cx=L+2+(i%3)*42, cy=T+158+(i/3)*22;
            chipBtns[i]=method_37063(class_4185.method_46430(class_2561.method_43470(CHIP_LBLS[i]),b->send(VideoPokerScreenHandler.Action.ADD_BET,val))
                    .method_46434(cx,cy,40,20).method_46431());
        }

        // Deal, Draw and Clear buttons
        btnDeal=method_37063(class_4185.method_46430(class_2561.method_43470("Deal"),b->send(VideoPokerScreenHandler.Action.DEAL,0))
                .method_46434(L+2,T+202,56,16).method_46431());
        btnDraw=method_37063(class_4185.method_46430(class_2561.method_43470("Draw"),b->send(VideoPokerScreenHandler.Action.DRAW,0))
                .method_46434(L+62,T+202,56,16).method_46431());
        btnClr=method_37063(class_4185.method_46430(class_2561.method_43470("CLR"),b->send(VideoPokerScreenHandler.Action.CLEAR_BET,0))
                .method_46434(L+2,T+220,56,16).method_46431());

        // The felt area is 306 wide and the row 262, so the first card starts at FL + 153 - 131 =
        // FL + 22; method_2389 repeats this formula so that buttons and cards line up.
        int cardStartX=FL+FW/2-CARDS_TOTAL_W/2;
        for(int i=0;i<5;i++){
            int cx=cardStartX+i*(CARD_W+CARD_GAP); final int idx=i;
            // Each HOLD button is 36 wide and centred under its card (cx + 23 - 18), and idx is
            // captured so the click toggles that card's index.
            holdBtns[i]=method_37063(class_4185.method_46430(class_2561.method_43470("HOLD"),b->send(VideoPokerScreenHandler.Action.TOGGLE_HOLD,idx))
                    .method_46434(cx+CARD_W/2-18,T+H-34,36,14).method_46431());
        }
    }

    /**
     * The value is the chip amount for ADD_BET, the card index for TOGGLE_HOLD and 0 for DEAL,
     * DRAW and CLEAR_BET.
     */
    private void send(VideoPokerScreenHandler.Action action,int value){
        VideoPokerPacketSender.send(action,value);
    }

    /**
     * Paints the whole screen every frame, then sets each button's field_22763 flag from the
     * handler, so buttons follow phase changes without being rebuilt.
     */
    @Override protected void method_2389(class_332 ctx,float delta,int mx,int my){
        int L=(field_22789-W)/2,T=(field_22790-H)/2;
        fill(ctx,L-2,T-2,L+W+2,T+H+2,BLACK);
        fill(ctx,L,T,L+LP,T+H,PANEL); fill(ctx,L,T,L+LP,T+1,GOLD);
        fill(ctx,L,T+H-1,L+LP,T+H,GOLD); fill(ctx,L+LP-1,T,L+LP+1,T+H,GOLD);
        drawVillager(ctx,L+4,T+3);

        // Bal
        statBox(ctx,L+2,T+65,LP-4,16);
        ctx.method_51433(field_22793,"Bal:",L+4,T+67,TXT_GREY,false);
        ctx.method_51433(field_22793,String.valueOf(field_2797.getBalance()),L+28,T+67,TXT_GOLD,false);

        // Bet
        statBox(ctx,L+2,T+83,LP-4,16);
        ctx.method_51433(field_22793,"Bet:",L+4,T+85,TXT_GREY,false);
        ctx.method_51433(field_22793,String.valueOf(field_2797.getBet()),L+28,T+85,field_2797.getBet()>0?TXT_GREEN:TXT_GREY,false);

        // W/H
        int pw=(LP-8)/2;
        statBox(ctx,L+2,T+101,pw,14); statBox(ctx,L+4+pw,T+101,pw,14);
        ctx.method_51433(field_22793,"W:"+field_2797.getWins(),L+4,T+103,WHITE,false);
        ctx.method_51433(field_22793,"H:"+field_2797.getHandsPlayed(),L+6+pw,T+103,WHITE,false);

        // Message
        statBox(ctx,L+2,T+117,LP-4,48);
        // The message wraps at 17 characters and at most 4 lines are shown, 10 pixels apart,
        // inside a box 48 pixels high.
        String[] lines=splitLines(field_2797.getMessage(),17); int mc=msgColor();
        for(int i=0;i<Math.min(lines.length,4);i++)
            ctx.method_51433(field_22793,lines[i],L+4,T+119+i*10,mc,false);

        int FL=L+LP+2,FW=W-LP-4,FH=H-4;
        fill(ctx,FL,T+2,FL+FW,T+2+FH,FELT);
        fill(ctx,FL,T+2,FL+FW,T+3,GOLD); fill(ctx,FL,T+H-3,FL+FW,T+H-2,GOLD);
        fill(ctx,FL+FW-2,T+2,FL+FW,T+H-2,GOLD);

        drawPayTable(ctx,FL,T,FW);

        List<String> hand=field_2797.getHand(); boolean[] held=field_2797.getHeld();
        VideoPokerScreenHandler.GamePhase ph=field_2797.getPhase();
        int cardStartX=FL+FW/2-CARDS_TOTAL_W/2, cardY=T+80;
        for(int i=0;i<5;i++){
            int cx=cardStartX+i*(CARD_W+CARD_GAP);
            if(i<hand.size()){
                drawCard(ctx,cx,cardY,hand.get(i),false);
                // The HELD tag shows only in the DEAL phase, and held[i] is read only for slots
                // that hold a card, so held must be at least as long as the hand.
                if(ph==VideoPokerScreenHandler.GamePhase.DEAL&&held[i]){
                    fill(ctx,cx,cardY-12,cx+CARD_W,cardY-2,TXT_GOLD);
                    ctx.method_51433(field_22793,"HELD",cx+CARD_W/2-field_22793.method_1727("HELD")/2,cardY-11,BLACK,false);
                }
            } else {
                // Empty card slot
                fill(ctx,cx,cardY,cx+CARD_W,cardY+CARD_H,0xFF0D4D0D);
                fill(ctx,cx,cardY,cx+CARD_W,cardY+1,0xFF1A7A1A);
                fill(ctx,cx,cardY,cx+1,cardY+CARD_H,0xFF1A7A1A);
            }
        }

        // Hand name banner
        String hn=field_2797.getHandName();
        if(!hn.isEmpty()){
            int bx=FL+FW/2-60,bw=120,by=T+155;
            // A win is judged by a "+" in the message, the same test msgColor uses, so the banner
            // and the message text agree.
            boolean isWin=field_2797.getMessage().contains("+");
            fill(ctx,bx,by,bx+bw,by+14,isWin?0xFF1A5A1A:0xFF3A1A1A);
            int col=isWin?TXT_GOLD:TXT_GREY;
            ctx.method_51433(field_22793,hn,bx+bw/2-field_22793.method_1727(hn)/2,by+3,col,false);
        }

        // Initial pay table hint
        if(hand.isEmpty()){
            String t1="JACKS OR BETTER",t2="ROYAL FLUSH PAYS 800:1";
            ctx.method_51433(field_22793,t1,FL+FW/2-field_22793.method_1727(t1)/2,T+165,0x66C9A84C,false);
            ctx.method_51433(field_22793,t2,FL+FW/2-field_22793.method_1727(t2)/2,T+177,0x44C9A84C,false);
        }

        btnDeal.field_22763=field_2797.canDeal();
        btnDraw.field_22763=field_2797.canDraw();
        // Clear is enabled only with a positive bet in the BET phase; the HOLD buttons are enabled
        // only in the DEAL phase.
        btnClr.field_22763=field_2797.getBet()>0&&ph==VideoPokerScreenHandler.GamePhase.BET;
        for(int i=0;i<5;i++) holdBtns[i].field_22763=ph==VideoPokerScreenHandler.GamePhase.DEAL;
    }

    /**
     * Lays out nine payouts in a 3 by 3 grid; with FW = 306 each cell is (306-8)/3 = 99 wide, so
     * entry 4 ("Flush") sits at (FL+103, T+22).
     */
    private void drawPayTable(class_332 ctx,int FL,int T,int FW){
        String[][] table={
            {"Royal Flush","800"},
            {"Straight Flush","50"},
            {"Four of a Kind","25"},
            {"Full House","9"},
            {"Flush","6"},
            {"Straight","4"},
            {"Three of a Kind","3"},
            {"Two Pair","2"},
            {"Jacks or Better","1"}
        };
        String current=field_2797.getHandName();
        int cols=3, rows=3;
        int cellW=(FW-8)/cols;
        for(int i=0;i<table.length;i++){
            int col=i%cols, row=i/cols;
            int tx=FL+4+col*cellW, ty=T+8+row*14;
            // A row is highlighted only when the handler's hand name equals the label exactly,
            // e.g. "Straight Flush".
            boolean match=current.equals(table[i][0]);
            if(match) fill(ctx,tx-1,ty-1,tx+cellW-2,ty+10,0xFF1E5C1E);
            ctx.method_51433(field_22793,table[i][0],tx,ty,match?TXT_GOLD:0x66FFFFFF,false);
            // The multiplier with an "x" suffix is right-aligned 4 pixels inside its cell by
            // subtracting its rendered width.
            ctx.method_51433(field_22793,table[i][1]+"x",tx+cellW-4-field_22793.method_1727(table[i][1]+"x"),ty,match?TXT_GOLD:0x66FFD700,false);
        }
        fill(ctx,FL+2,T+52,FL+FW-4,T+53,0x33FFFFFF);
    }

    /**
     * The card string is a rank followed by a one-letter suit, for example "10H" splits into rank
     * "10" and suit "H", drawn red as a heart. An unknown suit letter is drawn as "?", and a null
     * or empty card draws nothing.
     */
    private void drawCard(class_332 ctx,int x,int y,String card,boolean hidden){
        int cw=CARD_W,ch=CARD_H;
        // The hidden branch draws a card back and returns before the string is read, so card may
        // be anything then.
        if(hidden){
            fill(ctx,x,y,x+cw,y+ch,0xFF1A3A8A); fill(ctx,x+2,y+2,x+cw-2,y+ch-2,0xFF1A2A6A);
            return;
        }
        if(card==null||card.isEmpty()) return;
        String suitChar=String.valueOf(card.charAt(card.length()-1));
        String rank=card.substring(0,card.length()-1);
        boolean red=suitChar.equals("H")||suitChar.equals("D");
        String sym=switch(suitChar){case "S"->"\u2660";case "H"->"\u2665";case "D"->"\u2666";case "C"->"\u2663";default->"?";};
        int col=red?0xFFCC1111:0xFF111111;
        fill(ctx,x,y,x+cw,y+ch,0xFFFFFFFF); fill(ctx,x,y,x+cw,y+1,0xFFCCCCCC); fill(ctx,x,y,x+1,y+ch,0xFFCCCCCC);
        fill(ctx,x+cw-1,y,x+cw,y+ch,0xFF888888); fill(ctx,x,y+ch-1,x+cw,y+ch,0xFF888888);
        ctx.method_51433(field_22793,rank,x+2,y+2,col,false);
        ctx.method_51433(field_22793,sym,x+2,y+11,col,false);
        // Rank and suit are repeated in the bottom-right corner, right-aligned by their rendered
        // widths, with a larger suit symbol in the centre.
        ctx.method_51433(field_22793,rank,x+cw-2-field_22793.method_1727(rank),y+ch-20,col,false);
        ctx.method_51433(field_22793,sym,x+cw-2-field_22793.method_1727(sym),y+ch-11,col,false);
        ctx.method_51433(field_22793,sym,x+cw/2-field_22793.method_1727(sym)/2,y+ch/2-4,col,false);
    }

    /**
     * Builds a pixel-art figure from rectangles measured in units of S = 2 pixels, with b as a
     * vertical offset; the head is 12 by 14 units and the body, arms and legs are placed below it
     * from HY and BY.
     */
    private void drawVillager(class_332 ctx,int x,int y){
        int S=2,b=0;
        fill(ctx,x,y+b,x+S*16,y+b+S*2,0xFF3A2200);
        fill(ctx,x+S*3,y+b-S*5,x+S*13,y+b+S*2,0xFF3A2200);
        fill(ctx,x+S*3,y+b-S,x+S*13,y+b,GOLD);
        int HX=x+S*2,HY=y+b+S*2;
        int SK=0xFFC8956C;
        fill(ctx,HX,HY,HX+S*12,HY+S*14,SK);
        fill(ctx,HX,HY+S*3,HX+S*12,HY+S*5,0xFF4A2E0A);
        fill(ctx,HX+S,HY+S*5,HX+S*5,HY+S*7,WHITE); fill(ctx,HX+S*2,HY+S*5,HX+S*4,HY+S*7,0xFF22AA44);
        fill(ctx,HX+S*7,HY+S*5,HX+S*11,HY+S*7,WHITE); fill(ctx,HX+S*8,HY+S*5,HX+S*10,HY+S*7,0xFF22AA44);
        fill(ctx,HX+S*3,HY+S*11,HX+S*9,HY+S*13,0xFF664422);
        fill(ctx,HX+S*4,HY+S*7,HX+S*8,HY+S*14,0xFFAA7040);
        int BY=HY+S*14;
        fill(ctx,x+S*2,BY,x+S*14,BY+S*10,0xFF8B6914);
        fill(ctx,x+S*3,BY+S*3,x+S*13,BY+S*5,GOLD);
        fill(ctx,x,BY+S,x+S*2,BY+S*8,0xFF8B6914);
        fill(ctx,x+S*14,BY+S,x+S*16,BY+S*8,0xFF8B6914);
        fill(ctx,x,BY+S*7,x+S*2,BY+S*9,SK);
        fill(ctx,x+S*14,BY+S*7,x+S*16,BY+S*9,SK);
        int LY=BY+S*10;
        fill(ctx,x+S*3,LY,x+S*7,LY+S*6,0xFF8B6914);
        fill(ctx,x+S*9,LY,x+S*13,LY+S*6,0xFF8B6914);
    }

    @Override public void method_25394(class_332 ctx,int mx,int my,float delta){
        // The superclass render draws the background (method_25420) and then the buttons on top.
        super.method_25394(ctx,mx,my,delta);
    }
    /**
     * The empty override means this class draws nothing in this pass; all text is drawn in
     * method_2389.
     */
    @Override protected void method_2388(class_332 ctx,int mx,int my){}

    /**
     * The checks run in order, so a message containing both "+" and "No win" is green.
     */
    private int msgColor(){
        String m=field_2797.getMessage();
        if(m.contains("+")) return TXT_GREEN;
        if(m.contains("No win")||m.contains("No chips")) return TXT_RED;
        return TXT_GOLD;
    }

    /**
     * Greedy word wrap: a word goes on the current line unless the line is non-empty and adding a
     * space and the word would exceed maxChars. With 17, "No win this time try again" gives "No
     * win this time" (16 characters) and "try again". A single word longer than maxChars gets its
     * own line unbroken, and null or empty text gives one empty line.
     */
    private String[] splitLines(String text,int maxChars){
        if(text==null||text.isEmpty()) return new String[]{""};
        List<String> lines=new ArrayList<>(); String[] words=text.split(" ");
        StringBuilder line=new StringBuilder();
        for(String w:words){
            if(line.length()>0&&line.length()+w.length()+1>maxChars){lines.add(line.toString());line=new StringBuilder();}
            if(line.length()>0)line.append(" ");line.append(w);
        }
        if(line.length()>0)lines.add(line.toString());
        return lines.isEmpty()?new String[]{""}:lines.toArray(new String[0]);
    }
    /**
     * Draws a box with a 1-pixel top edge in a second colour.
     */
    private void statBox(class_332 ctx,int x,int y,int w,int h){fill(ctx,x,y,x+w,y+h,0xFF111111);fill(ctx,x,y,x+w,y+1,0xFF555555);}
    /**
     * Corners are given as (x1,y1) to (x2,y2), not as position and size.
     */
    private void fill(class_332 ctx,int x1,int y1,int x2,int y2,int c){ctx.method_25294(x1,y1,x2,y2,c);}
}
