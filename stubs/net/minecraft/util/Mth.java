// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.util;

public class Mth {
    public static double m_14175_(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }
}
