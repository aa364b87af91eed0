/*
 * Server-authoritative chip balance for one open exchange session. On the server, construction
 * moves every casino chip in the inventory into balance. Each action converts items to chips or
 * chips to items against the config entries and pushes a "balance|message" string to the client.
 * On the client, applyStateFromServer stores that string in the client fields, and the getters
 * return whichever copy matches the side. When method_7595 runs on the server, the balance is paid
 * back as chips once.
 */
package com.syvovel.screen;

import com.syvovel.config.ChipExchangeConfig;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.ChipExchangeStatePacket;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class ChipExchangeScreenHandler extends class_1703 {
    /**
     * Set by register(); the constructor passes it to super, so register() must run before any
     * handler is built.
     */
    public static class_3917<ChipExchangeScreenHandler> TYPE;
    /**
     * Each mode fits in two bits, which is how handleAction pulls it out of the encoded value.
     */
    public static final int MODE_BUY1 = 0, MODE_BUY_ALL = 1, MODE_SELL1 = 2, MODE_SELL_ALL = 3;
    private int balance = 0;
    private String message = "Welcome! Exchange resources for chips.";
    /**
     * Keeps the balance from being paid back more than once by method_7595.
     */
    private boolean chipsReturned = false;
    private int clientBalance = 0;
    private String clientMessage = "Welcome! Exchange resources for chips.";
    private final boolean isClient;
    private final class_1657 player;

    public ChipExchangeScreenHandler(int syncId, class_1661 inv) {
        super(TYPE, syncId);
        this.player = inv.field_7546;
        this.isClient = player.method_37908().method_8608();
        // Only the server sweeps chips and sends state; the client shows the welcome text until
        // the first packet arrives.
        if (!isClient) { balance = sweepChips(); pushToClient(); }
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60655("syvovel", "chip_exchange"),
            new class_3917<>(ChipExchangeScreenHandler::new, class_7701.field_40182));
    }

    /**
     * Adds value times count for each slot holding a CasinoChipItem and empties that slot.
     * Example: 3 chips worth 5 and 2 worth 25 give 65.
     */
    private int sweepChips() {
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (!s.method_7960() && s.method_7909() instanceof CasinoChipItem chip) {
                total += chip.getValue() * s.method_7947();
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        player.method_31548().method_5431();
        return total;
    }

    public void applyStateFromServer(String packed) {
        // The limit of 2 splits only at the first '|'. A string with no '|' is ignored, and a
        // non-numeric balance keeps the old one while the message still updates.
        String[] p = packed.split("\\|", 2);
        if (p.length < 2) return;
        try { clientBalance = Integer.parseInt(p[0]); } catch (Exception ignored) {}
        clientMessage = p[1];
    }

    public void handleAction(int encoded) {
        if (isClient) return;
        // Example: encoded 13 gives idx 3 and mode 1 (MODE_BUY_ALL).
        int idx  = encoded >> 2;
        int mode = encoded & 3;
        List<ChipExchangeConfig.ExchangeEntry> entries = ChipExchangeConfig.getEntries();
        // An out-of-range index returns without a message or a push.
        if (idx < 0 || idx >= entries.size()) return;
        ChipExchangeConfig.ExchangeEntry entry = entries.get(idx);

        if (mode == MODE_BUY1 || mode == MODE_BUY_ALL) {
            if (!entry.buy) { message = "Buying disabled for this item."; pushToClient(); return; }
            class_1792 item = resolveItem(entry.item);
            if (item == null) { message = "Unknown item: " + entry.item; pushToClient(); return; }
            int available = countInInventory(item);
            if (available == 0) { message = "No " + item.method_7848().getString() + " in inventory!"; pushToClient(); return; }
            // Example: with 5 items held and chips at 8, buy-all takes 5 and adds 40; buy-one
            // takes 1 and adds 8.
            int take = (mode == MODE_BUY_ALL) ? available : 1;
            removeFromInventory(item, take);
            balance += take * entry.chips;
            message = "+" + (take * entry.chips) + " chips for " + take + "x " + item.method_7848().getString() + "!";

        } else if (mode == MODE_SELL1 || mode == MODE_SELL_ALL) {
            if (!entry.sell) { message = "Selling disabled for this item."; pushToClient(); return; }
            class_1792 giveItem = resolveItem(entry.sellItem);
            if (giveItem == null) { message = "Unknown sell item: " + entry.sellItem; pushToClient(); return; }
            // At least one unit's price is needed before either sell mode runs.
            if (balance < entry.chips) { message = "Need $" + entry.chips + " chips!"; pushToClient(); return; }
            // Example: balance 25 at 10 chips each sells 2 units and leaves 5.
            int times = (mode == MODE_SELL_ALL) ? (balance / entry.chips) : 1;
            balance -= times * entry.chips;
            // One single-item stack is inserted per unit through method_7398.
            for (int i = 0; i < times; i++)
                player.method_31548().method_7398(new class_1799(giveItem));
            player.method_31548().method_5431();
            message = "-" + (times * entry.chips) + " chips → " + times + "x " + giveItem.method_7848().getString() + "!";
        }
        pushToClient();
    }

    private class_1792 resolveItem(String id) {
        try {
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
            // Unknown ids resolve to air
            return item == class_1802.field_8162 ? null : item;
        }
        catch (Exception e) { return null; }
    }

    private int countInInventory(class_1792 item) {
        int n = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (!s.method_7960() && s.method_7909() == item) n += s.method_7947();
        }
        return n;
    }

    private void removeFromInventory(class_1792 item, int amount) {
        int left = amount;
        // Takes from slots in inventory order until the requested amount is used up.
        for (int i = 0; i < player.method_31548().method_5439() && left > 0; i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (!s.method_7960() && s.method_7909() == item) {
                int take = Math.min(left, s.method_7947());
                s.method_7934(take);
                left -= take;
            }
        }
        player.method_31548().method_5431();
    }

    private void pushToClient() {
        // The '|' in the message is replaced so the client's split at the first '|' keeps the
        // message whole. Nothing is sent unless the player is a class_3222.
        if (isClient || !(player instanceof class_3222 sp)) return;
        ServerPlayNetworking.send(sp, ChipExchangeStatePacket.of(
            player.method_24515(), balance + "|" + message.replace("|", "/")));
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Pays out only on the server and only on the first call; the flag, not balance, prevents
        // a repeat.
        if (!player.method_37908().method_8608() && !chipsReturned) {
            chipsReturned = true;
            if (balance > 0) { CasinoChipItem.giveChips(player, balance); player.method_31548().method_5431(); }
        }
    }

    @Override public boolean method_7597(class_1657 player) { return true; }
    /**
     * Returns an empty stack for every slot, so this method never moves any items.
     */
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    public int getBalance() { return isClient ? clientBalance : balance; }
    public String getMessage() { return isClient ? clientMessage : message; }
}
