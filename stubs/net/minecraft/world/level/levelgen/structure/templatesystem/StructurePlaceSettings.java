// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;
    private boolean keepLiquids = true;

    public StructurePlaceSettings m_74392_(boolean ignore) {
        ignoreEntities = ignore;
        return this;
    }

    public StructurePlaceSettings m_163782_(boolean keep) {
        keepLiquids = keep;
        return this;
    }
}
