/*
 * Drives the chip exchange block end to end on a hosted server. Each test builds a world with
 * setUp and opens the exchange with open. It then presses screen buttons or sends packets, and
 * compares the handler's balance and message with what count reads from Ann's inventory. The
 * config file sits under the per-test temp directory, so a test starts with none unless it writes
 * one before calling open.
 */
package com.syvovel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovel.item.CasinoChipItem;
import com.syvovel.network.ChipExchangePacketSender;
import com.syvovel.screen.ChipExchangeScreen;
import com.syvovel.screen.ChipExchangeScreenHandler;
import net.fabricmc.loader.impl.HostRunner;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ChipExchangeTest {
    /**
     * JUnit gives each test a fresh directory and HostRunner.start runs in it, which is why
     * configFile resolves under it.
     */
    @TempDir Path dir;
    HostRunner host;
    class_3222 ann;

    /** Starts a world with Ann, her chips and items, and a chip exchange at 2 64 0 (not yet opened). */
    private void setUp(int chips, int emeralds, int diamonds) {
        host = HostRunner.start(dir);
        ann = host.join("Ann");
        // A zero count skips the give, so a test can start holding none of that item.
        if (chips > 0) host.command("Ann", "/casino give " + chips);
        if (emeralds > 0) host.give("Ann", "emerald", emeralds);
        if (diamonds > 0) host.give("Ann", "diamond", diamonds);
        // Placing does not open the screen; a test can still write the config file before calling
        // open.
        host.place("Ann", "syvovel:chip_exchange", 2, 64, 0);
    }

    private ChipExchangeScreenHandler open() {
        host.use("Ann", 2, 64, 0);
        // The cast fails with ClassCastException if using the block opened any other screen.
        return ((ChipExchangeScreen) host.screen("Ann")).standinHandler();
    }

    private Path configFile() {
        return dir.resolve("config/syvovel/chip_exchange.json");
    }

    /**
     * Looks the id up in the registry, then walks every slot and adds the count of each non-empty
     * stack of that same item, so a stack split across slots is summed.
     */
    private int count(String id) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
        class_1661 inv = ann.method_31548();
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == item) n += s.method_7947();
        }
        return n;
    }

    /** Clicks the n-th (from 0) button with that label on Ann's screen. */
    private void clickNth(String label, int n) {
        // Keeps only button children whose label text equals the label exactly, in the screen's
        // child order; rows repeat labels such as All, so the index picks the row.
        List<class_4185> matches = host.screen("Ann").standinChildren().stream()
                .filter(c -> c instanceof class_4185 b && b.method_25369().getString().equals(label))
                .map(c -> (class_4185) c).toList();
        // Throws IndexOutOfBoundsException when fewer than n + 1 buttons carry the label.
        class_339 b = matches.get(n);
        // Clicks the button's centre, left edge plus half the width and top plus half the height,
        // with mouse button 0.
        host.clickAt("Ann", b.method_46426() + b.method_25368() / 2.0, b.method_46427() + b.method_25364() / 2.0, 0);
    }

    @Test
    void openingSweepsChipsTradesThroughButtonsAndClosingPaysBack() {
        setUp(100, 3, 0);
        ChipExchangeScreenHandler screen = open();
        // Opening sweeps all 100 held chips into the handler's balance, leaving none in the
        // inventory.
        assertEquals(100, screen.getBalance());
        assertEquals(0, CasinoChipItem.countPlayerChips(ann));

        // One emerald at 5: balance 100 to 105, emeralds 3 to 2; the next All turns the last 2
        // into 10 more, giving 115.
        host.click("Ann", "+1");              // emerald row: buy one at 5
        assertEquals(105, screen.getBalance());
        assertEquals(2, count("minecraft:emerald"));
        assertTrue(screen.getMessage().startsWith("+5 chips for 1x "), screen.getMessage());

        host.click("Ann", "All");             // emerald row: buy all
        assertEquals(115, screen.getBalance());
        assertEquals(0, count("minecraft:emerald"));

        // Selling one diamond at 25 takes balance 115 to 90.
        clickNth("-1", 2);                    // diamond row: sell one at 25
        assertEquals(90, screen.getBalance());
        assertEquals(1, count("minecraft:diamond"));

        // 90 / 25 buys 3 more diamonds for 75 chips, so 1 + 3 = 4 diamonds and 90 - 75 = 15 left.
        clickNth("All", 5);                   // diamond row: sell all, 90 / 25 = 3, 15 left
        assertEquals(15, screen.getBalance());
        assertEquals(4, count("minecraft:diamond"));
        // The handler reached through ann.field_7512 shows the same 15, so the screen works on the
        // player's live handler.
        assertEquals(15, ((ChipExchangeScreenHandler) ann.field_7512).getBalance());

        // Closing pays the balance back into the inventory; diamonds bought stay.
        host.close("Ann");
        assertEquals(15, CasinoChipItem.countPlayerChips(ann));
        // The 15 comes back as one blue_chip and one red_chip rather than as single chips.
        assertEquals(1, count("syvovel:blue_chip"));
        assertEquals(1, count("syvovel:red_chip"));
        assertEquals(4, count("minecraft:diamond"));
    }

    @Test
    void configWrittenOnFirstLoadAndBrokenFileFallsBackToDefaults() throws Exception {
        setUp(0, 1, 0);
        // No config exists until the exchange is first opened, which writes the defaults.
        assertFalse(Files.exists(configFile()));
        open();
        JsonArray written = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject().getAsJsonArray("exchanges");
        // Four default entries: emerald at 5 first and a 100-chip entry last.
        assertEquals(4, written.size());
        JsonObject first = written.get(0).getAsJsonObject();
        assertEquals("minecraft:emerald", first.get("item").getAsString());
        assertEquals(5, first.get("chips").getAsInt());
        assertEquals(100, written.get(3).getAsJsonObject().get("chips").getAsInt());
        host.close("Ann");

        // The second entry has no item, so the whole file is rejected, not just that entry.
        Files.writeString(configFile(), "{\"exchanges\": [{\"item\": \"minecraft:emerald\", \"chips\": 7}, {\"chips\": 9}]}");
        ChipExchangeScreenHandler screen = open();
        // 2 navigation buttons plus 4 per row times four rows makes 18, so both file entries were
        // replaced by the defaults.
        assertEquals(2 + 4 * 4, host.buttons(host.screen("Ann")).size(), "four default rows");
        host.click("Ann", "+1");
        // The single emerald becomes 5 chips.
        assertEquals(5, screen.getBalance(), "the default rate, not the file's 7");
        // The fallback keeps the defaults in memory and leaves the broken file on disk untouched.
        assertTrue(Files.readString(configFile()).contains("\"chips\": 9"), "a broken file is left as it is");
    }

    @Test
    void disabledDirectionHasNoButtonsAndRefusalsChangeNothing() throws Exception {
        setUp(0, 2, 0);
        // The config directory does not exist yet because the exchange has never been opened.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), "{\"exchanges\": [{\"item\": \"minecraft:emerald\", \"chips\": 5, \"buy\": false},"
                + " {\"item\": \"minecraft:diamond\", \"chips\": 25, \"sell\": false}]}");
        ChipExchangeScreenHandler screen = open();
        // Two rows each keep only their enabled direction: emerald shows -1 and All, diamond shows
        // +1 and All.
        assertEquals(List.of("◀ (inactive)", "▶ (inactive)", "-1", "All", "+1", "All"), host.buttons(host.screen("Ann")));

        // a client that sends the switched-off direction anyway
        host.client("Ann").standinRun(() -> ChipExchangePacketSender.send(0, ChipExchangeScreenHandler.MODE_BUY_ALL));
        // runAll lets the server process the queued packet before the message is read.
        host.runAll();
        assertEquals("Buying disabled for this item.", screen.getMessage());
        assertEquals(2, count("minecraft:emerald"));

        // Selling one emerald costs 5 chips, and the balance is 0.
        host.click("Ann", "-1");              // emerald sell with no balance
        // Only the message changes; no items move.
        assertEquals("Need $5 chips!", screen.getMessage());
        host.click("Ann", "+1");              // diamond buy with none held
        assertTrue(screen.getMessage().startsWith("No ") && screen.getMessage().endsWith(" in inventory!"), screen.getMessage());

        // Entry index 2 lies past the two-entry list, so the previous refusal message stays and
        // nothing moves.
        host.client("Ann").standinRun(() -> ChipExchangePacketSender.send(2, ChipExchangeScreenHandler.MODE_BUY1));
        host.runAll();
        assertTrue(screen.getMessage().endsWith(" in inventory!"), "an entry index past the list is ignored");
        assertEquals(0, screen.getBalance());
        assertEquals(2, count("minecraft:emerald"));
        host.close("Ann");
        // Closing with a zero balance pays nothing back.
        assertEquals(0, CasinoChipItem.countPlayerChips(ann));
    }
}
