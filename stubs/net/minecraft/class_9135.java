// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PacketCodecs (the basic value codecs).
package net.minecraft;

public interface class_9135 {
    /** INTEGER: four bytes, big-endian. */
    class_9139<class_2540, Integer> field_49675 = new class_9139<>() {
        @Override public Integer decode(class_2540 buf) { return buf.readInt(); }
        @Override public void encode(class_2540 buf, Integer value) { buf.writeInt(value); }
    };

    /** VAR_LONG: seven bits per byte. */
    class_9139<class_2540, Long> field_48551 = new class_9139<>() {
        @Override public Long decode(class_2540 buf) { return buf.standinReadVarLong(); }
        @Override public void encode(class_2540 buf, Long value) { buf.standinWriteVarLong(value); }
    };

    /** STRING: UTF-8 with a VarInt length, at most 32767 characters. */
    class_9139<class_2540, String> field_48554 = new class_9139<>() {
        @Override public String decode(class_2540 buf) { return buf.standinReadString(32767); }
        @Override public void encode(class_2540 buf, String value) { buf.standinWriteString(value, 32767); }
    };
}
