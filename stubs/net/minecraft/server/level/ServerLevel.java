// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public static final int SPAWN_Y = 64;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private long dayTime;

    public ServerLevel(MinecraftServer server, File worldFolder) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(new File(worldFolder, "data"));
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public long getDayTime() { return dayTime; }
    public void m_8615_(long time) { dayTime = time; }

    /** An entity already removed is refused. */
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved()) return false;
        // A second entity whose UUID is already present replaces the first and still returns true
        // here; the game refuses such an entity.
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public Iterable<Entity> m_8583_() { return new ArrayList<>(entities.values()); }
    public Entity m_8791_(UUID uuid) { return entities.get(uuid); }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e instanceof ServerPlayer p && filter.test(p)) found.add(p);
        }
        return found;
    }

    /** Particles are for clients to draw; there are none here. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Always 0 here; the game returns how many players the particles were sent to.
        return 0;
    }

    /** Players within 16 blocks (more for loud sounds) hear it. */
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0f, volume);
        for (ServerPlayer p : m_8795_(p -> p != except && p.m_20182_().m_82554_(new net.minecraft.world.phys.Vec3(x, y, z)) <= range)) {
            p.show("sound", Component.m_237113_(sound.getLocation().toString()));
        }
    }

    /** One game tick: the clock runs while the daylight cycle is on, and every entity ticks. */
    public void tick() {
        // Only the day clock and entities advance here; the game's tick also advances game time,
        // weather and chunks.
        if (m_46469_().m_46170_(GameRules.f_46140_).get()) dayTime++;
        for (Entity e : m_8583_()) {
            if (!e.isRemoved()) e.tick();
        }
    }
}
