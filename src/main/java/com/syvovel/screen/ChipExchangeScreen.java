/*
 * Client-side panel that lists the configured exchange entries four per page, each with buy and
 * sell buttons. Each init reloads the config, places the panel (shifted left when a recipe viewer
 * class is found), adds the page buttons and then the row buttons for the current page. A row
 * button sends its entry's absolute index and a mode through ChipExchangePacketSender. Drawing
 * reads the balance and message from the handler. The fields page, entries, screenL and screenT
 * are shared by init, paging, drawing, tooltips and click filtering, so they must stay in step.
 */
package com.syvovel.screen;

import com.syvovel.config.ChipExchangeConfig;
import com.syvovel.network.ChipExchangePacketSender;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class ChipExchangeScreen extends class_465<ChipExchangeScreenHandler> {
    /**
     * Layout constants; each row takes ROW_H plus ROW_PAD, so rows are spaced 30 pixels apart.
     */
    private static final int W = 340, ROWS_PER_PAGE = 4, ROW_H = 26, ROW_PAD = 4;
    private static final int HEADER_H = 76, FOOTER_H = 20;
    /**
     * Works out to 76 + 4*30 + 20 = 216 pixels tall, whatever the window size.
     */
    private static final int FIXED_H  = HEADER_H + ROWS_PER_PAGE*(ROW_H+ROW_PAD) + FOOTER_H;

    private static final int PANEL      = 0xFF1A1A1A;
    private static final int DARK       = 0xFF111111;
    private static final int GOLD_BG    = 0xFF2A1A00;
    private static final int GOLD       = 0xFFC9A84C;
    private static final int BLACK      = 0xFF000000;
    private static final int WHITE      = 0xFFFFFFFF;
    private static final int TXT_GOLD   = 0xFFFFDE34;
    private static final int TXT_GREEN  = 0xFF55FF55;
    private static final int TXT_GREY   = 0xFFAAAAAA;
    private static final int TXT_WHITE  = 0xFFFFFFFF;

    /**
     * Starts empty so totalPages() is 1 before the first init; replaced by a fresh list on every
     * init.
     */
    private List<ChipExchangeConfig.ExchangeEntry> entries = new ArrayList<>();
    private int page = 0;
    /**
     * Holds only the per-row buttons so they can be removed on a page change; the prev and next
     * buttons are kept separately and survive.
     */
    private final List<class_4185> pageButtons = new ArrayList<>();
    private class_4185 btnPrev, btnNext;
    /**
     * Top-left corner of the panel, computed in init and used by every drawing, tooltip and click
     * check.
     */
    private int screenL, screenT;

    public ChipExchangeScreen(ChipExchangeScreenHandler h, class_1661 inv, class_2561 title) {
        super(h, inv, title);
        // Fixed panel size — doesn't depend on viewport
        field_2792 = W;
        field_2779 = FIXED_H;
    }

    @Override
    protected void method_25426() {
        // The config is reloaded on each init. The row buttons built below index into this fresh
        // list, and the clamp keeps page within 0..totalPages()-1, which is never negative because
        // totalPages() returns at least 1.
        ChipExchangeConfig.reload();
        entries = ChipExchangeConfig.getEntries();
        page = Math.min(page, totalPages() - 1); // a shorter file leaves fewer pages

        // Re-set so our fixed size sticks
        field_2792 = W;
        field_2779 = FIXED_H;

        // Is any recipe viewer present?
        boolean hasRecipeViewer = false;
        // The probes run in order and stop at the first class found; a ClassNotFoundException only
        // means that viewer is absent.
        try { Class.forName("mezz.jei.api.IModPlugin");                              hasRecipeViewer = true; }
        catch (ClassNotFoundException ignored) {}
        if (!hasRecipeViewer) {
            try { Class.forName("me.shedaniel.rei.api.client.plugins.REIClientPlugin"); hasRecipeViewer = true; }
            catch (ClassNotFoundException ignored) {}
        }
        if (!hasRecipeViewer) {
            try { Class.forName("dev.emi.emi.api.EmiPlugin");                         hasRecipeViewer = true; }
            catch (ClassNotFoundException ignored) {}
        }

        // Example: with field_22789 at 640 the panel starts at (640-340)/2-80 = 70; at 400 the
        // result would be -50, so Math.max pins it to 4.
        if (hasRecipeViewer) {
            // Shift left so panel sits left of center, giving room for the recipe viewer on the right
            screenL = Math.max(4, (field_22789 - W) / 2 - 80);
        } else {
            screenL = (field_22789 - W) / 2;
        }
        // Example: field_22790 of 480 gives (480-216)/2 = 132.
        screenT = (field_22790 - FIXED_H) / 2;
        // Override Screen's stored position so drawing matches our coordinates
        field_2776 = screenL;  // x
        field_2800 = screenT;  // y

        int L = screenL, T = screenT;
        // Works out to T+199, three pixels below the top of the footer strip; draw uses the same
        // formula for the page label.
        int footerY = T + FIXED_H - FOOTER_H + 3;

        // Prev sits 50 pixels left of centre and next 30 pixels right, leaving the gap between
        // them for the centred page label.
        btnPrev = method_37063(
            class_4185.method_46430(class_2561.method_43470("◀"), b -> changePage(-1))
                .method_46434(L + W/2 - 50, footerY, 20, 14).method_46431());
        btnNext = method_37063(
            class_4185.method_46430(class_2561.method_43470("▶"), b -> changePage(1))
                .method_46434(L + W/2 + 30, footerY, 20, 14).method_46431());

        // The page is not reset here, so a re-init keeps the current page while the file still has it.
        buildRowButtons();
    }

    /**
     * Removes the previous page's row buttons, then adds up to four per visible row. Each lambda
     * captures entryIdx, the absolute index into entries rather than the row number. Finally it
     * sets field_22763 on prev and next to whether a page exists in that direction. Example: with
     * 3 pages on page 0, prev gets false and next gets true.
     */
    private void buildRowButtons() {
        for (class_4185 btn : pageButtons) method_37066(btn);
        pageButtons.clear();

        int L = screenL, T = screenT;
        int rowStartY = T + HEADER_H;
        int startIdx = page * ROWS_PER_PAGE;

        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            int entryIdx = startIdx + row;
            // The last page can hold fewer than four entries, and nothing lies beyond it, so the
            // loop stops here.
            if (entryIdx >= entries.size()) break;
            ChipExchangeConfig.ExchangeEntry entry = entries.get(entryIdx);
            // Example: row 2 gives T + 76 + 60 + 2 = T+138; draw and the tooltip loop use the same
            // formula so buttons line up with backgrounds.
            int ry = rowStartY + row * (ROW_H + ROW_PAD) + 2;
            // ry+6 places the 14-pixel button in the middle of the 26-pixel row.
            int by = ry + 13 - 7;

            // Disabled directions get no buttons; draw puts a dash in that column instead.
            if (entry.buy) {
                pageButtons.add(method_37063(
                    class_4185.method_46430(class_2561.method_43470("+1"), b -> ChipExchangePacketSender.send(entryIdx, ChipExchangeScreenHandler.MODE_BUY1))
                        .method_46434(L + 185, by, 30, 14).method_46431()));
                pageButtons.add(method_37063(
                    class_4185.method_46430(class_2561.method_43470("All"), b -> ChipExchangePacketSender.send(entryIdx, ChipExchangeScreenHandler.MODE_BUY_ALL))
                        .method_46434(L + 218, by, 30, 14).method_46431()));
            }
            if (entry.sell) {
                pageButtons.add(method_37063(
                    class_4185.method_46430(class_2561.method_43470("-1"), b -> ChipExchangePacketSender.send(entryIdx, ChipExchangeScreenHandler.MODE_SELL1))
                        .method_46434(L + 258, by, 30, 14).method_46431()));
                pageButtons.add(method_37063(
                    class_4185.method_46430(class_2561.method_43470("All"), b -> ChipExchangePacketSender.send(entryIdx, ChipExchangeScreenHandler.MODE_SELL_ALL))
                        .method_46434(L + 291, by, 30, 14).method_46431()));
            }
        }
        int total = totalPages();
        if (btnPrev != null) btnPrev.field_22763 = page > 0;
        if (btnNext != null) btnNext.field_22763 = page < total - 1;
    }

    /**
     * Out-of-range targets are ignored, so both the buttons and the keys stop at the first and
     * last page.
     */
    private void changePage(int delta) {
        int newPage = page + delta;
        if (newPage < 0 || newPage >= totalPages()) return;
        page = newPage;
        buildRowButtons();
    }

    /**
     * Ceiling division with a floor of one page; for example 9 entries give (9+3)/4 = 3 pages, and
     * 0 entries give 1.
     */
    private int totalPages() {
        if (entries.isEmpty()) return 1;
        return (entries.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // keyCode 263 steps back a page and 262 forward, consuming the key; every other key goes
        // to the superclass.
        if (keyCode == 263) { changePage(-1); return true; }
        if (keyCode == 262) { changePage(1);  return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mx, int my) {
        int L = screenL, T = screenT;

        // Draw everything directly
        fill(ctx, L - 2,     T - 2,     L + W + 2, T + FIXED_H + 2, GOLD);
        fill(ctx, L,         T,         L + W,     T + FIXED_H,     BLACK);
        fill(ctx, L + 2,     T + 2,     L + W - 2, T + FIXED_H - 2, PANEL);
        // Title bar
        fill(ctx, L + 2,     T + 2,     L + W - 2, T + 26,          GOLD_BG);

        // Title (centered)
        String title = "Chip Exchange";
        // Centred by subtracting half the text width that method_1727 reports from the panel's
        // midpoint.
        ctx.method_51433(field_22793, title, L + W/2 - field_22793.method_1727(title)/2, T + 9, TXT_GOLD, false);

        // Chip balance bar
        fill(ctx, L + 4,  T + 28, L + W - 4, T + 44, DARK);
        ctx.method_51433(field_22793, "Chips:", L + 8, T + 32, TXT_GREY, false);
        // The amount starts after the measured width of "Chips:" plus two spaces, so it follows
        // the label at any font width.
        ctx.method_51433(field_22793, "$" + field_2797.getBalance(),
            L + 8 + field_22793.method_1727("Chips:  "), T + 32, TXT_GOLD, false);

        // Message bar
        fill(ctx, L + 4,  T + 46, L + W - 4, T + 62, DARK);
        String msg = field_2797.getMessage();
        // Long messages are cut to 52 characters so they stay inside the message bar.
        if (msg.length() > 52) msg = msg.substring(0, 52);
        // Buy results start with "+" and sell results contain "→", so both show green; the
        // handler's refusal messages match neither and stay grey.
        boolean good = msg.startsWith("+") || msg.contains("→");
        ctx.method_51433(field_22793, msg, L + 8, T + 50, good ? TXT_GREEN : TXT_GREY, false);

        // Column headers
        int hY = T + 64;
        ctx.method_51433(field_22793, "Item",  L + 26,  hY, TXT_GREY, false);
        ctx.method_51433(field_22793, "Rate",  L + 125, hY, TXT_GREY, false);
        ctx.method_51433(field_22793, "Buy",   L + 192, hY, TXT_GREY, false);
        ctx.method_51433(field_22793, "Sell",  L + 265, hY, TXT_GREY, false);
        fill(ctx, L + 4, hY + 10, L + W - 4, hY + 11, 0xFF444444);

        // Rows
        int rowStartY = T + HEADER_H;
        int startIdx  = page * ROWS_PER_PAGE;
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            int entryIdx = startIdx + row;
            int ry = rowStartY + row * (ROW_H + ROW_PAD) + 2;
            // Backgrounds are drawn for all four rows, even empty ones, so the loop continues
            // rather than breaks; even and odd rows alternate shades.
            fill(ctx, L + 4, ry, L + W - 4, ry + ROW_H, (row % 2 == 0) ? 0xFF1E1E1E : 0xFF252525);
            if (entryIdx >= entries.size()) continue;
            ChipExchangeConfig.ExchangeEntry entry = entries.get(entryIdx);

            // Icon + name
            class_1792 buyItem = resolveItem(entry.item);
            if (buyItem != null) ctx.method_51427(new class_1799(buyItem), L + 6, ry + 5);
            // When the id does not resolve, the raw id string is shown and no icon is drawn.
            String name = buyItem != null ? buyItem.method_7848().getString() : entry.item;
            ctx.method_51433(field_22793, name, L + 26, ry + 8, TXT_WHITE, false);

            // Rate
            ctx.method_51433(field_22793, "1 = $" + entry.chips, L + 123, ry + 8, TXT_GOLD, false);

            // Sell item (different from buy item)
            if (!entry.sellItem.equals(entry.item)) {
                // Drawn only when the sell item differs from the bought one; a sell id that does
                // not resolve draws nothing here.
                class_1792 sellItem = resolveItem(entry.sellItem);
                if (sellItem != null) {
                    ctx.method_51427(new class_1799(sellItem), L + 246, ry + 5);
                    ctx.method_51433(field_22793, "→ " + sellItem.method_7848().getString(),
                        L + 125, ry + 17, TXT_GREY, false);
                }
            }

            // Disabled indicators
            if (!entry.buy)  ctx.method_51433(field_22793, "—", L + 198, ry + 8, TXT_GREY, false);
            if (!entry.sell) ctx.method_51433(field_22793, "—", L + 268, ry + 8, TXT_GREY, false);
        }

        // Footer
        int footerY = T + FIXED_H - FOOTER_H + 3;
        // A one-pixel divider two pixels above the footer text.
        fill(ctx, L + 4, footerY - 2, L + W - 4, footerY - 1, 0xFF444444);
        String pageStr = "Page " + (page + 1) + " / " + totalPages();
        ctx.method_51433(field_22793, pageStr, L + W/2 - field_22793.method_1727(pageStr)/2, footerY, TXT_GREY, false);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The superclass render draws the background and panel, then the buttons; tooltips come
        // last so they sit on top.
        super.method_25394(ctx, mx, my, delta);
        // Tooltip for item hover
        int L = screenL, T = screenT;
        int rowStartY = T + HEADER_H;
        int startIdx  = page * ROWS_PER_PAGE;
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            int entryIdx = startIdx + row;
            if (entryIdx >= entries.size()) break;
            int ry = rowStartY + row * (ROW_H + ROW_PAD) + 2;
            class_1792 item = resolveItem(entries.get(entryIdx).item);
            // The hit box covers the 16×16 icon drawn at L+6, ry+5 in method_2389, with both edges
            // inclusive.
            if (item != null && mx >= L + 6 && mx <= L + 22 && my >= ry + 5 && my <= ry + 21)
                ctx.method_51446(field_22793, new class_1799(item), mx, my);
        }
    }

    /**
     * Left empty so nothing is drawn through this method; all panel text comes from method_2389.
     */
    @Override protected void method_2388(class_332 ctx, int mx, int my) {}
    @Override public boolean method_25421() { return false; }

    /**
     * Looks the id up in the item registry. Air, which covers ids the registry does not know, or
     * an exception from a malformed id both give null, and callers then skip the icon.
     */
    private class_1792 resolveItem(String id) {
        try {
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
            return item == class_1802.field_8162 ? null : item;
        } catch (Exception e) { return null; }
    }

    private void fill(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        ctx.method_25294(x1, y1, x2, y2, color);
    }

    // Ignore clicks outside the panel
    @Override
    public boolean method_25402(double mx, double my, int button) {
        int L = screenL, T = screenT;
        // The bounds are inclusive. A click outside the panel returns false without reaching the
        // superclass, so no widget sees it.
        if (mx < L || mx > L + W || my < T || my > T + FIXED_H) return false;
        return super.method_25402(mx, my, button);
    }
}
