// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped files in a binary form of this stand-in's own: each tag as its id, then its payload. */
public class NbtIo {
    /**
     * Writes the root without the type byte and name Minecraft puts first, so files do not load
     * across the two.
     */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            tag.write(out);
        }
    }

    /**
     * No nesting-depth limit here; Minecraft rejects tags nested over 512 deep.
     */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return (CompoundTag) read(in, Tag.TAG_COMPOUND);
        }
    }

    private static Tag read(DataInput in, int id) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE: return new NumericTag((byte) id, in.readByte());
            case Tag.TAG_INT: return new NumericTag((byte) id, in.readInt());
            case Tag.TAG_FLOAT: return new NumericTag((byte) id, in.readFloat());
            case Tag.TAG_DOUBLE: return new NumericTag((byte) id, in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(read(in, type));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(in, type));
                }
                return tag;
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
