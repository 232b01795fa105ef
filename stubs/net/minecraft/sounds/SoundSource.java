// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, PLAYERS, BLOCKS }
