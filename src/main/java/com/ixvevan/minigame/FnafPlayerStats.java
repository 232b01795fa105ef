/*
 * Holds one player's progress in the night-based minigame as public mutable fields, which
 * FnafStatsManager reads and writes as JSON through Gson. recordWin and recordDeath update the
 * totals, the per-night maps and the unlock state, and reset puts the progress back to its
 * defaults. Every grade accessor derives from getRankGrade, which turns the highest completed
 * night and the win rate into a letter. The other accessors then map that letter to colored text,
 * German school-grade text, or a Component key.
 */
package com.ixvevan.minigame;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Repräsentiert den Fortschritt, den Highscore und die Erfolge eines Spielers.
 */
public class FnafPlayerStats {
    public UUID uuid;
    public String playerName;
    public int unlockedNight; // Welche Nacht darf der Spieler als nächstes spielen? (1 bis 6)
    public int highestCompletedNight; // Die höchste überlebte Nacht
    public int totalWins; // Wie viele Nächte insgesamt überlebt
    public int totalDeaths; // Wie oft insgesamt gestorben
    /**
     * Keys are the night number as a decimal string. The constructors and reset prefill "1" to "6"
     * with 0, and recordWin or recordDeath add a key for any other night number they receive.
     */
    public Map<String, Integer> nightWins; // Siege pro Nacht: "1" -> 2, "2" -> 1
    public Map<String, Integer> nightDeaths; // Tode pro Nacht: "1" -> 1...
    public long lastPlayedTimestamp; // Letzter Spielzeitpunkt

    /**
     * Gson uses this no-argument constructor, so any field missing from a JSON file keeps these
     * defaults. uuid stays null here, and saveStats ignores stats without a uuid.
     */
    public FnafPlayerStats() {
        this.playerName = "Unknown";
        this.unlockedNight = 1;
        this.highestCompletedNight = 0;
        this.totalWins = 0;
        this.totalDeaths = 0;
        this.nightWins = new HashMap<>();
        this.nightDeaths = new HashMap<>();
        // Prefilling means every night from 1 to 6 shows an explicit 0 before the player's first
        // game.
        for (int i = 1; i <= 6; i++) {
            nightWins.put(String.valueOf(i), 0);
            nightDeaths.put(String.valueOf(i), 0);
        }
        this.lastPlayedTimestamp = 0;
    }

    public FnafPlayerStats(UUID uuid, String name) {
        this();
        this.uuid = uuid;
        // Unlike the no-argument constructor, this sets the timestamp to now, so newly created
        // stats count as just played.
        this.playerName = name != null ? name : "Unknown";
        this.lastPlayedTimestamp = System.currentTimeMillis();
    }

    /**
     * night is not range-checked; it is used both as the map key and for the unlock logic.
     */
    public void recordWin(int night) {
        this.totalWins++;
        nightWins.put(String.valueOf(night), nightWins.getOrDefault(String.valueOf(night), 0) + 1);
        if (night > this.highestCompletedNight) {
            this.highestCompletedNight = night;
        }
        // This unlocks the next night only when the won night is at or past the current unlock,
        // and never beyond 6. For example, with unlockedNight 2, winning night 2 sets it to 3, and
        // replaying night 1 then leaves it at 3. Winning night 6 changes nothing here.
        if (night < 6 && this.unlockedNight <= night) {
            this.unlockedNight = night + 1;
        }
        this.lastPlayedTimestamp = System.currentTimeMillis();
    }

    /**
     * A death never lowers unlockedNight or highestCompletedNight; it only counts toward the win
     * rate.
     */
    public void recordDeath(int night) {
        this.totalDeaths++;
        nightDeaths.put(String.valueOf(night), nightDeaths.getOrDefault(String.valueOf(night), 0) + 1);
        this.lastPlayedTimestamp = System.currentTimeMillis();
    }

    /**
     * uuid and playerName are kept. Only map keys 1 to 6 are zeroed, and the timestamp is set to
     * now.
     */
    public void reset() {
        this.unlockedNight = 1;
        this.highestCompletedNight = 0;
        this.totalWins = 0;
        this.totalDeaths = 0;
        for (int i = 1; i <= 6; i++) {
            nightWins.put(String.valueOf(i), 0);
            nightDeaths.put(String.valueOf(i), 0);
        }
        this.lastPlayedTimestamp = System.currentTimeMillis();
    }

