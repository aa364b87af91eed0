// Stand-in for Minecraft 1.21 (host program, not rebuilt here): TextFieldWidget (a one-line text input with a maximum length).
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setMaxLength: text beyond it is cut off. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    /** setText: cut to the maximum length, cursor at the end. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = selectionEnd = this.text.length();
    }

    /** getText */
    public String method_1882() { return text; }

    /** Takes typed input only while visible and focused. */
    public boolean standinIsActive() { return field_22764 && standinFocused(); }

    /** charTyped */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The game's field also requires the field to be editable, and this one has no such flag.
        if (!standinIsActive()) return false;
        if (chr == '\u00a7' || chr < ' ' || chr == 127) return false;
        write(String.valueOf(chr));
        return true;
    }

    /** keyPressed: select all, backspace, delete, left, right, home, end. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only the keys below are handled, while the game's field also copies, cuts and pastes,
        // extends the selection with shift and moves or erases by words with control.
        if (!standinIsActive()) return false;
        boolean ctrl = (modifiers & 2) != 0;
        switch (keyCode) {
            case 65 -> { if (!ctrl) return false; cursor = text.length(); selectionEnd = 0; }
            case 259 -> erase(-1);
            case 261 -> erase(1);
            case 263 -> moveCursor(cursor - 1);
            case 262 -> moveCursor(cursor + 1);
            case 268 -> moveCursor(0);
            case 269 -> moveCursor(text.length());
            default -> { return false; }
        }
        return true;
    }

    private void moveCursor(int to) { cursor = selectionEnd = Math.max(0, Math.min(text.length(), to)); }

    private void write(String s) {
        int start = Math.min(cursor, selectionEnd), end = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (end - start);
        if (room <= 0) return;
        if (s.length() > room) s = s.substring(0, room);
        text = text.substring(0, start) + s + text.substring(end);
        moveCursor(start + s.length());
    }

    private void erase(int offset) {
        if (cursor != selectionEnd) { write(""); return; }
        int target = Math.max(0, Math.min(text.length(), cursor + offset));
        int start = Math.min(cursor, target), end = Math.max(cursor, target);
        if (start == end) return;
        text = text.substring(0, start) + text.substring(end);
        moveCursor(start);
    }

    /** A click puts the cursor at the character under the point. */
    @Override
    protected void standinOnClick(double mouseX, double mouseY) {
        int pos = 0, px = method_46426() + 4;
        while (pos < text.length() && px + textRenderer.standinCharWidth(text.charAt(pos)) / 2.0 <= mouseX) {
            px += textRenderer.standinCharWidth(text.charAt(pos));
            pos++;
        }
        moveCursor(pos);
    }

    @Override
    protected void standinRenderWidget(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        ctx.method_25294(x, y, x + width, y + height, standinFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        ctx.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int room = width - 8;
        String shown = text;
        while (textRenderer.method_1727(shown) > room && !shown.isEmpty()) shown = shown.substring(0, shown.length() - 1);
        int ty = y + (height - 8) / 2;
        ctx.method_51433(textRenderer, shown, x + 4, ty, 0xFFE0E0E0, true);
        if (standinFocused() && cursor <= shown.length()) {
            int cx = x + 4 + textRenderer.method_1727(shown.substring(0, cursor));
            ctx.method_25294(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }
}
