// Stand-in for Minecraft 1.21 (host program, not rebuilt here): DrawContext (draws into a BufferedImage so the host can save it as PNG).
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class class_332 {
    private final class_310 client;
    private final Graphics2D g;
    private int offsetX, offsetY;

    /** The image may be a whole multiple of the client's scaled size; drawing is scaled up to fill it. */
    public class_332(class_310 client, BufferedImage image) {
        this.client = client;
        this.g = image.createGraphics();
        int scale = Math.max(1, image.getWidth() / Math.max(1, client.standinWidth));
        g.scale(scale, scale);
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setFont(class_327.FONT);
    }

    /** Moves later drawing by (dx, dy), as a matrix translation does. */
    public void standinTranslate(int dx, int dy) { offsetX += dx; offsetY += dy; }

    /** fill: the rectangle between the corners (either order), blended by the color's alpha. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2), right = Math.max(x1, x2);
        int top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        if (right == left || bottom == top) return;
        g.setColor(new Color(color, true));
        g.fillRect(left + offsetX, top + offsetY, right - left, bottom - top);
    }

    /** drawText: returns the x after the text; a color with no alpha bits is drawn opaque, as the game does. */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) {
            int a = color & 0xFF000000;
            int r = ((color >> 16) & 0xFF) / 4, gr = ((color >> 8) & 0xFF) / 4, b = (color & 0xFF) / 4;
            drawGlyphs(renderer, text, x + 1, y + 1, a | (r << 16) | (gr << 8) | b);
        }
        int end = drawGlyphs(renderer, text, x, y, color);
        return shadow ? end + 1 : end;
    }

    private int drawGlyphs(class_327 renderer, String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        int cx = x;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            g.drawString(new String(Character.toChars(cp)), cx + offsetX, y + class_327.BASELINE + offsetY);
            cx += renderer.standinCharWidth(cp);
            i += Character.charCount(cp);
        }
        return cx;
    }

    /** drawItem: a plain 16x16 square in a color of the item's id (nothing for an empty stack). */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        int hash = stack.method_7909().toString().hashCode();
        int rgb = 0xFF000000 | (0x40 + ((hash >> 16) & 0x7F)) << 16 | (0x40 + ((hash >> 8) & 0x7F)) << 8 | (0x40 + (hash & 0x7F));
        method_25294(x, y, x + 16, y + 16, 0xFF202020);
        method_25294(x + 1, y + 1, x + 15, y + 15, rgb);
        if (stack.method_7947() > 1) {
            String count = String.valueOf(stack.method_7947());
            method_51433(client.field_1772, count, x + 17 - client.field_1772.method_1727(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** drawItemTooltip: a dark box with the item's name, placed at the mouse as the game places it. */
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        String name = stack.method_7964().getString();
        int w = renderer.method_1727(name), h = 8;
        int left = x + 12, top = y - 12;
        if (left + w + 4 > client.standinWidth) left = Math.max(4, x - 16 - w);
        if (top + h + 4 > client.standinHeight) top = client.standinHeight - h - 4;
        if (top < 4) top = 4;
        method_25294(left - 3, top - 4, left + w + 3, top + h + 4, 0xF0100010);
        method_25294(left - 3, top - 3, left + w + 3, top - 2, 0x505000FF);
        method_25294(left - 3, top + h + 2, left + w + 3, top + h + 3, 0x5028007F);
        method_25294(left - 3, top - 3, left - 2, top + h + 3, 0x505000FF);
        method_25294(left + w + 2, top - 3, left + w + 3, top + h + 3, 0x505000FF);
        method_51433(renderer, name, left, top, 0xFFFFFFFF, true);
    }
}
