/*
 * Builds and handles a 27-slot chest menu where a player picks one of six nights and starts a
 * game. open fills a new SimpleContainer through updateContainerItems and wraps it in a
 * FnafChestMenu. Clicks go to m_150399_, which either stores a new night and rebuilds that same
 * container, or starts the game with the stored night. The chosen night is kept in the level-wide
 * FnafDataStorage, while unlock progress comes from the player's FnafPlayerStats, so both are read
 * again on every build and click.
 */
package com.ixvevan.minigame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FnafChestMenu extends ChestMenu {
    /**
     * Same object that is passed to super, kept so a click can rebuild the contents the player is
     * looking at.
     */
    private final SimpleContainer customContainer;

    public FnafChestMenu(int containerId, Inventory playerInventory, SimpleContainer container) {
        // Three rows of nine give 27 slots, matching the container size created in open.
        super(MenuType.f_39959_, containerId, playerInventory, container, 3);
        this.customContainer = container;
    }

    public static void open(ServerPlayer player) {
        // A new container is made on each open, so every viewer gets their own copy. It is filled
        // before the provider is created, so the lambda captures a finished container.
        SimpleContainer container = new SimpleContainer(27);
        updateContainerItems(player, container);
        player.m_5893_(new SimpleMenuProvider(
            (id, inv, p) -> new FnafChestMenu(id, inv, container),
            Component.m_237115_("fnaf.menu.chest_title")
        ));
    }

    private static void updateContainerItems(ServerPlayer player, SimpleContainer container) {
        FnafDataStorage data = FnafDataStorage.get(player.m_284548_());
        FnafPlayerStats stats = FnafStatsManager.getStats(player);
        // Clamps the stored night to the player's unlocked night (stored 5 with unlocked 3 gives
        // 3) and writes the result back to the shared data, so the start button and a later start
        // use the clamped value.
        int currentNight = Math.min(data.currentNight, stats.unlockedNight);
        data.currentNight = currentNight;

        // Fill all 27 slots with striped background tiles
        ItemStack borderRed = createNamedItem(Items.f_42190_, Component.m_237113_("§c "));
        ItemStack borderBlack = createNamedItem(Items.f_42191_, Component.m_237113_("§0 "));
        // Every slot first gets a background tile by index parity (slot 0 black, slot 1 red, and
        // so on). Slots 4, 10 to 15 and 22 are overwritten below.
        for (int i = 0; i < 27; i++) {
            container.m_6836_(i, i % 2 == 0 ? borderBlack.m_41777_() : borderRed.m_41777_());
        }

        // Slot 4: player stats book
        List<Component> statsLore = new ArrayList<>();
        statsLore.add(Component.m_237110_("fnaf.menu.stats_lore_rank", stats.getFormattedRankComponent()));
        statsLore.add(Component.m_237110_("fnaf.menu.stats_lore_unlocked", stats.unlockedNight));
        statsLore.add(Component.m_237110_("fnaf.menu.stats_lore_wins_deaths", stats.totalWins, stats.totalDeaths));
        ItemStack statsBook = createNamedItemWithLore(Items.f_42517_, Component.m_237110_("fnaf.menu.stats_title", player.m_36316_().getName()), statsLore);
        container.m_6836_(4, statsBook);

        // Slots 10 - 15: Night Selector
        Item[] nightIcons = {
            Items.f_42540_, Items.f_42539_, Items.f_42536_, Items.f_42497_, Items.f_42493_, Items.f_42686_
        };
        // Indexed by n - 1 and passed as a translation argument, so night 1 gets the first code
        // and night 6 the last.
        String[] colors = {"§a", "§e", "§6", "§c", "§4", "§5"};

        for (int n = 1; n <= 6; n++) {
            // Maps nights 1 to 6 onto slots 10 to 15 of the middle row. The click handler reverses
            // this with slotId - 9.
            int slot = 9 + n;
            boolean isUnlocked = n <= stats.unlockedNight;
            // Because currentNight was clamped above, a selected night is always unlocked. A
            // stored night outside 1 to 6 leaves no slot selected.
            boolean isSelected = (n == currentNight) && isUnlocked;

            List<Component> lore = new ArrayList<>();
            Item icon;
            Component title;

            if (isUnlocked) {
                icon = isSelected ? Items.f_42524_ : nightIcons[n - 1];
                title = isSelected ?
                    Component.m_237110_("fnaf.menu.night_selected", colors[n - 1], n) :
                    Component.m_237110_("fnaf.menu.night_unlocked", colors[n - 1], n);
                lore.add(isSelected ? Component.m_237115_("fnaf.menu.night_desc_active") : Component.m_237110_("fnaf.menu.night_desc_click", n));
            } else {
                icon = Items.f_42025_;
                title = Component.m_237110_("fnaf.menu.night_locked", n);
                // The argument is the night that must be finished first, so locked night 4 shows
                // 3.
                lore.add(Component.m_237110_("fnaf.menu.night_desc_locked", n - 1));
            }

            ItemStack stack = createNamedItemWithLore(icon, title, lore);
            if (isSelected) {
                // The boolean tag marks the highlighted night on the stack itself. Nothing in this
                // file reads it back.
                stack.m_41784_().m_128379_("Selected", true);
            }
            container.m_6836_(slot, stack);
        }

        // Slot 22: Start button (centered in the bottom row)
        List<Component> startLore = new ArrayList<>();
        // Shows the clamped night, which is the value that slot 22 will start.
        startLore.add(Component.m_237110_("fnaf.menu.start_lore", currentNight));
        ItemStack startBtn = createNamedItemWithLore(Items.f_42110_, Component.m_237115_("fnaf.menu.start_btn"), startLore);
        container.m_6836_(22, startBtn);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Only the 27 menu slots react. Player inventory slots and negative ids fall through, and
        // super is never called, so no click moves any item.
        if (slotId >= 0 && slotId < 27) {
            if (player instanceof ServerPlayer sp) {
                FnafDataStorage data = FnafDataStorage.get(sp.m_284548_());
                FnafPlayerStats stats = FnafStatsManager.getStats(sp);

                if (slotId >= 10 && slotId <= 15) {
                    // Slot 12 gives night 3.
                    int selectedNight = slotId - 9;
                    // With unlocked night 2, clicking slot 13 asks for night 4. That plays the
                    // error sound and shows a message with 3 and 2, and nothing is stored.
                    if (selectedNight > stats.unlockedNight) {
                        sp.m_6330_(SoundEvents.f_12507_, SoundSource.MASTER, 1.0f, 1.0f);
                        sp.m_240418_(Component.m_237110_("fnaf.msg.finish_night_first", selectedNight - 1, stats.unlockedNight), true);
                        return;
                    }

                    // The data, the game manager and the menu are updated in this order. The
                    // rebuild reads data.currentNight, so it must come after the assignment.
                    data.currentNight = selectedNight;
                    data.m_77762_();
                    FnafGameManager.get().setCurrentNight(selectedNight);
                    sp.m_6330_(SoundEvents.f_12490_.get(), SoundSource.MASTER, 1.0f, 1.2f);
                    // Rebuilds the same container so the highlight and the start lore follow the
                    // new night.
                    updateContainerItems(sp, this.customContainer);
                    this.m_38946_();

                } else if (slotId == 22) {
                    // The night is stored per level, so another player's choice can leave a night
                    // above this player's unlock. Such a start is refused here.
                    if (data.currentNight > stats.unlockedNight) {
                        sp.m_6330_(SoundEvents.f_12507_, SoundSource.MASTER, 1.0f, 1.0f);
                        sp.m_240418_(Component.m_237110_("fnaf.msg.night_locked", data.currentNight), true);
                        return;
                    }
                    sp.m_6915_();
                    sp.m_6330_(SoundEvents.f_12490_.get(), SoundSource.MASTER, 1.0f, 1.5f);
                    // Starts with the stored night, not a value taken from the menu.
                    FnafGameManager.get().startGame(sp.m_284548_(), sp, data.currentNight);
                }
            }
        }
    }

    private static ItemStack createNamedItem(Item item, Component name) {
        ItemStack stack = new ItemStack(item);
        stack.m_41714_(name);
        return stack;
    }

    private static ItemStack createNamedItemWithLore(Item item, Component name, List<Component> lore) {
        ItemStack stack = new ItemStack(item);
        stack.m_41714_(name);
        // Each lore line is serialized to JSON text and added as a string tag to a Lore list
        // inside the display compound.
        CompoundTag display = stack.m_41698_("display");
        ListTag loreList = new ListTag();
        for (Component line : lore) {
            loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        }
        display.m_128365_("Lore", loreList);
        return stack;
    }
}