    /**
     * Berechnet die Note basierend auf dem Fortschritt (Overall Grade F, E, D-, D, C, B, A, S, S+)
     */
    public String getRankGrade() {
        int totalGames = totalWins + totalDeaths;
        // This is a fraction from 0 to 1, not the percentage that getWinRate returns, and it is 0
        // when no games have been played.
        double winRate = totalGames > 0 ? (double) totalWins / totalGames : 0.0;

        if (highestCompletedNight >= 6) {
            // S+ needs a high rate or few deaths, not both. For example, 2 wins and 3 deaths (rate
            // 0.4) still gets S+, while 10 wins and 5 deaths (rate about 0.67) fails both tests
            // and falls through to S.
            if (winRate >= 0.75 || totalDeaths <= 3) return "S+"; // Legende ohne Makel
            if (winRate >= 0.6) return "S"; // Meisterhaft
            return "A"; // Ausgezeichnet
        } else if (highestCompletedNight == 5) {
            if (winRate >= 0.6) return "A";
            return "B";
        } else if (highestCompletedNight == 4) {
            if (winRate >= 0.5) return "B";
            return "C";
        } else if (highestCompletedNight == 3) {
            // Nights 3 and 2 give a fixed grade whatever the win rate.
            return "C"; // Befriedigend
        } else if (highestCompletedNight == 2) {
            return "D"; // Ausreichend
        } else if (highestCompletedNight == 1) {
            // A player who has beaten only night 1 gets D-, and E after more than five deaths.
            if (totalDeaths <= 5) return "D-"; // Wenige Tode
            return "E"; // Mangelhaft
        }
        // Reached when no night has been won yet, since highestCompletedNight starts at 0.
        return "F"; // Ungenügend
    }

    /**
     * Color and style codes use the § prefix. getRankGrade returns only the nine listed letters,
     * so the default branch is reached only through "F".
     */
    public String getFormattedRank() {
        String grade = getRankGrade();
        switch (grade) {
            case "S+": return "§6§lS+ §e★ (Note 1+ | Legende)";
            case "S": return "§e§lS §a(Note 1 | Meister)";
            case "A": return "§a§lA §2(Note 2 | Experte)";
            case "B": return "§b§lB §3(Note 3 | Fortgeschritten)";
            case "C": return "§e§lC §6(Note 3- | Überlebender)";
            case "D": return "§c§lD §4(Note 4 | Kämpfer)";
            case "D-": return "§c§lD- §8(Note 4- | Angekratzt)";
            case "E": return "§4§lE §8(Note 5 | Lehrling)";
            case "F":
            default: return "§4§lF §8(Note 6 | Frisches Opfer)";
        }
    }

    /**
     * This follows the same letter-to-grade pairing as the text in getFormattedRank, so any change
     * to one should be mirrored in the other.
     */
    public String getSchoolGrade() {
        String grade = getRankGrade();
        switch (grade) {
            case "S+": return "1+ (Sehr gut mit Sternchen)";
            case "S": return "1 (Sehr gut)";
            case "A": return "2 (Gut)";
            case "B": return "3 (Befriedigend)";
            case "C": return "3- (Ausreichend+)";
            case "D": return "4 (Ausreichend)";
            case "D-": return "4- (Knapp bestanden)";
            case "E": return "5 (Mangelhaft)";
            case "F":
            default: return "6 (Ungenügend)";
        }
    }

    /**
     * Gibt eine übersetzbare Component-Bezeichnung des Ranges zurück.
     */
    public Component getFormattedRankComponent() {
        // This returns keys under fnaf.rank.* whose order matches the letters in getFormattedRank,
        // so the language files need an entry for each of the nine keys.
        String grade = getRankGrade();
        MutableComponent comp;
        switch (grade) {
            case "S+":
                comp = Component.m_237115_("fnaf.rank.s_plus");
                break;
            case "S":
                comp = Component.m_237115_("fnaf.rank.s");
                break;
            case "A":
                comp = Component.m_237115_("fnaf.rank.a");
                break;
            case "B":
                comp = Component.m_237115_("fnaf.rank.b");
                break;
            case "C":
                comp = Component.m_237115_("fnaf.rank.c");
                break;
            case "D":
                comp = Component.m_237115_("fnaf.rank.d");
                break;
            case "D-":
                comp = Component.m_237115_("fnaf.rank.d_minus");
                break;
            case "E":
                comp = Component.m_237115_("fnaf.rank.e");
                break;
            case "F":
            default:
                comp = Component.m_237115_("fnaf.rank.f");
                break;
        }
        return comp;
    }

    /**
     * Gibt eine übersetzbare Component-Bezeichnung der deutschen Schulnote zurück.
     */
    public Component getSchoolGradeComponent() {
        // This returns keys under fnaf.grade.* that pair with the same letters as getSchoolGrade.
        String grade = getRankGrade();
        MutableComponent comp;
        switch (grade) {
            case "S+":
                comp = Component.m_237115_("fnaf.grade.1_plus");
                break;
            case "S":
                comp = Component.m_237115_("fnaf.grade.1");
                break;
            case "A":
                comp = Component.m_237115_("fnaf.grade.2");
                break;
            case "B":
                comp = Component.m_237115_("fnaf.grade.3");
                break;
            case "C":
                comp = Component.m_237115_("fnaf.grade.3_minus");
                break;
            case "D":
                comp = Component.m_237115_("fnaf.grade.4");
                break;
            case "D-":
                comp = Component.m_237115_("fnaf.grade.4_minus");
                break;
            case "E":
                comp = Component.m_237115_("fnaf.grade.5");
                break;
            case "F":
            default:
                comp = Component.m_237115_("fnaf.grade.6");
                break;
        }
        return comp;
    }

    public double getWinRate() {
        int total = totalWins + totalDeaths;
        // This returns a percentage from 0 to 100; for example, 3 wins and 1 death gives 75.0.
        return total > 0 ? (double) totalWins / total * 100.0 : 0.0;
    }
}
