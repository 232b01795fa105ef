/*
 * Loads, caches and saves FnafPlayerStats as one pretty-printed JSON file per UUID under the
 * config directory. getStats checks a concurrent cache first, and on a miss it reads the player's
 * file or creates fresh stats and writes them immediately. getStatsByName searches the cache and
 * then scans every JSON file. Callers change the cached objects directly, and those changes reach
 * disk only through saveStats; resetPlayerStats chains a lookup, reset and save.
 */
package com.ixvevan.minigame;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

public class FnafStatsManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds the very instances callers mutate, one per UUID. Nothing in this class removes
     * entries.
     */
    private static final Map<UUID, FnafPlayerStats> cache = new ConcurrentHashMap<>();
    private static File statsDirectory = null;

    public static File getStatsDirectory() {
        if (statsDirectory == null) {
            try {
                // If FMLPaths throws, the fallback is a path relative to the working directory.
                // The result of mkdirs is not checked.
                statsDirectory = FMLPaths.CONFIGDIR.get().resolve("fnaf_minigame").resolve("player_stats").toFile();
            } catch (Throwable t) {
                statsDirectory = new File("config/fnaf_minigame/player_stats");
            }
            if (!statsDirectory.exists()) {
                statsDirectory.mkdirs();
            }
        }
        return statsDirectory;
    }

    public static FnafPlayerStats getStats(ServerPlayer player) {
        return getStats(player.m_20148_(), player.m_36316_().getName());
    }

    public static FnafPlayerStats getStats(UUID uuid, String name) {
        // On a miss, the loader runs inside computeIfAbsent, including any file I/O. The name only
        // matters on that first load, and a cached entry keeps its earlier name.
        return cache.computeIfAbsent(uuid, id -> loadStatsFromDisk(id, name));
    }

    public static FnafPlayerStats getStats(UUID uuid) {
        // Passing "Unknown" makes loadStatsFromDisk keep the name stored in the file.
        return cache.computeIfAbsent(uuid, id -> loadStatsFromDisk(id, "Unknown"));
    }

    public static FnafPlayerStats getStatsByName(String name) {
        // Zuerst im Cache suchen
        for (FnafPlayerStats stats : cache.values()) {
            if (stats.playerName.equalsIgnoreCase(name)) {
                return stats;
            }
        }
        // Nicht im Cache, dann alle JSONs nach dem Namen durchsuchen
        File dir = getStatsDirectory();
        // Every file is parsed in turn, and any that fail to read or parse are skipped silently.
        File[] files = dir.listFiles((d, f) -> f.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                try (FileReader reader = new FileReader(file)) {
                    FnafPlayerStats stats = GSON.fromJson(reader, FnafPlayerStats.class);
                    if (stats != null && stats.playerName != null && stats.playerName.equalsIgnoreCase(name)) {
                        // computeIfAbsent keeps an instance already cached for that UUID in place
                        // of the one just parsed.
                        return cache.computeIfAbsent(stats.uuid, id -> stats); // in Cache überspielen
                    }
                } catch (Exception ignored) {}
            }
        }
        return null; // Spieler nie gespielt
    }

    public static void saveStats(FnafPlayerStats stats) {
        // The file name comes from the UUID, so each call overwrites that player's file. Write
        // errors are printed, not thrown.
        if (stats == null || stats.uuid == null) return;
        File dir = getStatsDirectory();
        File file = new File(dir, stats.uuid.toString() + ".json");
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(stats, writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean resetPlayerStats(String name) {
        FnafPlayerStats stats = getStatsByName(name);
        if (stats != null) {
            stats.reset();
            saveStats(stats);
            return true;
        }
        return false;
    }

    private static FnafPlayerStats loadStatsFromDisk(UUID uuid, String name) {
        File dir = getStatsDirectory();
        File file = new File(dir, uuid.toString() + ".json");
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                FnafPlayerStats stats = GSON.fromJson(reader, FnafPlayerStats.class);
                if (stats != null) {
                    // The renamed value stays in memory until the next saveStats call.
                    if (name != null && !name.equals("Unknown")) {
                        stats.playerName = name; // Update falls geändert
                    }
                    return stats;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Wenn keine lesbare Datei existiert, neuen Score anlegen und speichern
        FnafPlayerStats newStats = new FnafPlayerStats(uuid, name);
        saveStats(newStats);
        return newStats;
    }
}
