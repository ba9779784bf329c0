/*
 * Parses one line of a process memory-map listing into a MemoryMapEntry. It returns null when the
 * line doesn't match the expected layout or when its addresses can't be parsed.
 */
package com.melnovio.theme.personalized.home;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MemoryMapParser {
    // start-end, permissions, offset, device, inode, path
    private static final Pattern MAP_LINE_PATTERN = Pattern.compile("\\s*(\\p{XDigit}+)-\\s*(\\p{XDigit}+)\\s+(.{4})\\s+\\p{XDigit}+\\s+.+\\s+\\d+\\s+(.*)");

    public static MemoryMapEntry parseMapLine(String line) {
        MemoryMapEntry memoryMapEntry = null;
        Matcher matcher = MAP_LINE_PATTERN.matcher(line);
        if (!matcher.matches()) {
            return memoryMapEntry;
        }
        try {
            long addrStart = Long.valueOf(matcher.group(1), 16);
            long addrEnd = Long.valueOf(matcher.group(2), 16);
            // Size is end minus start; for example, 7f0000-7f2000 gives 0x2000, which is 8192
            // bytes.
            long size = addrEnd - addrStart;
            String permissions = matcher.group(3);
            memoryMapEntry = new MemoryMapEntry(addrStart, size, permissions, matcher.group(4));
            return memoryMapEntry;
        } catch (Exception e) {
            SdkConfig.getLogger().log("CrashlyticsCore", "Could not parse map entry: " + line);
        }
        return memoryMapEntry;
    }
}
