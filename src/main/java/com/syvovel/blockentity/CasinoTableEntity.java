/*
 * Holds the chips of seated players as a single integer balance per UUID, for every block this
 * type is registered with. sweepAndSit turns each chip stack in the inventory into that balance,
 * and updateBalance lets a game overwrite it. returnChips and returnChipsIfOffline pay the balance
 * back as chip items and drop the seat. Balances are written to and read from a "seated" list of
 * uuid and balance compounds.
 */
package com.syvovel.blockentity;

import com.syvovel.SyvoVel;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.screen.BaccaratScreenHandler;
import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.RouletteScreenHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class CasinoTableEntity extends class_2586 {
    /**
     * Set by GamblingBlockEntities.register; the constructor passes it to super, so an entity
     * built before that call gets null.
     */
    public static class_2591<CasinoTableEntity> TYPE;

    private final Map<UUID, Integer> seated = new HashMap<>();

    public CasinoTableEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public int sweepAndSit(class_1657 player) {
        UUID id = player.method_5667();
        // An already seated player gets the current balance back and no chips are taken, so a
        // second call does not count them twice.
        if (seated.containsKey(id)) return seated.get(id);
        int total = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof CasinoChipItem chip) {
                // A stack adds face value times count, so 16 chips worth 5 add 80, and its slot is
                // emptied straight after.
                total += chip.getValue() * stack.method_7947();
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        player.method_31548().method_5431();
        // A player carrying no chips is still seated, with a balance of 0.
        seated.put(id, total);
        this.method_5431();
        SyvoVel.LOGGER.info("[Casino] {} sat down with {} chips at {}", player.method_5477().getString(), total, this.field_11867);
        return total;
    }

    public void updateBalance(UUID id, int newBalance) {
        // Ignored for players who are not seated, so a game cannot create a seat just by setting a
        // balance.
        if (!seated.containsKey(id)) return;
        seated.put(id, newBalance);
        this.method_5431();
    }

    public void returnChips(class_1657 player) {
        UUID id = player.method_5667();
        // The seat is removed before the payout check, so a zero or missing balance still clears
        // it and gives nothing.
        Integer balance = seated.remove(id);
        this.method_5431();
        if (balance != null && balance > 0) {
            CasinoChipItem.giveChips(player, balance);
            player.method_31548().method_5431();
            SyvoVel.LOGGER.info("[Casino] Returned {} chips to {}", balance, player.method_5477().getString());
        }
    }

    public void returnChipsIfOffline(MinecraftServer server) {
        // Loops over a copy because seats are removed inside the loop, and removing from the map
        // being iterated would throw ConcurrentModificationException.
        HashMap<UUID, Integer> toReturn = new HashMap<>(seated);
        for (Map.Entry<UUID, Integer> entry : toReturn.entrySet()) {
            class_3222 sp = server.method_3760().method_14602(entry.getKey());
            // Players the server's player list does not return, and zero balances, stay seated
            // untouched.
            if (sp != null && entry.getValue() > 0) {
                // A player with any of the three game screens open keeps their seat and balance.
                if (sp.field_7512 instanceof BlackjackScreenHandler) continue;
                if (sp.field_7512 instanceof BaccaratScreenHandler) continue;
                if (sp.field_7512 instanceof RouletteScreenHandler) continue;
                seated.remove(entry.getKey());
                CasinoChipItem.giveChips(sp, entry.getValue());
                sp.method_31548().method_5431();
                this.method_5431();
            }
        }
    }

    public boolean isSeated(UUID id) { return seated.containsKey(id); }
    /**
     * Gives 0 both for players who are not seated and for seated players with nothing left.
     */
    public int getBalance(UUID id) { return seated.getOrDefault(id, 0); }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Integer> e : seated.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927("uuid", e.getKey());
            entry.method_10569("balance", e.getValue());
            list.add(entry);
        }
        nbt.method_10566("seated", list);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        seated.clear();
        if (nbt.method_10545("seated")) {
            // 10 = compound NBT id
            class_2499 list = nbt.method_10554("seated", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                // A repeated UUID in the list keeps the later entry's balance.
                seated.put(entry.method_25926("uuid"), entry.method_10550("balance"));
            }
        }
    }
}
