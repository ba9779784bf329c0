/*
 * Immutable record of one memory mapping: its start address, its size in bytes, its permission
 * string and its mapped path.
 */
package com.melnovio.theme.personalized.home;

final class MemoryMapEntry {
    public final long address;
    public final long size;
    public final String permissions;
    public final String path;

    public MemoryMapEntry(long address, long size, String permissions, String path) {
        this.address = address;
        this.size = size;
        this.permissions = permissions;
        this.path = path;
    }
}
