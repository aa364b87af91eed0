package com.syvovel;

import static com.syvovel.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.screen.BaccaratScreenHandler;
import com.syvovel.screen.CrapsScreenHandler;
import com.syvovel.screen.RouletteScreenHandler;
import com.syvovel.screen.VideoPokerScreenHandler;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.HostRunner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Payouts, refunds and clicks at the baccarat, craps, video poker and roulette tables, played through the
 * screens on the 480x270 client with the $10 chip unless said otherwise.
 */
class TableRulesTest {

    @Test
    void baccaratTiePaysEightToOnePlusTheStake(@TempDir Path dir) {
        HostRunner host = seat(dir, "baccarat_table", 100);
        script(host, cards("9H", "9S", "KD", "QC")); // player 9H KD, banker 9S QC: natural 9 both
        host.clickAt(P, 305, 235, 0); // the TIE 8:1 zone
        host.click(P, "Deal");
        BaccaratScreenHandler bc = client(host, BaccaratScreenHandler.class);
        assertTrue(bc.getLastMessage().startsWith("P:9 B:9  —  Tie wins! +90"), bc.getLastMessage());
        assertEquals(180, bc.getBalance());
    }

    @Test
    void crapsBigEightIsPaidWhenTheComeOutSetsThePointAndWhenThePointIsHit(@TempDir Path dir) {
        HostRunner host = seat(dir, "craps_table", 100);
        CrapsScreenHandler cr = client(host, CrapsScreenHandler.class);
        script(host, dice(4, 4, 5, 3));
        host.clickAt(P, 200, 50, 0); // Pass Line
        host.clickAt(P, 411, 130, 0); // Big 8
        host.click(P, "ROLL!");
        assertEquals(8, cr.getPoint());
        assertEquals("Point is 8!BIG8 +10", cr.getMessage());
        assertEquals(100, cr.getBalance());
        host.clickAt(P, 411, 130, 0);
        host.click(P, "ROLL!");
        assertTrue(cr.getMessage().startsWith("Point 8 hit! PASS +10 BIG8 +10"), cr.getMessage());
        assertTrue(cr.getWagers().isEmpty());
        assertEquals(130, cr.getBalance());
    }

    @Test
    void crapsClearLeavesAPassBetOnItsPoint(@TempDir Path dir) {
        HostRunner host = seat(dir, "craps_table", 100);
        CrapsScreenHandler cr = client(host, CrapsScreenHandler.class);
        script(host, dice(2, 2));
        host.clickAt(P, 200, 50, 0); // Pass Line
        host.click(P, "ROLL!");
        assertEquals(4, cr.getPoint());
        host.clickAt(P, 290, 50, 0); // Field, not yet rolled
        host.click(P, "Clear");
        host.click(P, "Undo");
        assertEquals(1, cr.getWagers().size());
        assertEquals(CrapsScreenHandler.BetType.PASS, cr.getWagers().get(0).type);
        assertEquals(90, cr.getBalance());
    }

    @Test
    void crapsClosingAfterANaturalRefundsTheNewUnrolledBet(@TempDir Path dir) {
        HostRunner host = seat(dir, "craps_table", 100);
        script(host, dice(3, 4));
        host.clickAt(P, 200, 50, 0); // Pass Line
        host.click(P, "ROLL!"); // natural 7: balance 110
        host.clickAt(P, 200, 50, 0); // a new Pass bet
        host.close(P);
        assertEquals(110, chips(host));
    }

    /** Clicks the HOLD buttons under these cards (0-4). */
    private static void hold(HostRunner host, int... cards) {
        for (int i : cards) host.clickAt(P, 197 + 54 * i, 228, 0);
    }

    private static VideoPokerScreenHandler dealVideoPoker(HostRunner host, String chip, String... stacked) {
        stack(server(host, VideoPokerScreenHandler.class), stacked);
        host.click(P, chip);
        host.click(P, "Deal");
        return client(host, VideoPokerScreenHandler.class);
    }

    @Test
    void videoPokerDrawNeverRepeatsADealtCard(@TempDir Path dir) {
        HostRunner host = seat(dir, "video_poker_table", 100);
        // The shuffles put AS on top again at the draw; a dealt card must not come twice.
        VideoPokerScreenHandler vp = dealVideoPoker(host, "$10", "AS", "AH", "AD", "KS", "2C", "3D");
        hold(host, 0, 1, 2, 3);
        host.click(P, "Draw");
        assertEquals(List.of("AS", "AH", "AD", "KS", "3D"), vp.getHand());
        assertEquals("Three of a Kind", vp.getHandName());
        assertEquals(120, vp.getBalance());
    }

    @Test
    void videoPokerDealAfterALostHandTheBalanceCannotRestakeAsksForABet(@TempDir Path dir) {
        HostRunner host = seat(dir, "video_poker_table", 150);
        VideoPokerScreenHandler vp = dealVideoPoker(host, "$100",
                "2S", "7H", "9D", "JC", "4S", "3H", "8D", "10C", "QS", "5H");
        host.click(P, "Draw"); // nothing held: 3H 8D 10C QS 5H, no win
        assertEquals(50, vp.getBalance());
        host.click(P, "Deal");
        assertEquals("Place a bet first!", vp.getMessage());
        assertEquals(VideoPokerScreenHandler.GamePhase.BET, vp.getPhase());
        assertTrue(vp.getHand().isEmpty());
        assertEquals(0, vp.getBet());
        assertEquals(50, vp.getBalance());
    }

    @Test
    void videoPokerPayTableLightsTheStraightFlushRow(@TempDir Path dir) {
        HostRunner host = seat(dir, "video_poker_table", 100);
        VideoPokerScreenHandler vp = dealVideoPoker(host, "$10", "9H", "8H", "7H", "6H", "5H");
        host.click(P, "Draw"); // a dealt straight flush is held whole
        assertEquals("Straight Flush", vp.getHandName());
        assertEquals(590, vp.getBalance());
        BufferedImage screen = host.render(P, 1);
        // Pay table cells are 99 px wide from x 156, rows from y 23; a lit cell is filled from 1 px left of its label.
        assertEquals(0xFF1E5C1E, screen.getRGB(156 + 99 - 1, 23)); // Straight Flush, 50x
        assertNotEquals(0xFF1E5C1E, screen.getRGB(156 - 1, 23)); // Royal Flush
    }

    @Test
    void rouletteZeroCellPaysAsASplitOnDoubleZero(@TempDir Path dir) {
        HostRunner host = seat(dir, "roulette_table", 100);
        RouletteScreenHandler rl = client(host, RouletteScreenHandler.class);
        script(host, 37);
        host.clickAt(P, 180, 55, 0); // the 0 cell, a bet on 0/00
        host.click(P, "SPIN!");
        host.frames(P, 50);
        assertEquals("00 GREEN  —  Won! +180", rl.getLastMessage());
        assertEquals(270, rl.getBalance());
    }

    @Test
    void rouletteClickLeftOfTheOutsideBetRowPlacesNoBet(@TempDir Path dir) {
        HostRunner host = seat(dir, "roulette_table", 100);
        RouletteScreenHandler rl = client(host, RouletteScreenHandler.class);
        // The outside-bet row is y 96-108; its cells start at x 193 (1-18 first), the 0 cell above ends at 191.
        host.clickAt(P, 190, 102, 0);
        assertTrue(rl.getWagers().isEmpty());
        assertEquals(100, rl.getBalance());
        host.clickAt(P, 195, 102, 0);
        assertEquals(RouletteScreenHandler.BetType.LOW, rl.getWagers().get(0).type);
        assertEquals(90, rl.getBalance());
    }
}
