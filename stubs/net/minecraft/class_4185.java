// Stand-in for Minecraft 1.21 (host program, not rebuilt here): ButtonWidget (a labelled button that runs its action when pressed).
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** onPress */
    public void standinPress() { onPress.onPress(this); }

    @Override protected void standinOnClick(double mouseX, double mouseY) { standinPress(); }

    /** Enter, space and keypad enter press a focused button. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) { standinPress(); return true; }
        return false;
    }

    @Override
    protected void standinRenderWidget(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Draws the button from solid filled rectangles, unlike Minecraft, which draws its button
        // sprite textures; the label is always centred and never clipped here, whereas Minecraft
        // scrolls a label that is too wide for the button.
        int x = method_46426(), y = method_46427();
        boolean hovered = standinIsMouseOver(mouseX, mouseY);
        int face = !field_22763 ? 0xFF2F2F2F : hovered || standinFocused() ? 0xFF8C8CB4 : 0xFF6F6F6F;
        ctx.method_25294(x, y, x + width, y + height, hovered || standinFocused() ? 0xFFFFFFFF : 0xFF000000);
        ctx.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, face);
        ctx.method_25294(x + 1, y + 1, x + width - 1, y + 2, field_22763 ? 0xFFA8A8A8 : 0xFF3F3F3F);
        class_327 tr = class_310.method_1551().field_1772;
        String label = standinLabel();
        int tx = x + (width - tr.method_1727(label)) / 2;
        ctx.method_51433(tr, label, tx, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    /** ButtonWidget.PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}
