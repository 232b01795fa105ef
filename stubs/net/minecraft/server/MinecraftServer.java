// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.server;

import java.io.File;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A dedicated server with one level, the overworld. */
public class MinecraftServer {
    private final File serverDirectory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(File serverDirectory, File worldFolder) {
        this.serverDirectory = serverDirectory;
        this.overworld = new ServerLevel(this, worldFolder);
    }

    public File m_6237_() { return serverDirectory; }
    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129783_() { return overworld; }
    public Commands getCommands() { return commands; }
    public boolean m_129792_() { return false; }

    /** A dedicated server has no world owner. */
    public boolean m_7779_(GameProfile profile) { return false; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }

    /** ServerTickEvent START, the level's tick, then ServerTickEvent END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Only this one level ticks; Minecraft's server tick also runs the other dimensions, the
        // connections and timed autosaves.
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void saveAll() { overworld.m_8895_().save(); }
}
