// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }
    public int getCount() { return count; }
    public boolean m_41619_() { return item == Items.AIR || count <= 0; }
    public CompoundTag getTag() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, 10)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    /** The name is kept as JSON under display.Name, as the game does. */
    public ItemStack m_41714_(Component name) {
        m_41698_("display").putString("Name", Component.Serializer.m_130703_(name));
        return this;
    }

    /** The custom name, or the item id when there is none. */
    public Component getHoverName() {
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            return Component.Serializer.fromJson(tag.m_128469_("display").getString("Name"));
        }
        // Without a custom name this gives the registry id as literal text, where the game gives
        // the item's translated name.
        return Component.m_237113_(String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.putString("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        // Count is written as an int here, where the game stores it as a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(in.getString("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    @Override
    public String toString() { return count + " " + ForgeRegistries.ITEMS.getKey(m_41720_()); }
}
