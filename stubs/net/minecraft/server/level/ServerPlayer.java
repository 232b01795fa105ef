// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameType;

/** A logged-in player. What the player is shown is kept in {@link #shown}, for a host to print. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** One thing shown to the player: kind is chat, actionbar, title, subtitle, sound or menu. */
    public record Shown(String kind, Component text) { }

    public final List<Shown> shown = new ArrayList<>();
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public void show(String kind, Component text) { shown.add(new Shown(kind, text)); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }
    public GameType getGameMode() { return gameMode; }

    public boolean m_143403_(GameType type) {
        if (type == gameMode) return false;
        gameMode = type;
        return true;
    }

    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Creative players here are immune to all damage; in the game, void and /kill damage still
        // hurt them.
        return gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        // Only the level field changes; the game also moves the player between the two levels.
        this.level = level;
        m_7678_(x, y, z, yaw, pitch);
    }

    @Override
    public void m_213846_(Component message) { show("chat", message); }

    public void m_240418_(Component message, boolean actionBar) { show(actionBar ? "actionbar" : "chat", message); }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        show("sound", Component.m_237113_(sound.getLocation().toString()));
    }

    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (containerMenu != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, m_150109_(), this);
        show("menu", provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    /** A player who really dies respawns at the world spawn with full health. */
    @Override
    protected void die(DamageSource source) {
        // Respawn is immediate and keeps this object; the game waits on the death screen and makes
        // a new player on respawn.
        show("chat", Component.m_237113_(m_6302_() + " died"));
        m_21219_();
        m_21153_(MAX_HEALTH);
        m_8999_(m_284548_(), 0.5, ServerLevel.SPAWN_Y, 0.5, 0, 0);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.m_6846_().m_11303_(m_36316_()) ? 4 : 0);
    }
}
