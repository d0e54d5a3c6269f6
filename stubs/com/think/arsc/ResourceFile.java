// Stand-in for com.think.arsc.ResourceFile (an outside resources.arsc reader that no Maven
// repository serves). Own code with only what ArscDumper needs: it parses the resource table's
// global string pool and, per package, the type and key string pools and the type chunks.
package com.think.arsc;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ResourceFile {

    static final int RES_STRING_POOL_TYPE = 0x0001;
    static final int RES_TABLE_TYPE = 0x0002;
    static final int RES_TABLE_PACKAGE_TYPE = 0x0200;
    static final int RES_TABLE_TYPE_TYPE = 0x0201;

    /**
     * One package of the table: its id and name, its type and key names, and where its type
     * chunks start.
     */
    public static class Package {
        public int id;
        public String name;
        public List<String> typeNames;
        public List<String> keyNames;
        public final List<Integer> typeChunkOffsets = new ArrayList<>();
    }

    final ByteBuffer buffer;
    public final List<String> globalStrings;
    public final List<Package> packages = new ArrayList<>();

    public ResourceFile(byte[] data) throws IOException {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || (buffer.getShort(0) & 0xffff) != RES_TABLE_TYPE) {
            throw new IOException("Not a resource table");
        }
        int headerSize = buffer.getShort(2) & 0xffff;
        int tableSize = Math.min(buffer.getInt(4), data.length);
        List<String> strings = null;
        int offset = headerSize;
        while (offset + 8 <= tableSize) {
            int type = buffer.getShort(offset) & 0xffff;
            int size = buffer.getInt(offset + 4);
            if (size < 8) {
                throw new IOException("Bad chunk size at " + offset);
            }
            if (type == RES_STRING_POOL_TYPE && strings == null) {
                strings = readStringPool(offset);
            } else if (type == RES_TABLE_PACKAGE_TYPE) {
                packages.add(readPackage(offset, size));
            }
            offset += size;
        }
        globalStrings = strings != null ? strings : new ArrayList<String>();
    }

    private Package readPackage(int start, int size) throws IOException {
        Package pkg = new Package();
        int headerSize = buffer.getShort(start + 2) & 0xffff;
        pkg.id = buffer.getInt(start + 8);
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 128; i++) {
            char c = buffer.getChar(start + 12 + i * 2);
            if (c == 0) {
                break;
            }
            name.append(c);
        }
        pkg.name = name.toString();
        int typeStrings = buffer.getInt(start + 12 + 256);
        int keyStrings = buffer.getInt(start + 12 + 256 + 8);
        pkg.typeNames = readStringPool(start + typeStrings);
        pkg.keyNames = readStringPool(start + keyStrings);
        int offset = start + headerSize;
        int end = start + size;
        while (offset + 8 <= end) {
            int type = buffer.getShort(offset) & 0xffff;
            int chunkSize = buffer.getInt(offset + 4);
            if (chunkSize < 8) {
                throw new IOException("Bad chunk size at " + offset);
            }
            if (type == RES_TABLE_TYPE_TYPE) {
                pkg.typeChunkOffsets.add(offset);
            }
            offset += chunkSize;
        }
        return pkg;
    }

    /**
     * Reads the strings of the string pool chunk at start (UTF-8 or UTF-16).
     */
    List<String> readStringPool(int start) {
        int headerSize = buffer.getShort(start + 2) & 0xffff;
        int stringCount = buffer.getInt(start + 8);
        int flags = buffer.getInt(start + 16);
        int stringsStart = start + buffer.getInt(start + 20);
        boolean utf8 = (flags & 0x100) != 0;
        List<String> strings = new ArrayList<>(stringCount);
        for (int i = 0; i < stringCount; i++) {
            int pos = stringsStart + buffer.getInt(start + headerSize + i * 4);
            if (utf8) {
                // UTF-16 length, then UTF-8 byte length, each one or two bytes long
                int charLength = buffer.get(pos) & 0xff;
                pos += (charLength & 0x80) != 0 ? 2 : 1;
                int byteLength = buffer.get(pos) & 0xff;
                if ((byteLength & 0x80) != 0) {
                    byteLength = ((byteLength & 0x7f) << 8) | (buffer.get(pos + 1) & 0xff);
                    pos += 2;
                } else {
                    pos += 1;
                }
                byte[] bytes = new byte[byteLength];
                for (int b = 0; b < byteLength; b++) {
                    bytes[b] = buffer.get(pos + b);
                }
                strings.add(new String(bytes, Charset.forName("UTF-8")));
            } else {
                int length = buffer.getChar(pos);
                if ((length & 0x8000) != 0) {
                    length = ((length & 0x7fff) << 16) | buffer.getChar(pos + 2);
                    pos += 4;
                } else {
                    pos += 2;
                }
                char[] chars = new char[length];
                for (int c = 0; c < length; c++) {
                    chars[c] = buffer.getChar(pos + c * 2);
                }
                strings.add(new String(chars));
            }
        }
        return strings;
    }
}
