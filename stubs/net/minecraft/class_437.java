// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Screen (a GUI screen with child widgets, input and drawing).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;

    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean initialized;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** init(client, width, height): the first time, init() builds the widgets. */
    public final void standinInit(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!initialized) method_25426();
        initialized = true;
    }

    /** init */
    protected void method_25426() {}

    /** render: background, then the widgets. */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        for (class_339 child : new ArrayList<>(children)) child.method_25394(ctx, mouseX, mouseY, delta);
    }

    /** renderBackground: the in-world darkening over the whole screen (a gradient from 0xC0 to 0xD0 alpha). */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (int y = 0; y < field_22790; y++) {
            int alpha = 0xC0 + (0x10 * y) / Math.max(1, field_22790 - 1);
            ctx.method_25294(0, y, field_22789, y + 1, (alpha << 24) | 0x101010);
        }
    }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** remove */
    protected void method_37066(class_339 child) {
        children.remove(child);
        if (focused == child) standinSetFocused(null);
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                if (children.contains(child)) standinSetFocused(child);
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape closes; other keys go to the focused widget. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** charTyped: goes to the focused widget. */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** close */
    public void method_25419() { field_22787.method_1507(null); }

    /** shouldPause */
    public boolean method_25421() { return true; }

    /** tick */
    public void standinTick() {}

    /** removed: called when the client replaces this screen. */
    public void standinRemoved() {}

    public List<class_339> standinChildren() { return List.copyOf(children); }

    public class_339 standinFocused() { return focused; }

    public void standinSetFocused(class_339 child) {
        if (focused != null) focused.standinSetFocused(false);
        focused = child;
        if (child != null) child.standinSetFocused(true);
    }
}
