// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static class ItemDisplay extends Display {
        private ItemStack item = ItemStack.f_41583_;

        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public ItemStack getItem() { return item; }

        @Override
        protected void readAdditionalSaveData(CompoundTag tag) {
            // Only item is read here; the game also reads item_display and the shared display
            // keys.
            if (tag.m_128425_("item", 10)) item = ItemStack.of(tag.m_128469_("item"));
        }
    }
}
