// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** The open menu, null while only the player's own inventory is open. */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level, 0.1);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }

    @Override
    public String m_6302_() { return profile.getName(); }

    @Override
    public ItemStack m_21205_() { return inventory.getSelected(); }

    @Override
    public ItemStack m_21206_() { return inventory.getOffhand(); }

    public abstract boolean m_7500_();

    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }

    /**
     * Sets containerMenu to null here; in the game it returns to the player's own inventory menu,
     * which is never null.
     */
    public void m_6915_() { containerMenu = null; }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) { }
}
