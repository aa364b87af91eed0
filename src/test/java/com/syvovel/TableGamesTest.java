package com.syvovel;

import static com.syvovel.Tables.*;
import static org.junit.jupiter.api.Assertions.*;

import com.syvovel.screen.BaccaratScreenHandler;
import com.syvovel.screen.BlackjackScreenHandler;
import com.syvovel.screen.CrapsScreenHandler;
import com.syvovel.screen.RouletteScreenHandler;
import com.syvovel.screen.VideoPokerScreenHandler;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.HostRunner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * At each table a player sits with chips, plays one round through the screen's buttons and
 * zones (clicks on the 480x270 client screen), the client sees the settled state, and closing pays the chips back.
 */
class TableGamesTest {

    @Test
    void blackjackRound(@TempDir Path dir) {
        HostRunner host = seat(dir, "blackjack_table", 100);
        assertEquals(0, chips(host));
        BlackjackScreenHandler bj = client(host, BlackjackScreenHandler.class);
        assertEquals(100, bj.getBalance());
        script(host, cards("10H", "9S", "8D", "7C", "KD"));
        host.clickAt(P, 300, 223, 0); // the BET zone, with the $10 chip selected
        assertEquals(10, bj.getBet());
        host.click(P, "Deal");
        assertEquals(List.of("10H", "8D"), bj.getPlayerHand());
        assertEquals(BlackjackScreenHandler.GamePhase.PLAYER, bj.getPhase());
        host.click(P, "Stand");
        assertEquals(List.of("9S", "7C", "KD"), bj.getDealerHand());
        assertEquals(BlackjackScreenHandler.GamePhase.DONE, bj.getPhase());
        assertTrue(bj.getLastMessage().startsWith("Dealer busts! +20"), bj.getLastMessage());
        assertEquals(110, bj.getBalance());
        host.close(P);
        assertNull(host.screen(P));
        assertEquals(110, chips(host));
    }

    @Test
    void baccaratRound(@TempDir Path dir) {
        HostRunner host = seat(dir, "baccarat_table", 100);
        BaccaratScreenHandler bc = client(host, BaccaratScreenHandler.class);
        assertEquals(100, bc.getBalance());
        script(host, cards("8H", "3S", "KD", "2C")); // player 8H KD (natural 8), banker 3S 2C
        host.clickAt(P, 300, 190, 0); // the Player zone
        assertEquals(10, bc.getBetPlayer());
        host.click(P, "Deal");
        assertEquals(List.of("8H", "KD"), bc.getPlayerCards());
        assertEquals(List.of("3S", "2C"), bc.getBankerCards());
        assertEquals(110, bc.getBalance());
        assertTrue(bc.getLastMessage().startsWith("P:8 B:5  —  Player wins! +20"), bc.getLastMessage());
        host.clickAt(P, 300, 190, 0); // face-down cards: the click flips nothing, no bet is taken
        assertEquals(0, bc.getBetPlayer());
        for (int x : new int[] {221, 253}) { // flip both banker cards (y 63-105) and both player cards (y 153-195)
            host.clickAt(P, x, 83, 0);
            host.clickAt(P, x, 173, 0);
        }
        host.clickAt(P, 300, 210, 0); // all flipped: the Player zone takes the next bet
        assertEquals(10, bc.getBetPlayer());
        host.close(P);
        assertEquals(110, chips(host)); // balance 100 plus the open bet 10
    }

    @Test
    void rouletteRound(@TempDir Path dir) {
        HostRunner host = seat(dir, "roulette_table", 100);
        RouletteScreenHandler rl = client(host, RouletteScreenHandler.class);
        assertEquals(100, rl.getBalance());
        script(host, 17);
        host.clickAt(P, 297, 55, 0); // number 17
        host.clickAt(P, 326, 102, 0); // Black
        assertEquals(2, rl.getWagers().size());
        assertEquals(80, rl.getBalance());
        host.click(P, "SPIN!");
        assertEquals(-1, rl.getLastResult()); // the wheel turns 50 frames before SPIN is sent
        host.frames(P, 50);
        assertEquals(17, rl.getLastResult());
        assertEquals("17 BLACK  —  Won! +380", rl.getLastMessage());
        assertEquals(460, rl.getBalance());
        assertTrue(rl.getWagers().isEmpty());
        host.close(P);
        assertEquals(460, chips(host));
    }

    @Test
    void crapsRound(@TempDir Path dir) {
        HostRunner host = seat(dir, "craps_table", 100);
        CrapsScreenHandler cr = client(host, CrapsScreenHandler.class);
        assertEquals(100, cr.getBalance());
        script(host, dice(3, 4));
        host.click(P, "$25");
        host.clickAt(P, 200, 50, 0); // the Pass Line zone
        assertEquals(25, cr.getTotalBet());
        host.click(P, "ROLL!");
        assertEquals(3, cr.getDie1());
        assertEquals(4, cr.getDie2());
        assertTrue(cr.getMessage().startsWith("Natural 7! PASS +25"), cr.getMessage());
        assertEquals(125, cr.getBalance());
        host.close(P);
        assertEquals(125, chips(host));
    }

    @Test
    void videoPokerRound(@TempDir Path dir) {
        HostRunner host = seat(dir, "video_poker_table", 100);
        VideoPokerScreenHandler vp = client(host, VideoPokerScreenHandler.class);
        assertEquals(100, vp.getBalance());
        stack(server(host, VideoPokerScreenHandler.class), "JS", "JH", "4C", "7D", "9S", "JD", "5D", "8C");
        host.click(P, "$10");
        assertEquals(10, vp.getBet());
        host.click(P, "Deal");
        assertEquals(List.of("JS", "JH", "4C", "7D", "9S"), vp.getHand());
        host.clickAt(P, 197, 228, 0); // HOLD under the first card
        host.clickAt(P, 251, 228, 0); // HOLD under the second card
        assertArrayEquals(new boolean[] {true, true, false, false, false}, vp.getHeld());
        host.click(P, "Draw");
        assertEquals(List.of("JS", "JH", "JD", "5D", "8C"), vp.getHand());
        assertEquals("Three of a Kind", vp.getHandName());
        assertEquals(120, vp.getBalance());
        host.close(P);
        assertEquals(120, chips(host));
    }
}
