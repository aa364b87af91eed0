// Stand-in for Minecraft 1.21 (host program, not rebuilt here): TextRenderer (an AWT font near the game's 8 px glyphs on a 9 px line).
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_327 {
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    /** Distance from the top of a line to the baseline. */
    static final int BASELINE = 7;
    private static final FontMetrics METRICS;

    static {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scratch.createGraphics();
        METRICS = g.getFontMetrics(FONT);
        g.dispose();
    }

    /** getWidth */
    public int method_1727(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += standinCharWidth(cp);
            i += Character.charCount(cp);
        }
        return w;
    }

    /** Advance of one character in scaled pixels; drawText places characters by these same advances. */
    public int standinCharWidth(int codePoint) {
        return METRICS.charWidth(codePoint);
    }
}
