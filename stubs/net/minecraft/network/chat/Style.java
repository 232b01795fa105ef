// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(null, false, false, null, null);

    private final ChatFormatting color;
    private final boolean bold, strikethrough;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    Style(ChatFormatting color, boolean bold, boolean strikethrough, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.strikethrough = strikethrough;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ChatFormatting getColor() { return color; }
    public boolean isBold() { return bold; }
    public boolean isStrikethrough() { return strikethrough; }
    public ClickEvent getClickEvent() { return clickEvent; }
    public HoverEvent getHoverEvent() { return hoverEvent; }

    public Style m_131142_(ClickEvent e) { return new Style(color, bold, strikethrough, e, hoverEvent); }
    public Style m_131144_(HoverEvent e) { return new Style(color, bold, strikethrough, clickEvent, e); }

    public Style applyFormat(ChatFormatting f) {
        if (f.isColor()) return new Style(f, bold, strikethrough, clickEvent, hoverEvent);
        return new Style(color, bold || f == ChatFormatting.BOLD, strikethrough || f == ChatFormatting.STRIKETHROUGH, clickEvent, hoverEvent);
    }
}
