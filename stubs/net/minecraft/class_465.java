// Stand-in for Minecraft 1.21 (host program, not rebuilt here): HandledScreen (a screen showing a screen handler, with a background panel).
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    /** handler */
    protected final T field_2797;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    /** x */
    protected int field_2776;
    /** y */
    protected int field_2800;
    private final class_2561 playerInventoryTitle;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.playerInventoryTitle = class_2561.method_43471("container.inventory");
    }

    public T standinHandler() { return field_2797; }

    /** init: centers the background panel. */
    @Override
    protected void method_25426() {
        super.method_25426();
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** render: background (with the panel) and widgets, then the foreground moved to the panel's corner. */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int left = field_2776, top = field_2800;
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.standinTranslate(left, top);
        method_2388(ctx, mouseX, mouseY);
        ctx.standinTranslate(-left, -top);
    }

    /** renderBackground: the darkening, then drawBackground. */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        method_2389(ctx, delta, mouseX, mouseY);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 ctx, float delta, int mouseX, int mouseY);

    /** drawForeground: the title and the inventory label. */
    protected void method_2388(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_51433(field_22793, field_22785.getString(), 8, 6, 0x404040, false);
        ctx.method_51433(field_22793, playerInventoryTitle.getString(), 8, field_2779 - 94, 0x404040, false);
    }

    /** keyPressed: the inventory key (E) also closes. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        if (keyCode == 69) {
            method_25419();
            return true;
        }
        return false;
    }

    /** close: the client player closes the handled screen (which tells the server). */
    @Override
    public void method_25419() {
        field_22787.field_1724.method_7346();
        super.method_25419();
    }

    /** removed: the client handler is closed. */
    @Override
    public void standinRemoved() {
        if (field_22787 != null && field_22787.field_1724 != null) field_2797.method_7595(field_22787.field_1724);
    }

    @Override
    public void standinTick() {
        super.standinTick();
        method_37432();
    }

    /** handledScreenTick */
    protected void method_37432() {}
}
