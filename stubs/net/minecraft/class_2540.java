// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PacketByteBuf (a growable byte buffer with reader and writer index).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    public class_2540() { this.data = new byte[64]; }

    /** Wraps received bytes for reading. */
    public class_2540(byte[] bytes) { this.data = bytes.clone(); this.writerIndex = bytes.length; }

    public byte[] standinBytes() { return Arrays.copyOf(data, writerIndex); }
    public int readableBytes() { return writerIndex - readerIndex; }

    public void writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }

    public void writeInt(int v) { writeByte(v >>> 24); writeByte(v >>> 16); writeByte(v >>> 8); writeByte(v); }

    public int readInt() {
        return ((readByte() & 0xFF) << 24) | ((readByte() & 0xFF) << 16) | ((readByte() & 0xFF) << 8) | (readByte() & 0xFF);
    }

    public void standinWriteVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        writeByte(v);
    }

    public int standinReadVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public void standinWriteVarLong(long v) {
        while ((v & ~0x7FL) != 0) { writeByte((int) ((v & 0x7F) | 0x80)); v >>>= 7; }
        writeByte((int) v);
    }

    public long standinReadVarLong() {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) throw new IllegalStateException("VarLong too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** Strings travel as a VarInt byte length and UTF-8 bytes; longer than maxLength chars is refused, as in the game. */
    public void standinWriteString(String s, int maxLength) {
        // This stub throws IllegalArgumentException for an oversized string, where the game's
        // encoder throws Netty's EncoderException.
        if (s.length() > maxLength)
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3)
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        standinWriteVarInt(bytes.length);
        for (byte b : bytes) writeByte(b);
    }

    public String standinReadString(int maxLength) {
        int len = standinReadVarInt();
        // The checks on received strings throw IllegalStateException or IndexOutOfBoundsException
        // in this stub, while the game's decoder throws Netty's DecoderException for the same
        // cases.
        if (len > maxLength * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        if (len > readableBytes()) throw new IndexOutOfBoundsException("not enough bytes for string of " + len);
        String s = new String(data, readerIndex, len, StandardCharsets.UTF_8);
        readerIndex += len;
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }
}
