// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2540, PacketByteBuf).
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

/** Minecraft's helpers over a netty buffer (shares the parent's bytes; NBT in binary NBT form). */
@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            // Minecraft throws netty's EncoderException here and also caps the encoded byte count
            // at three bytes per allowed character.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public class_2540 writeString(String value) {
        return method_10788(value, 32767);
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3 || length < 0) {
            // Minecraft throws netty's DecoderException for a negative or too long length.
            throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        }
        byte[] bytes = new byte[length];
        readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public String readString() {
        return method_10800(32767);
    }

    public class_2540 method_10812(class_2960 id) {
        return writeString(id.toString());
    }

    public class_2960 method_10810() {
        return new class_2960(readString());
    }

    public class_2540 method_10807(class_2338 pos) {
        writeLong(pos.method_10063());
        return this;
    }

    public class_2338 method_10811() {
        return class_2338.method_10092(readLong());
    }

    public class_2540 method_10817(Enum<?> value) {
        return method_10804(value.ordinal());
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[method_10816()];
    }

    public class_2540 method_10793(class_1799 stack) {
        if (stack.method_7960()) {
            writeBoolean(false);
        } else {
            writeBoolean(true);
            method_10804(class_7923.field_41178.method_10206(stack.method_7909()));
            writeByte(stack.method_7947());
            // Minecraft writes the tag only for damageable items or items whose NBT is synced, and
            // a null tag otherwise; this stub always writes the stack's tag.
            writeNbt(stack.method_7969());
        }
        return this;
    }

    public class_1799 method_10819() {
        if (!readBoolean()) {
            return class_1799.field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10200(method_10816());
        class_1799 stack = new class_1799(item, readByte());
        stack.method_7980(readNbt());
        return stack;
    }

    public class_2540 writeNbt(@Nullable class_2487 nbt) {
        try (ByteBufOutputStream out = new ByteBufOutputStream(this)) {
            if (nbt == null) {
                // Minecraft follows a compound's type byte with an empty root name, written as
                // writeUTF of the empty string, before the payload; this stub omits it, so the two
                // byte streams differ by those two bytes.
                out.writeByte(0);
            } else {
                out.writeByte(class_2520.COMPOUND);
                writePayload(out, nbt);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Nullable
    public class_2487 readNbt() {
        // Minecraft caps a read tag at 2097152 bytes through a size tracker and reads the empty
        // root name after the type byte; this stub does neither.
        try (ByteBufInputStream in = new ByteBufInputStream(this)) {
            byte type = in.readByte();
            if (type == 0) {
                return null;
            }
            if (type != class_2520.COMPOUND) {
                throw new IOException("Root tag must be a compound, was " + type);
            }
            return (class_2487) readPayload(in, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writePayload(DataOutput out, class_2520 element) throws IOException {
        if (element instanceof class_2487 compound) {
            for (String key : compound.method_10541()) {
                class_2520 value = compound.get(key);
                out.writeByte(value.getType());
                out.writeUTF(key);
                writePayload(out, value);
            }
            out.writeByte(0);
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.isEmpty() ? 0 : list.getHeldType());
            out.writeInt(list.size());
            for (class_2520 value : list) {
                writePayload(out, value);
            }
        } else {
            Object v = ((class_2520.Value) element).value();
            switch (element.getType()) {
                case class_2520.BYTE -> out.writeByte((Byte) v);
                case class_2520.SHORT -> out.writeShort((Short) v);
                case class_2520.INT -> out.writeInt((Integer) v);
                case class_2520.LONG -> out.writeLong((Long) v);
                case class_2520.FLOAT -> out.writeFloat((Float) v);
                case class_2520.DOUBLE -> out.writeDouble((Double) v);
                case class_2520.STRING -> out.writeUTF((String) v);
                case class_2520.BYTE_ARRAY -> {
                    out.writeInt(((byte[]) v).length);
                    out.write((byte[]) v);
                }
                case class_2520.INT_ARRAY -> {
                    out.writeInt(((int[]) v).length);
                    for (int i : (int[]) v) {
                        out.writeInt(i);
                    }
                }
                case class_2520.LONG_ARRAY -> {
                    out.writeInt(((long[]) v).length);
                    for (long l : (long[]) v) {
                        out.writeLong(l);
                    }
                }
                default -> throw new IOException("Unknown NBT type " + element.getType());
            }
        }
    }

    private static class_2520 readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case class_2520.COMPOUND -> {
                class_2487 compound = new class_2487();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(in, t));
                }
                return compound;
            }
            case class_2520.LIST -> {
                byte held = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in, held));
                }
                return list;
            }
            case class_2520.BYTE -> {
                return class_2520.of(type, in.readByte());
            }
            case class_2520.SHORT -> {
                return class_2520.of(type, in.readShort());
            }
            case class_2520.INT -> {
                return class_2520.of(type, in.readInt());
            }
            case class_2520.LONG -> {
                return class_2520.of(type, in.readLong());
            }
            case class_2520.FLOAT -> {
                return class_2520.of(type, in.readFloat());
            }
            case class_2520.DOUBLE -> {
                return class_2520.of(type, in.readDouble());
            }
            case class_2520.STRING -> {
                return class_2520.of(type, in.readUTF());
            }
            case class_2520.BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return class_2520.of(type, a);
            }
            case class_2520.INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return class_2520.of(type, a);
            }
            case class_2520.LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return class_2520.of(type, a);
            }
            default -> throw new IOException("Unknown NBT type " + type);
        }
    }
}
