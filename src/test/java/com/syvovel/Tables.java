package com.syvovel;

import com.syvovel.item.CasinoChipItem;
import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.VideoPokerScreenHandler;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_465;
import net.minecraft.class_5819;

/** Test-side helpers for the casino table tests: one seated player, scripted randoms. */
final class Tables {
    static final String P = "Ann";

    private Tables() {}

    /** A fresh host where Ann got the chips by /casino give, placed the table at 2 64 0 and used it. */
    static HostRunner seat(Path dir, String table, int chips) {
        HostRunner host = HostRunner.start(dir);
        host.join(P);
        host.command(P, "/casino give " + chips);
        host.place(P, "syvovel:" + table, 2, 64, 0, null);
        host.use(P, 2, 64, 0);
        return host;
    }

    /** The handler of the screen open on Ann's client (its state as the client received it). */
    static <T extends class_1703> T client(HostRunner host, Class<T> type) {
        return type.cast(((class_465<?>) host.screen(P)).standinHandler());
    }

    /** Ann's server-side screen handler. */
    static <T extends class_1703> T server(HostRunner host, Class<T> type) {
        return type.cast(host.player(P).field_7512);
    }

    /** The value of the chips in Ann's inventory. */
    static int chips(HostRunner host) {
        return CasinoChipItem.countPlayerChips(host.player(P));
    }

    /** Installs a world random that answers nextInt(bound) with the given values, in order. */
    static void script(HostRunner host, int... answers) {
        Deque<Integer> queue = new ArrayDeque<>();
        for (int a : answers) queue.add(a);
        class_5819 scripted = bound -> {
            Integer next = queue.poll();
            if (next == null || next >= bound) throw new IllegalStateException("script gave " + next + " for bound " + bound);
            return next;
        };
        try {
            Field f = class_1937.class.getDeclaredField("random");
            f.setAccessible(true);
            f.set(host.world(), scripted);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The random answers that draw these cards ("10H": a rank, then a suit). */
    static int[] cards(String... cards) {
        int[] out = new int[cards.length * 2];
        List<String> ranks = Arrays.asList(BlackjackScreenHandler.RANKS), suits = Arrays.asList(BlackjackScreenHandler.SUITS);
        for (int i = 0; i < cards.length; i++) {
            String c = cards[i];
            out[2 * i] = ranks.indexOf(c.substring(0, c.length() - 1));
            out[2 * i + 1] = suits.indexOf(c.substring(c.length() - 1));
        }
        return out;
    }

    /** The random answers that roll these dice. */
    static int[] dice(int... faces) {
        return Arrays.stream(faces).map(f -> f - 1).toArray();
    }

    /**
     * A video poker shuffle that stacks the deck: the shuffled deck ends with the given cards, the first
     * given card last (dealt or drawn first). Collections.shuffle swaps position i-1 with nextInt(i).
     */
    static final class StackedDeck extends Random {
        private final List<String> top;
        private List<String> deck;

        StackedDeck(String... top) {
            this.top = List.of(top);
        }

        @Override
        public int nextInt(int bound) {
            if (bound == 52) {
                deck = new ArrayList<>();
                for (String s : VideoPokerScreenHandler.SUITS) for (String r : VideoPokerScreenHandler.RANKS) deck.add(r + s);
            }
            int k = 52 - bound, idx = k < top.size() ? deck.indexOf(top.get(k)) : bound - 1;
            Collections.swap(deck, bound - 1, idx);
            return idx;
        }
    }

    /** Sets the video poker handler's private shuffle random. */
    static void stack(class_1703 videoPoker, String... top) {
        try {
            Field f = videoPoker.getClass().getDeclaredField("rng");
            f.setAccessible(true);
            f.set(videoPoker, new StackedDeck(top));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
