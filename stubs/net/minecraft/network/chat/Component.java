// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** JSON form of components, as stored in item lore. */
    class Serializer {
        public static String m_130703_(Component c) { return toJsonTree(c).toString(); }

        private static JsonObject toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = (MutableComponent) c;
            if (m.getKey() == null) {
                o.addProperty("text", m.getText());
            } else {
                o.addProperty("translate", m.getKey());
                if (m.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.getArgs()) {
                        if (a instanceof Component ac) with.add(toJsonTree(ac));
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            }
            Style s = c.getStyle();
            if (s.getColor() != null) o.addProperty("color", s.getColor().getName());
            if (s.isBold()) o.addProperty("bold", true);
            if (s.isStrikethrough()) o.addProperty("strikethrough", true);
            if (s.getClickEvent() != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", "run_command");
                e.addProperty("value", s.getClickEvent().getValue());
                o.add("clickEvent", e);
            }
            // Non-Component hover values are dropped here; Minecraft writes every hover type.
            if (s.getHoverEvent() != null && s.getHoverEvent().getValue() instanceof Component hc) {
                JsonObject e = new JsonObject();
                e.addProperty("action", s.getHoverEvent().getAction().getName());
                e.add("contents", toJsonTree(hc));
                o.add("hoverEvent", e);
            }
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.getSiblings()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        public static MutableComponent fromJson(String json) { return fromJsonTree(JsonParser.parseString(json)); }

        private static MutableComponent fromJsonTree(JsonElement el) {
            if (el.isJsonPrimitive()) return m_237113_(el.getAsString());
            // A JSON array throws here; Minecraft reads its first element and appends the rest.
            JsonObject o = el.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJsonTree(with.get(i));
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else {
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            if (o.has("color")) c.m_130940_(ChatFormatting.getByName(o.get("color").getAsString()));
            // Bold and strikethrough apply whenever the key exists, even as false; Minecraft reads
            // the boolean.
            if (o.has("bold")) c.m_130940_(ChatFormatting.BOLD);
            if (o.has("strikethrough")) c.m_130940_(ChatFormatting.STRIKETHROUGH);
            if (o.has("clickEvent")) {
                // The click action is not read; all become RUN_COMMAND, where Minecraft parses it.
                String value = o.getAsJsonObject("clickEvent").get("value").getAsString();
                c.m_130938_(s -> s.m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, value)));
            }
            if (o.has("hoverEvent")) {
                // The hover action is not read either; Minecraft parses it instead of using
                // f_130831_.
                MutableComponent hover = fromJsonTree(o.getAsJsonObject("hoverEvent").get("contents"));
                c.m_130938_(s -> s.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, hover)));
            }
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(e -> c.m_7220_(fromJsonTree(e)));
            return c;
        }
    }
}
