/*
 * Checks the rules behind the minigame without a running round: how wins and deaths change a
 * player's stats and unlocked night, how rank and school grade follow from nights, wins and
 * deaths, and how world settings round-trip through NBT, including older stored forms.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;

import org.junit.jupiter.api.Test;

class RulesTest {
    /**
     * Fixes the three counters and leaves every other field as the constructor sets it.
     */
    private static FnafPlayerStats stats(int highest, int wins, int deaths) {
        FnafPlayerStats s = new FnafPlayerStats(UUID.randomUUID(), "x");
        s.highestCompletedNight = highest;
        s.totalWins = wins;
        s.totalDeaths = deaths;
        return s;
    }

    @Test
    void winsUnlockOnlyTheNextNightAndDeathsNothing() {
        FnafPlayerStats s = new FnafPlayerStats(UUID.randomUUID(), "x");
        // A death on night 1 is counted under key "1" but leaves night 1 the only one unlocked.
        s.recordDeath(1);
        assertEquals(1, s.unlockedNight);
        s.recordWin(1);
        assertEquals(2, s.unlockedNight);
        s.unlockedNight = 4;
        // Winning night 2 while night 4 is open unlocks nothing new, yet raises the highest
        // completed night to 2.
        s.recordWin(2);
        assertEquals(4, s.unlockedNight);
        assertEquals(2, s.highestCompletedNight);
        s.unlockedNight = 6;
        // Winning night 6 keeps unlockedNight at 6, and all three wins count.
        s.recordWin(6);
        assertEquals(6, s.unlockedNight);
        assertEquals(3, s.totalWins);
        assertEquals(1, (int) s.nightDeaths.get("1"));
        // reset() returns the unlocked night to 1 and clears the wins.
        s.reset();
        assertEquals(1, s.unlockedNight);
        assertEquals(0, s.totalWins);
    }

    @Test
    void rankAndSchoolGradeFollowNightsAndWinRate() {
        assertEquals("F", stats(0, 0, 0).getRankGrade());
        assertEquals("D-", stats(1, 1, 5).getRankGrade());
        // Same nights and wins as the D- case; one more death, 6 instead of 5, drops it to E.
        assertEquals("E", stats(1, 1, 6).getRankGrade());
        assertEquals("D", stats(2, 2, 9).getRankGrade());
        assertEquals("C", stats(4, 4, 5).getRankGrade());
        assertEquals("B", stats(4, 4, 4).getRankGrade());
        assertEquals("B", stats(5, 5, 4).getRankGrade());
        assertEquals("A", stats(5, 6, 4).getRankGrade());
        assertEquals("S+", stats(6, 6, 3).getRankGrade());
        assertEquals("S", stats(6, 6, 4).getRankGrade());
        assertEquals("A", stats(6, 5, 4).getRankGrade());
        assertEquals("4- (Knapp bestanden)", stats(1, 1, 5).getSchoolGrade());
        assertEquals("fnaf.grade.4_minus", ((net.minecraft.network.chat.MutableComponent) stats(1, 1, 5).getSchoolGradeComponent()).getKey());
        // 3 wins and 1 death give 3 / 4 = 75 percent.
        assertEquals(75.0, stats(2, 3, 1).getWinRate());
    }

    @Test
    void worldSettingsSurviveSaveAndLoad() {
        FnafDataStorage data = new FnafDataStorage();
        data.bedPos = new BlockPos(1, 2, 3);
        data.currentNight = 4;
        data.chaserSpeed = 0.3;
        data.freddleSpawns.add(new FnafDataStorage.FreddleSpawnPoint(1.25, 64, -3.5, 90f));
        // Saves into an empty tag and loads a new object from it.
        FnafDataStorage loaded = FnafDataStorage.load(data.m_7176_(new CompoundTag()));
        assertEquals(new BlockPos(1, 2, 3), loaded.bedPos);
        // A position never set loads back as null.
        assertNull(loaded.lobbyPos);
        assertEquals(4, loaded.currentNight);
        assertEquals(0.3, loaded.chaserSpeed);
        assertEquals(-3.5, loaded.freddleSpawns.get(0).z);
        assertEquals(90f, loaded.freddleSpawns.get(0).yaw);

        // The old stored speed 0.23 and a missing speed load as 0.18; a spawn in X/Y/Z form is centred on its block.
        CompoundTag old = new CompoundTag();
        old.m_128347_("ChaserSpeed", 0.23);
        ListTag spawns = new ListTag();
        spawns.add(NbtUtils.m_129224_(new BlockPos(10, 64, -3)));
        old.m_128365_("FreddleSpawns", spawns);
        FnafDataStorage upgraded = FnafDataStorage.load(old);
        assertEquals(0.18, upgraded.chaserSpeed);
        assertEquals(0.18, FnafDataStorage.load(new CompoundTag()).chaserSpeed);
        FnafDataStorage.FreddleSpawnPoint p = upgraded.freddleSpawns.get(0);
        assertEquals(10.5, p.x);
        assertEquals(-2.5, p.z);
        // The old block form carries no yaw, so it loads as 0.
        assertEquals(0f, p.yaw);
    }
}
