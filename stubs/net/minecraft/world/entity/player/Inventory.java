// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** 36 slots (0-8 the hotbar), then the offhand as slot 36; the selected hotbar slot is the main hand. */
public class Inventory extends SimpleContainer {
    public static final int OFFHAND_SLOT = 36;
    public int selected;

    public Inventory() {
        super(37);
    }

    public ItemStack getSelected() { return m_8020_(selected); }
    public ItemStack getOffhand() { return m_8020_(OFFHAND_SLOT); }

    /** Puts the stack into the first free slot; false when there is none. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < OFFHAND_SLOT; i++) {
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, stack);
                return true;
            }
        }
        return false;
    }
}
