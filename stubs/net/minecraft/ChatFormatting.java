// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4', true), DARK_PURPLE('5', true), GOLD('6', true), GRAY('7', true), DARK_GRAY('8', true),
    GREEN('a', true), RED('c', true), YELLOW('e', true), BOLD('l', false), STRIKETHROUGH('m', false);

    public final char code;
    private final boolean color;

    ChatFormatting(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() { return color; }
    public String getName() { return name().toLowerCase(); }

    public static ChatFormatting getByName(String name) {
        // Exact match among these ten only; Minecraft also ignores case and non-letters.
        for (ChatFormatting f : values()) if (f.getName().equals(name)) return f;
        return null;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
