// Stand-in of Minecraft 1.21.1 (stubs/): a component with siblings and a style. Not the game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Holds literal text or a translation key with arguments and fallback, plus siblings and a style.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private String fallback;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    MutableComponent fallback(String fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) {
            style = style.applyFormat(f);
        }
        return this;
    }

    /**
     * Replaces the whole style, unlike the game, which merges the given style over the current
     * one.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withColor(int color) {
        style = style.withColor(color);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) {
            sb.append(literal);
        } else {
            String pattern = Language.getInstance().has(key) ? Language.getInstance().getOrDefault(key)
                    : fallback != null ? fallback : key;
            if (args.length == 0) {
                sb.append(pattern);
            } else {
                Object[] plain = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
                }
                try {
                    sb.append(String.format(pattern, plain));
                } catch (java.util.IllegalFormatException e) {
                    sb.append(pattern);
                }
            }
        }
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
