// Stand-in of Minecraft 1.21.1 (stubs/): a one-line text field. It takes typed characters and the editing keys
// (Backspace, Delete, arrows, Home, End, Ctrl+A; Shift, as the modifier bit, extends the selection) while focused,
// visible and editable. Its visible text is drawn; no cursor or border. Not the game.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    public static final int DEFAULT_TEXT_COLOR = 0xE0E0E0;
    private static final int TEXT_COLOR_UNEDITABLE = 0x707070;
    private static final int MOD_SHIFT = 1;
    private static final int MOD_CONTROL = 2;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean isEditable = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> validator) {
        this.filter = validator;
    }

    /** Sets the text if the filter accepts it, cut to the maximum length; the cursor goes to its end. */
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorToEnd(false);
            setHighlightPos(cursorPos);
            onValueChange(value);
        }
    }

    public String getValue() {
        return value;
    }

    /** Replaces the selection with the text (characters not allowed in chat removed), within the maximum length and the filter. */
    public void insertText(String textToWrite) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() - (start - end);
        if (room > 0) {
            String text = filterText(textToWrite);
            if (room < text.length()) {
                text = text.substring(0, room);
            }
            String newValue = new StringBuilder(value).replace(start, end, text).toString();
            if (filter.test(newValue)) {
                value = newValue;
                setCursorPosition(start + text.length());
                setHighlightPos(cursorPos);
                onValueChange(value);
            }
        }
    }

    private void onValueChange(String newText) {
        if (responder != null) {
            responder.accept(newText);
        }
    }

    /** Deletes the selection, or the given number of characters from the cursor (negative: backwards). */
    public void deleteChars(int num) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int pos = Mth.clamp(cursorPos + num, 0, value.length());
        int start = Math.min(pos, cursorPos);
        int end = Math.max(pos, cursorPos);
        if (start != end) {
            String newValue = new StringBuilder(value).delete(start, end).toString();
            if (filter.test(newValue)) {
                value = newValue;
                moveCursorTo(start, false);
            }
        }
    }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) {
            setHighlightPos(cursorPos);
        }
        onValueChange(value);
    }

    public void moveCursorToStart(boolean select) {
        moveCursorTo(0, select);
    }

    public void moveCursorToEnd(boolean select) {
        moveCursorTo(value.length(), select);
    }

    public void setCursorPosition(int pos) {
        cursorPos = Mth.clamp(pos, 0, value.length());
        scrollTo(cursorPos);
    }

    public void setHighlightPos(int position) {
        highlightPos = Mth.clamp(position, 0, value.length());
        scrollTo(highlightPos);
    }

    private void scrollTo(int position) {
        displayPos = Math.min(displayPos, value.length());
        if (position < displayPos) {
            displayPos = position;
        }
        while (displayPos < position && font.width(value.substring(displayPos, position)) > getInnerWidth()) {
            displayPos++;
        }
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setEditable(boolean enabled) {
        isEditable = enabled;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && isEditable;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        boolean shift = (modifiers & MOD_SHIFT) != 0;
        // Ctrl and Shift are read from the modifier bits passed in, whereas the game checks the
        // live keyboard state. There is no Ctrl+C, Ctrl+X or Ctrl+V here, so copy, cut and paste
        // fall through to the default branch and return false.
        if (keyCode == 65 && (modifiers & MOD_CONTROL) != 0 && !shift) {
            moveCursorToEnd(false);
            setHighlightPos(0);
            return true;
        }
        switch (keyCode) {
            // Backspace and Delete always remove one character here; in the game, holding Ctrl
            // removes a whole word.
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            // Left and Right always move by one character; the game jumps by words while Ctrl is
            // held.
            case 262 -> moveCursorTo(cursorPos + 1, shift);
            case 263 -> moveCursorTo(cursorPos - 1, shift);
            case 268 -> moveCursorToStart(shift);
            case 269 -> moveCursorToEnd(shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (isAllowedChatCharacter(codePoint)) {
            insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    /** A click puts the cursor under the mouse. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        int offset = Mth.floor(mouseX) - getX() - 4;
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        moveCursorTo(font.plainSubstrByWidth(shown, offset).length() + displayPos, false);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        if (!shown.isEmpty()) {
            guiGraphics.drawString(font, shown, getX() + 4, getY() + (height - 8) / 2, isEditable ? DEFAULT_TEXT_COLOR : TEXT_COLOR_UNEDITABLE);
        }
    }

    public int getInnerWidth() {
        return width - 8;
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
