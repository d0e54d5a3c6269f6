// Stand-in for com.think.arsc.ArscDumper (an outside resources.arsc reader that no Maven
// repository serves). Own code with only the called member: it walks the type chunks of a
// ResourceFile and hands each resource entry of the wanted types to a handler.
package com.think.arsc;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArscDumper {

    private static final int NO_ENTRY = 0xffffffff;
    private static final int FLAG_SPARSE = 0x01;
    private static final int FLAG_OFFSET16 = 0x02;
    private static final int ENTRY_FLAG_COMPLEX = 0x0001;
    private static final int ENTRY_FLAG_COMPACT = 0x0008;
    private static final int TYPE_STRING = 0x03;

    /**
     * Receives one resource entry: its id (0xPPTTEEEE), type name, entry name and, when values
     * were asked for, its value as text (null otherwise or for a complex value).
     */
    public interface ResourceItemHandler {
        void onResourceItem(int resId, String typeName, String entryName, String value);
    }

    /**
     * Reports each resource whose type name is in typeNames (all types when typeNames is null)
     * once, from the first configuration that holds it. With withValues, simple values are given
     * as text: strings from the global pool, other types as their decimal data.
     */
    public static void handleResourceItems(ResourceFile resourceFile, List<String> typeNames,
                                           boolean withValues, ResourceItemHandler handler) {
        ByteBuffer buffer = resourceFile.buffer;
        for (ResourceFile.Package pkg : resourceFile.packages) {
            Set<Integer> seen = new HashSet<>();
            for (int start : pkg.typeChunkOffsets) {
                int headerSize = buffer.getShort(start + 2) & 0xffff;
                int typeId = buffer.get(start + 8) & 0xff;
                int flags = buffer.get(start + 9) & 0xff;
                int entryCount = buffer.getInt(start + 12);
                int entriesStart = start + buffer.getInt(start + 16);
                String typeName = typeId - 1 < pkg.typeNames.size() ? pkg.typeNames.get(typeId - 1) : null;
                if (typeName == null || (typeNames != null && !typeNames.contains(typeName))) {
                    continue;
                }
                int indexStart = start + headerSize;
                for (int i = 0; i < entryCount; i++) {
                    int entryIndex;
                    int entryOffset;
                    if ((flags & FLAG_SPARSE) != 0) {
                        entryIndex = buffer.getChar(indexStart + i * 4);
                        entryOffset = buffer.getChar(indexStart + i * 4 + 2) * 4;
                    } else if ((flags & FLAG_OFFSET16) != 0) {
                        entryIndex = i;
                        int offset16 = buffer.getChar(indexStart + i * 2);
                        entryOffset = offset16 == 0xffff ? NO_ENTRY : offset16 * 4;
                    } else {
                        entryIndex = i;
                        entryOffset = buffer.getInt(indexStart + i * 4);
                    }
                    if (entryOffset == NO_ENTRY) {
                        continue;
                    }
                    int resId = (pkg.id << 24) | (typeId << 16) | entryIndex;
                    if (!seen.add(resId)) {
                        continue;
                    }
                    int entry = entriesStart + entryOffset;
                    int entrySize = buffer.getShort(entry) & 0xffff;
                    int entryFlags = buffer.getShort(entry + 2) & 0xffff;
                    int keyIndex;
                    int valueType = -1;
                    int valueData = 0;
                    if ((entryFlags & ENTRY_FLAG_COMPACT) != 0) {
                        // compact entry: the key index sits where the size is, the value type in
                        // the flags' high byte and the data in the following word
                        keyIndex = entrySize;
                        valueType = entryFlags >> 8;
                        valueData = buffer.getInt(entry + 4);
                    } else {
                        keyIndex = buffer.getInt(entry + 4);
                        if ((entryFlags & ENTRY_FLAG_COMPLEX) == 0) {
                            valueType = buffer.get(entry + entrySize + 3) & 0xff;
                            valueData = buffer.getInt(entry + entrySize + 4);
                        }
                    }
                    String entryName = keyIndex >= 0 && keyIndex < pkg.keyNames.size() ? pkg.keyNames.get(keyIndex) : null;
                    String value = null;
                    if (withValues && valueType != -1) {
                        if (valueType == TYPE_STRING && valueData >= 0 && valueData < resourceFile.globalStrings.size()) {
                            value = resourceFile.globalStrings.get(valueData);
                        } else {
                            value = Integer.toString(valueData);
                        }
                    }
                    handler.onResourceItem(resId, typeName, entryName, value);
                }
            }
        }
    }
}
