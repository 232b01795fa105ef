/*
 * Persists the minigame's world settings: named block positions, a saved map region, the current
 * night, the chaser speed and a list of spawn points. get passes load, the constructor and
 * DATA_NAME to the data store of the level returned by m_129783_, so every caller works on one
 * shared object whatever level it passes in. load sets each field only when its key exists and
 * keeps the defaults otherwise. m_7176_ writes the fields back under the same keys and skips null
 * positions.
 */
package com.ixvevan.minigame;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class FnafDataStorage extends SavedData {
    private static final String DATA_NAME = "fnaf_minigame_data";

    @Nullable public BlockPos lobbyPos;
    @Nullable public BlockPos bedPos;
    @Nullable public BlockPos henryPos;
    @Nullable public BlockPos chaseTriggerPos;
    @Nullable public BlockPos chaseSpawnPos;
    @Nullable public BlockPos houseDoorPos;
    @Nullable public BlockPos houseSafePos;
    @Nullable public BlockPos starterPos;
    @Nullable public BlockPos starterBlockPos;
    /**
     * Saved and loaded under the keys SaveMinPos and SaveMaxPos.
     */
    @Nullable public BlockPos mapPos1;
    @Nullable public BlockPos mapPos2;
    /**
     * Always written, so after the first save the key is present on load.
     */
    public boolean hasSavedMap = false;

    /**
     * Keeps exact double coordinates and a yaw, not just a block position.
     */
    public static class FreddleSpawnPoint {
        public double x, y, z;
        public float yaw;

        public FreddleSpawnPoint(double x, double y, double z, float yaw) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
        }

        public BlockPos toBlockPos() {
            // Drops the fractional parts, so a point at 10.5, 64, 3.5 maps to block 10, 64, 3.
            return BlockPos.m_274561_(x, y, z);
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128347_("x", x);
            tag.m_128347_("y", y);
            tag.m_128347_("z", z);
            tag.m_128350_("yaw", yaw);
            return tag;
        }

        public static FreddleSpawnPoint load(CompoundTag tag) {
            // A tag with an upper-case X key and no lower-case x is read as a block position. It
            // is centred on x and z by adding 0.5, y is kept, and yaw is set to 0. Block X=10
            // gives x=10.5.
            if (tag.m_128441_("X") && !tag.m_128441_("x")) {
                BlockPos pos = NbtUtils.m_129239_(tag);
                return new FreddleSpawnPoint(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0f);
            }
            double x = tag.m_128459_("x");
            double y = tag.m_128459_("y");
            double z = tag.m_128459_("z");
            float yaw = tag.m_128457_("yaw");
            return new FreddleSpawnPoint(x, y, z, yaw);
        }
    }

    public final List<FreddleSpawnPoint> freddleSpawns = new ArrayList<>();
    /**
     * Starts at night 1 when nothing is stored. load reads the stored value without a range check,
     * and the menu clamps it to the player's unlock.
     */
    public int currentNight = 1;
    /**
     * Default chaser speed. load also falls back to this value when the key is absent.
     */
    public double chaserSpeed = 0.18;

    public static FnafDataStorage get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(FnafDataStorage::load, FnafDataStorage::new, DATA_NAME);
    }

    public static FnafDataStorage load(CompoundTag nbt) {
        FnafDataStorage data = new FnafDataStorage();
        if (nbt.m_128441_("LobbyPos")) data.lobbyPos = NbtUtils.m_129239_(nbt.m_128469_("LobbyPos"));
        if (nbt.m_128441_("BedPos")) data.bedPos = NbtUtils.m_129239_(nbt.m_128469_("BedPos"));
        if (nbt.m_128441_("HenryPos")) data.henryPos = NbtUtils.m_129239_(nbt.m_128469_("HenryPos"));
        if (nbt.m_128441_("ChaseTriggerPos")) data.chaseTriggerPos = NbtUtils.m_129239_(nbt.m_128469_("ChaseTriggerPos"));
        if (nbt.m_128441_("ChaseSpawnPos")) data.chaseSpawnPos = NbtUtils.m_129239_(nbt.m_128469_("ChaseSpawnPos"));
        if (nbt.m_128441_("HouseDoorPos")) data.houseDoorPos = NbtUtils.m_129239_(nbt.m_128469_("HouseDoorPos"));
        if (nbt.m_128441_("HouseSafePos")) data.houseSafePos = NbtUtils.m_129239_(nbt.m_128469_("HouseSafePos"));
        if (nbt.m_128441_("StarterPos")) data.starterPos = NbtUtils.m_129239_(nbt.m_128469_("StarterPos"));
        if (nbt.m_128441_("StarterBlockPos")) data.starterBlockPos = NbtUtils.m_129239_(nbt.m_128469_("StarterBlockPos"));

        if (nbt.m_128441_("SaveMinPos")) data.mapPos1 = NbtUtils.m_129239_(nbt.m_128469_("SaveMinPos"));
        if (nbt.m_128441_("SaveMaxPos")) data.mapPos2 = NbtUtils.m_129239_(nbt.m_128469_("SaveMaxPos"));
        if (nbt.m_128441_("HasSavedMap")) data.hasSavedMap = nbt.m_128471_("HasSavedMap");

        if (nbt.m_128441_("CurrentNight")) data.currentNight = nbt.m_128451_("CurrentNight");
        
        // Load saved chaser speed if present, defaulting to 0.18
        if (nbt.m_128441_("ChaserSpeed")) {
            data.chaserSpeed = nbt.m_128459_("ChaserSpeed");
            // A stored value of 0.23 is replaced with 0.18
            if (Math.abs(data.chaserSpeed - 0.23) < 0.001) {
                data.chaserSpeed = 0.18;
            }
        } else {
            data.chaserSpeed = 0.18;
        }

        // The list is cleared before filling. Spawn points come only from the stored list, in
        // stored order.
        data.freddleSpawns.clear();
        // 9 is the NBT list type id and 10 the compound id, so only a list of compounds is read.
        if (nbt.m_128425_("FreddleSpawns", 9)) {
            ListTag list = nbt.m_128437_("FreddleSpawns", 10);
            for (int i = 0; i < list.size(); i++) {
                data.freddleSpawns.add(FreddleSpawnPoint.load(list.m_128728_(i)));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        if (lobbyPos != null) nbt.m_128365_("LobbyPos", NbtUtils.m_129224_(lobbyPos));
        if (bedPos != null) nbt.m_128365_("BedPos", NbtUtils.m_129224_(bedPos));
        if (henryPos != null) nbt.m_128365_("HenryPos", NbtUtils.m_129224_(henryPos));
        if (chaseTriggerPos != null) nbt.m_128365_("ChaseTriggerPos", NbtUtils.m_129224_(chaseTriggerPos));
        if (chaseSpawnPos != null) nbt.m_128365_("ChaseSpawnPos", NbtUtils.m_129224_(chaseSpawnPos));
        if (houseDoorPos != null) nbt.m_128365_("HouseDoorPos", NbtUtils.m_129224_(houseDoorPos));
        if (houseSafePos != null) nbt.m_128365_("HouseSafePos", NbtUtils.m_129224_(houseSafePos));
        if (starterPos != null) nbt.m_128365_("StarterPos", NbtUtils.m_129224_(starterPos));
        if (starterBlockPos != null) nbt.m_128365_("StarterBlockPos", NbtUtils.m_129224_(starterBlockPos));

        if (mapPos1 != null) nbt.m_128365_("SaveMinPos", NbtUtils.m_129224_(mapPos1));
        if (mapPos2 != null) nbt.m_128365_("SaveMaxPos", NbtUtils.m_129224_(mapPos2));
        nbt.m_128379_("HasSavedMap", hasSavedMap);

        // Night and speed are always written, so the defaults apply only to data that was never
        // saved.
        nbt.m_128405_("CurrentNight", currentNight);
        nbt.m_128347_("ChaserSpeed", chaserSpeed);

        ListTag list = new ListTag();
        for (FreddleSpawnPoint pt : freddleSpawns) {
            list.add(pt.save());
        }
        // The list is written even when empty.
        nbt.m_128365_("FreddleSpawns", list);
        return nbt;
    }
}
