// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ClickableWidget (a rectangle with a message that can be clicked).
package net.minecraft;

public abstract class class_339 {
    private int x, y;
    protected int width, height;
    private class_2561 message;
    private boolean focused;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    /** getMessage */
    public class_2561 method_25369() { return message; }

    /** setMessage */
    public void method_25355(class_2561 message) { this.message = message; }

    public String standinLabel() { return message == null ? "" : message.getString(); }
    /** getX */
    public int method_46426() { return x; }
    /** getY */
    public int method_46427() { return y; }
    /** getWidth */
    public int method_25368() { return width; }
    /** getHeight */
    public int method_25364() { return height; }
    public boolean standinFocused() { return focused; }
    public void standinSetFocused(boolean focused) { this.focused = focused; }

    /** The point is on the widget, which takes clicks only while active and visible. */
    public boolean standinIsMouseOver(double mx, double my) {
        return field_22763 && field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** render */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (field_22764) standinRenderWidget(ctx, mouseX, mouseY, delta);
    }

    protected abstract void standinRenderWidget(class_332 ctx, int mouseX, int mouseY, float delta);

    /** mouseClicked: the left button on an active, visible widget clicks it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && standinIsMouseOver(mouseX, mouseY)) {
            standinOnClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected void standinOnClick(double mouseX, double mouseY) {}

    /** keyPressed */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped */
    public boolean method_25400(char chr, int modifiers) { return false; }
}
