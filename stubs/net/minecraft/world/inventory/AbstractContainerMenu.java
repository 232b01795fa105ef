// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    public abstract boolean m_6875_(Player player);

    /** A click on a slot; this stand-in moves no items. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
    }

    /** Sends changed slots to the client; there is no client here. */
    public void m_38946_() {
    }
}
