/*
 * Keeps the navigator's page stack as a list whose last element is the top. peek reads the top
 * entry, clear empties the list from top to bottom, and remove drops one matching entry. Entries
 * match by page description (StackEntry.equals), not by identity.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class EntryStack {
    List<StackEntry> entries;
    
    EntryStack() {
        this.entries = new ArrayList<>();
    }

    /**
     * Returns null when the stack is empty, and callers use that to mean no page is on top.
     */
    public final StackEntry peek() {
        if (this.entries.size() <= 0) {
            return null;
        }
        return this.entries.get(this.entries.size() - 1);
    }

    /**
     * Goes from the top down. Each entry is marked finished, so a later finishEntry call ignores
     * it. An active entry is deactivated, then removed, and its page gets setEnabled(show) and
     * reset.
     */
    public final void clear(boolean show) {
        logStack();
        for (ListIterator listIterator = this.entries.listIterator(this.entries.size()); listIterator.hasPrevious(); ) {
            StackEntry stackEntry = (StackEntry) listIterator.previous();
            stackEntry.finished = true;
            if (stackEntry.active) {
                stackEntry.active = false;
                stackEntry.page.setActive(false);
            }
            listIterator.remove();
            stackEntry.page.setEnabled(show);
            stackEntry.page.reset();
        }
    }
    
    /**
     * Searches from the top and removes the first entry with the same page description. The page
     * that is reset belongs to the entry passed in, which can be a different object from the one
     * removed. Returns false when nothing matches.
     */
    final boolean remove(StackEntry stackEntry) {
        new StringBuilder("remove ").append(stackEntry.page.getDescription()).append(" from stack");
        logStack();
        ListIterator entriesIterator = this.entries.listIterator(this.entries.size());
        while (entriesIterator.hasPrevious()) {
            if (stackEntry.equals((StackEntry) entriesIterator.previous())) {
                entriesIterator.remove();
                stackEntry.page.reset();
                logStack();
                return true;
            }
        }
        new StringBuilder("Have not found ").append(stackEntry.page.getDescription()).append(" in stack");
        return false;
    }
    
    final void logStack() {
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            StackEntry stackEntry = this.entries.get(i);
            new StringBuilder().append(stackEntry.page.getDescription()).append(" flags: ").append(stackEntry.flags);
        }
    }
}
