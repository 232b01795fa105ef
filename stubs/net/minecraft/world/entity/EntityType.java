// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Display.ItemDisplay> f_268643_ = register("item_display", Display.ItemDisplay::new);
    public static final EntityType<Interaction> f_271243_ = register("interaction", Interaction::new);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    public static final EntityType<Mob> ZOMBIE = register("zombie", (type, level) -> new Mob(type, level, 0.23));
    /** Players are made by the server when they log in, not by the type. */
    public static final EntityType<Entity> PLAYER = register("player", (type, level) -> null);

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    /** A new entity of this type, not yet added to the level; null for types that can't be made this way. */
    public T m_20615_(Level level) { return factory.create(this, level); }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}
