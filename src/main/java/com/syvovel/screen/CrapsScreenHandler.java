/*
 * Runs a single-player craps game inside a screen handler, with the server holding the real state
 * and the client holding a mirror of it. On the server, setTablePos loads the player's chip
 * balance, and handleAction places or clears wagers and calls doRoll. Every change ends in
 * pushToClient, which writes the balance to the table block entity and sends a pipe-separated
 * state string. On the client, applyStateFromServer parses that string into the client* fields,
 * and each getter picks the server or client copy by isClient. Closing the handler hands back the
 * balance plus any refundable wagers, once.
 */
package com.syvovel.screen;

import com.syvovel.blockentity.CasinoTableEntity;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.CrapsStatePacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class CrapsScreenHandler extends class_1703 {
    /**
     * Null until register() runs; the constructor passes it to super, so register must run before
     * any handler is built.
     */
    public static class_3917<CrapsScreenHandler> TYPE;
    public enum GamePhase { COME_OUT, POINT, DONE }
    public enum BetType { PASS, DONT_PASS, COME, DONT_COME, FIELD, ANY_7, ANY_CRAPS, HARD_4, HARD_6, HARD_8, HARD_10, BIG_6, BIG_8 }
    public enum Action { PLACE_BET, CLEAR_ALL, CLEAR_LAST, ROLL, SELECT_CHIP }

    /**
     * Immutable; adding chips to a bet replaces the Wager. encode and decode use the BetType
     * ordinal, so both sides must share the same enum order.
     */
    public static class Wager {
        public final BetType type; public final int amount;
        public Wager(BetType t, int amt) { type = t; amount = amt; }
        public String encode() { return type.ordinal()+":"+amount; }
        /**
         * Throws on malformed text or an out-of-range ordinal; applyStateFromServer catches this
         * for each wager separately, so one bad entry skips only that wager.
         */
        public static Wager decode(String s) { String[] p=s.split(":"); return new Wager(BetType.values()[Integer.parseInt(p[0])],Integer.parseInt(p[1])); }
    }

    private GamePhase phase = GamePhase.COME_OUT;
    private final List<Wager> wagers = new ArrayList<>();
    /**
     * balance counts chips not on the table: a wager subtracts its cost here until it is paid,
     * pushed or refunded. selectedChipValue is the cost of each PLACE_BET.
     */
    private int point=0, die1=0, die2=0, balance=0, wins=0, rolls=0, selectedChipValue=10;
    private String lastMessage = "Place bets then ROLL!";
    private boolean chipsReturned = false;
    private class_2338 tablePos = null;

    /**
     * These mirror fields are written only by applyStateFromServer and read only when isClient is
     * true.
     */
    private GamePhase clientPhase = GamePhase.COME_OUT;
    private final List<Wager> clientWagers = new ArrayList<>();
    private int clientPoint=0, clientDie1=0, clientDie2=0, clientBalance=0, clientWins=0, clientRolls=0, clientSelChip=10;
    private String clientMessage = "Place bets then ROLL!";

    private final class_1657 player;
    private final boolean isClient;

    public CrapsScreenHandler(int syncId, class_1661 inv) {
        // isClient is fixed from method_8608 at construction; every server-only path checks it.
        super(TYPE, syncId); this.player=inv.field_7546; this.isClient=player.method_37908().method_8608();
    }
    public static void register() {
        TYPE=class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("syvovel","craps"), new class_3917<>(CrapsScreenHandler::new, class_7701.field_40182));
    }

    public class_2338 getTablePos() { return tablePos; }
    public void setTablePos(class_2338 pos) {
        this.tablePos=pos;
        // The balance==0 guard means chips are loaded only when none are held, so a second call
        // with chips in hand does not sweep again, while a player at zero is swept again.
        if (!isClient && balance==0) {
            class_2586 be = player.method_37908().method_8321(pos);
            if (be instanceof CasinoTableEntity cte)
                balance=cte.sweepAndSit(player);
            else balance=sweepChipsFromInventory();
            lastMessage=balance==0?"No chips! Visit Chip Exchange.":"Place bets then ROLL!";
            pushToClient();
        }
    }
    /**
     * Adds value times stack count for each chip stack and empties its slot, e.g. five chips worth
     * 10 and three worth 25 give 125.
     */
    private int sweepChipsFromInventory() {
        int total=0;
        for (int i=0;i<player.method_31548().method_5439();i++) { class_1799 s=player.method_31548().method_5438(i); if(!s.method_7960()&&s.method_7909() instanceof CasinoChipItem c){total+=c.getValue()*s.method_7947();player.method_31548().method_5447(i,class_1799.field_8037);} }
        player.method_31548().method_5431(); return total;
    }

    public void applyStateFromServer(String packed) {
        // The limit of 10 keeps any text after the ninth separator inside the message; a string
        // with fewer fields is ignored whole.
        String[] p=packed.split("\\|",10); if(p.length<10) return;
        try {
            clientPhase=GamePhase.values()[Integer.parseInt(p[0])];
            clientWagers.clear(); if(!p[1].isEmpty()) for(String ws:p[1].split(";")) try{clientWagers.add(Wager.decode(ws));}catch(Exception ignored){}
            clientPoint=Integer.parseInt(p[2]);clientDie1=Integer.parseInt(p[3]);clientDie2=Integer.parseInt(p[4]);
            clientBalance=Integer.parseInt(p[5]);clientWins=Integer.parseInt(p[6]);clientRolls=Integer.parseInt(p[7]);
            clientSelChip=Integer.parseInt(p[8]);clientMessage=p[9];
        } catch(Exception ignored){}
    }

    public void handleAction(Action action, int value) {
        if(isClient) return;
        switch(action) {
            case PLACE_BET -> {
                // value is a BetType ordinal; an out-of-range value is dropped without a message.
                if(value<0||value>=BetType.values().length)return;
                BetType bt=BetType.values()[value];
                if(!canPlaceBet(bt)){lastMessage="Can't place "+bt.name()+" bet now!";pushToClient();return;}
                int cost=selectedChipValue;
                if(cost<=0)return;
                if(cost>balance){lastMessage="Not enough chips!";pushToClient();return;}
                balance-=cost;
                boolean found=false;
                // Stacking keeps one Wager per type at its first position: two 10-chip placements
                // on Field give one Field wager of 20.
                for(int i=0;i<wagers.size();i++){if(wagers.get(i).type==bt){wagers.set(i,new Wager(bt,wagers.get(i).amount+cost));found=true;break;}}
                if(!found)wagers.add(new Wager(bt,cost));
                lastMessage="+"+cost+" on "+betLabel(bt);
                pushToClient();
            }
            // A Pass bet stays on the table once its point is set; every other bet can be taken back.
            case CLEAR_ALL -> { if(phase==GamePhase.DONE)reset(); int refund=wagers.stream().filter(w->!inPlay(w)).mapToInt(w->w.amount).sum(); wagers.removeIf(w->!inPlay(w)); balance+=refund; lastMessage="All bets cleared."; pushToClient(); }
            // Takes back only the list's last entry, at its full amount. Since stacking keeps
            // position, after Field, Pass, then Field again, this removes Pass. If the last entry
            // is an in-play Pass, nothing changes and the old message is resent.
            case CLEAR_LAST -> { if(phase==GamePhase.DONE)reset(); if(!wagers.isEmpty()&&!inPlay(wagers.get(wagers.size()-1))){Wager last=wagers.remove(wagers.size()-1);balance+=last.amount;lastMessage="Removed "+betLabel(last.type)+" bet.";} pushToClient(); }
            // The empty check comes before reset, so in DONE with no wagers the phase stays DONE.
            case ROLL -> { if(wagers.isEmpty()){lastMessage="Place a bet first!";pushToClient();return;} if(phase==GamePhase.DONE)reset(); doRoll(); }
            case SELECT_CHIP -> { if(value>0)selectedChipValue=value; pushToClient(); }
        }
    }

    private void doRoll() {
        // Each die is one plus method_43048(6) from the random source reached through
        // method_37908().
        die1=1+player.method_37908().method_8409().method_43048(6);
        die2=1+player.method_37908().method_8409().method_43048(6);
        // hard is true for doubles, which the hardway bets need.
        int total=die1+die2; boolean hard=die1==die2; rolls++;
        StringBuilder msg=new StringBuilder(); int totalPayout=0;
        List<Wager> toRemove=new ArrayList<>();

        if(phase==GamePhase.COME_OUT) {
            // Payouts include the stake: 10 on Pass with a natural adds 20 to balance while the
            // message shows +10.
            if(total==7||total==11) { msg.append("Natural ").append(total).append("! "); for(Wager w:wagers){if(w.type==BetType.PASS){totalPayout+=w.amount*2;toRemove.add(w);msg.append("PASS +").append(w.amount).append(" ");}if(w.type==BetType.DONT_PASS){toRemove.add(w);msg.append("DP loses ");}} }
            else if(total==2||total==3||total==12) { msg.append("Craps ").append(total).append("! "); for(Wager w:wagers){if(w.type==BetType.PASS){toRemove.add(w);msg.append("PASS loses ");}if(w.type==BetType.DONT_PASS){if(total==12){totalPayout+=w.amount;toRemove.add(w);msg.append("DP push ");}else {totalPayout+=w.amount*2;toRemove.add(w);msg.append("DP +").append(w.amount).append(" ");}}} }
            else { point=total; phase=GamePhase.POINT; msg.append("Point is ").append(point).append("!"); }
            // One-roll and hardway bets settle after the line bets on every roll, including the
            // roll that sets the point.
            totalPayout+=resolveOneRollBets(total,hard,toRemove,msg);
        } else {
            // A point hit or a seven both end the round in DONE with point zeroed; wagers not
            // settled stay listed for the next round. Come bets settle alongside Pass when the
            // point is hit.
            if(total==point) { msg.append("Point ").append(point).append(" hit! "); for(Wager w:wagers){if(w.type==BetType.PASS){totalPayout+=w.amount*2;toRemove.add(w);msg.append("PASS +").append(w.amount).append(" ");}if(w.type==BetType.DONT_PASS){toRemove.add(w);msg.append("DP loses ");}if(w.type==BetType.COME){totalPayout+=w.amount*2;toRemove.add(w);}if(w.type==BetType.DONT_COME){toRemove.add(w);}} phase=GamePhase.DONE;point=0; }
            else if(total==7) { msg.append("Seven out! "); for(Wager w:wagers){if(w.type==BetType.PASS){toRemove.add(w);msg.append("PASS loses ");}if(w.type==BetType.DONT_PASS){totalPayout+=w.amount*2;toRemove.add(w);msg.append("DP +").append(w.amount).append(" ");}if(w.type==BetType.COME){toRemove.add(w);}if(w.type==BetType.DONT_COME){totalPayout+=w.amount*2;toRemove.add(w);}if(w.type==BetType.BIG_6){toRemove.add(w);}if(w.type==BetType.BIG_8){toRemove.add(w);}} phase=GamePhase.DONE;point=0; }
            else { msg.append("Rolled ").append(total).append(". "); for(Wager w:wagers){if(w.type==BetType.COME){if(total==7||total==11){totalPayout+=w.amount*2;toRemove.add(w);msg.append("COME +").append(w.amount).append(" ");}else if(total==2||total==3||total==12){toRemove.add(w);}}} msg.append("Keep rolling!"); }
            totalPayout+=resolveOneRollBets(total,hard,toRemove,msg);
        }
        // wins counts rolls with any positive payout, so a Don't Pass push on 12 alone counts as a
        // win.
        wagers.removeAll(toRemove); balance+=totalPayout; if(totalPayout>0)wins++;
        if(phase==GamePhase.DONE&&wagers.isEmpty())msg.append(" [Roll or new bet]");
        lastMessage=msg.toString().trim(); pushToClient();
    }
    private int resolveOneRollBets(int total,boolean hard,List<Wager> toRemove,StringBuilder msg) {
        int payout=0;
        for(Wager w:wagers) { switch(w.type) {
            // Field returns triple the stake on 2 and four times on 12 (stake plus 2x and 3x),
            // double on 3, 4, 9, 10, 11, and loses on 5 to 8. Example: 10 on a 12 adds 40 and
            // shows +30.
            case FIELD->{if(total==2){payout+=w.amount*3;toRemove.add(w);msg.append("FIELD 2 +").append(w.amount*2).append(" ");}else if(total==12){payout+=w.amount*4;toRemove.add(w);msg.append("FIELD 12 +").append(w.amount*3).append(" ");}else if(total==3||total==4||total==9||total==10||total==11){payout+=w.amount*2;toRemove.add(w);msg.append("FIELD +").append(w.amount).append(" ");}else{toRemove.add(w);msg.append("FIELD miss ");}}
            case ANY_7->{if(total==7){payout+=w.amount*5;toRemove.add(w);msg.append("ANY7 +").append(w.amount*4).append(" ");}else toRemove.add(w);}
            case ANY_CRAPS->{if(total==2||total==3||total==12){payout+=w.amount*8;toRemove.add(w);msg.append("CRAPS +").append(w.amount*7).append(" ");}else toRemove.add(w);}
            // Hardways stay up on other totals and lose on a seven or on the easy way, e.g. Hard 4
            // rolled as 1 and 3.
            case HARD_4->{if(total==4&&hard){payout+=w.amount*8;toRemove.add(w);msg.append("H4 +").append(w.amount*7).append(" ");}else if(total==4||total==7)toRemove.add(w);}
            case HARD_6->{if(total==6&&hard){payout+=w.amount*10;toRemove.add(w);msg.append("H6 +").append(w.amount*9).append(" ");}else if(total==6||total==7)toRemove.add(w);}
            case HARD_8->{if(total==8&&hard){payout+=w.amount*10;toRemove.add(w);msg.append("H8 +").append(w.amount*9).append(" ");}else if(total==8||total==7)toRemove.add(w);}
            // A Big 6 or Big 8 miss is not removed here; only the seven-out branch in doRoll takes
            // them down.
            case BIG_6->{if(total==6){payout+=w.amount*2;toRemove.add(w);msg.append("BIG6 +").append(w.amount).append(" ");}}
            case BIG_8->{if(total==8){payout+=w.amount*2;toRemove.add(w);msg.append("BIG8 +").append(w.amount).append(" ");}}
            case HARD_10->{if(total==10&&hard){payout+=w.amount*8;toRemove.add(w);msg.append("H10 +").append(w.amount*7).append(" ");}else if(total==10||total==7)toRemove.add(w);}
            default->{} } }
        return payout;
    }
    /**
     * Leaves wagers, balance, wins and rolls untouched; only the round state restarts.
     */
    private void reset(){phase=GamePhase.COME_OUT;point=0;die1=0;die2=0;}
    /**
     * Only a Pass bet during POINT counts; both clear actions skip such wagers.
     */
    private boolean inPlay(Wager w){return phase==GamePhase.POINT&&w.type==BetType.PASS;}
    /**
     * Come and Don't Come need POINT; Pass and Don't Pass are allowed in every other phase, DONE
     * included.
     */
    private boolean canPlaceBet(BetType bt){if((bt==BetType.COME||bt==BetType.DONT_COME)&&phase!=GamePhase.POINT)return false;if((bt==BetType.PASS||bt==BetType.DONT_PASS)&&phase==GamePhase.POINT)return false;return true;}

    private void pushToClient() {
        // The table entity gets the balance under the player's method_5667 value even when the
        // send below is skipped.
        if(!isClient&&tablePos!=null&&player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte)
            cte.updateBalance(player.method_5667(),balance);
        if(isClient||!(player instanceof class_3222 sp))return;
        StringBuilder wb=new StringBuilder();
        for(int i=0;i<wagers.size();i++){if(i>0)wb.append(";");wb.append(wagers.get(i).encode());}
        // Field order must match the indices in applyStateFromServer, and any '|' in the message
        // becomes '/' so the field count stays fixed. Example: "1|0:10;4:20|6|2|4|500|3|7|10|Point
        // is 6!" is POINT with 10 on Pass and 20 on Field.
        String state=phase.ordinal()+"|"+wb+"|"+point+"|"+die1+"|"+die2+"|"+balance+"|"+wins+"|"+rolls+"|"+selectedChipValue+"|"+lastMessage.replace("|","/");
        // The packet position falls back to the player's method_24515 when no table is set.
        ServerPlayNetworking.send(sp, CrapsStatePacket.of(tablePos!=null?tablePos:player.method_24515(),state));
    }
    @Override public void method_7595(class_1657 player) {
        super.method_7595(player);
        // chipsReturned makes the return run only once per handler.
        if(!player.method_37908().method_8608()&&!chipsReturned){
            chipsReturned=true;
            // Bets are refunded outside a point round (the dice still show the last roll); in a point round all are forfeited
            boolean canRefund=phase!=GamePhase.POINT;
            // Example: balance 200 with 30 on Field in COME_OUT returns 230; the same during POINT
            // returns 200 and the wagers stay listed.
            int refund=canRefund?wagers.stream().mapToInt(w->w.amount).sum():0;
            int totalReturn=balance+refund;
            if(canRefund)wagers.clear();
            // With a table entity, the total is written there and then returnChips is called;
            // otherwise chips are given directly, and only when the total is positive.
            if(tablePos!=null&&player.method_37908().method_8321(tablePos) instanceof CasinoTableEntity cte){
                cte.updateBalance(player.method_5667(),totalReturn);
                cte.returnChips(player);
            } else if(totalReturn>0){CasinoChipItem.giveChips(player,totalReturn);player.method_31548().method_5431();}
        }
    }
    /**
     * Returns true for every player passed in.
     */
    @Override public boolean method_7597(class_1657 p){return true;}
    @Override public class_1799 method_7601(class_1657 p,int i){return class_1799.field_8037;}

    public GamePhase getPhase(){return isClient?clientPhase:phase;}
    /**
     * The server hands out a read-only view; the client returns its mirror list itself.
     */
    public List<Wager> getWagers(){return isClient?clientWagers:Collections.unmodifiableList(wagers);}
    public int getPoint(){return isClient?clientPoint:point;}
    public int getDie1(){return isClient?clientDie1:die1;} public int getDie2(){return isClient?clientDie2:die2;}
    public int getBalance(){return isClient?clientBalance:balance;}
    public int getWins(){return isClient?clientWins:wins;} public int getRolls(){return isClient?clientRolls:rolls;}
    public int getSelChip(){return isClient?clientSelChip:selectedChipValue;}
    public String getMessage(){return isClient?clientMessage:lastMessage;}
    /**
     * Sums whichever side's wagers the getter picks.
     */
    public int getTotalBet(){return getWagers().stream().mapToInt(w->w.amount).sum();}
    public boolean canRoll(){return !getWagers().isEmpty();}

    public static String betLabel(BetType bt){return switch(bt){case PASS->"Pass";case DONT_PASS->"Don't Pass";case COME->"Come";case DONT_COME->"Don't Come";case FIELD->"Field";case ANY_7->"Any 7";case ANY_CRAPS->"Any Craps";case HARD_4->"Hard 4";case HARD_6->"Hard 6";case HARD_8->"Hard 8";case HARD_10->"Hard 10";case BIG_6->"Big 6";case BIG_8->"Big 8";};}
    /**
     * Payouts in resolveOneRollBets return the stake plus these odds, e.g. Any 7 adds five times
     * the amount, the stake plus 4:1.
     */
    public static String betOdds(BetType bt){return switch(bt){case PASS,DONT_PASS,COME,DONT_COME,BIG_6,BIG_8->"1:1";case FIELD->"1:1 / 2x / 3x";case ANY_7->"4:1";case ANY_CRAPS->"7:1";case HARD_4,HARD_10->"7:1";case HARD_6,HARD_8->"9:1";};}
}
