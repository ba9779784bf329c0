/*
 * Moves launcher pages (LauncherStateHandler) on and off an EntryStack. startView pushes or
 * replaces a page, and handleBack and finishView pop it. Listeners get onHidden when the stack
 * goes from empty to non-empty and onShown when it becomes empty again. startView flag bits: 1
 * clears the stack, 2 replaces the top through a PendingTransition, 4 silences listeners, and 8
 * skips setVisible. cancelPending later starts the page held by a pending replace.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PageNavigator {
    public EntryStack stack;
    private PendingTransition pending;
    List<StackListener> listeners;

    public PageNavigator() {
        stack = new EntryStack();
        this.listeners = new ArrayList<>(1);
    }

    public final void startView(LauncherStateHandler page, int flags, Map<String, Object> extras) {
        StringBuilder stringBuilder = new StringBuilder("startView: ");
        stringBuilder.append(page.getDescription());
        StackEntry peek = this.stack.peek();
        // Listeners are told only when the stack was empty before this call, so they hear one
        // event per change from empty.
        boolean notify = peek == null;
        // Flag 2: replace the current top page; the new page is started once the old one is gone
        if ((flags & 2) != 0 && peek != null) {
            EntryStack entryStack = this.stack;
            if (entryStack.entries.size() > 0) {
                entryStack.logStack();
                entryStack.entries.remove(entryStack.entries.size() - 1).page.reset();
                entryStack.logStack();
            }
            // The new page is kept as pending.from and the replaced page as pending.to. The old
            // entry is marked finished so finishEntry ignores it, and its page gets
            // setActive(true) and setEnabled(true).
            this.pending = new PendingTransition(page, peek.page, flags, extras);
            peek.finished = true;
            peek.page.setActive(true);
            peek.page.setEnabled(true);
        } else {
            LauncherStateHandler topPage;
            // Flag 1: clear the whole stack first
            if ((flags & 1) != 0) {
                this.stack.clear(false);
                peek = null;
            }
            if (peek == null) {
                topPage = null;
            } else {
                topPage = peek.page;
            }
            // The page decides if it may go on top of the current top. For ScreenManagerPage and
            // SpringLoadedPage this holds only when the stack is empty (top is null).
            if (page.isEqualTo(topPage)) {
                // The previous top is deactivated so only the new top entry is active.
                if (peek != null && peek.active) {
                    peek.active = false;
                    peek.page.setActive(false);
                }
                
                StackEntry stackEntry = new StackEntry(page, flags, extras);
                
                EntryStack entryStack = this.stack;
                new StringBuilder("Push ").append(stackEntry.page.getDescription()).append(" to stack");
                entryStack.logStack();
                // Params are passed after the entry is added, then the entry is marked active and
                // the page started.
                entryStack.entries.add(stackEntry);
                stackEntry.page.setParams(stackEntry.extras);
                entryStack.logStack();
                stackEntry.active = true;
                page.start();
                // Flag 8: do not show the page; otherwise animate unless "no.animation" is set
                if ((flags & 8) == 0) {
                    page.setVisible(extras == null || extras.get("no.animation") == null || !((Boolean) extras.get("no.animation")));
                }
                // Flag 4: do not notify listeners
                if (notify && (flags & 4) == 0) {
                    this.notifyListeners(false);
                }
            } else {
                CharSequence toName;
                if (topPage == null) {
                    toName = "Workspace";
                } else {
                    toName = topPage.getDescription();
                }
                // A page that is refused is not pushed, and the stack stays as it was.
                StringBuilder append = new StringBuilder().append(page.getDescription()).append(" can not on top of ").append(toName);
            }
        }
    }

    public final boolean hasPending() {
        return this.pending != null;
    }

    public final void cancelPending(LauncherStateHandler page) {
        // Acts only when the given page is the one a flag-2 replace removed. It starts the pending
        // page with bit 2 cleared and bit 4 set. For example, flags 10 (2|8) become 10 & -3 = 8,
        // then 8 | 4 = 12, so the page is pushed with no replace and no listener call.
        if (this.pending != null && this.pending.to.equals(page)) {
            startView(this.pending.from, this.pending.flags & -3 | 4, this.pending.extras);
            this.pending = null;
        }
    }

    /**
     * Returns false only when the stack is empty. A top page whose isAvailable is false is
     * finished, with isFinishCurrent true. A page returning true keeps the back event, and the
     * stack is unchanged.
     */
    public final boolean handleBack() {
        boolean result = true;
        StackEntry peek = this.stack.peek();
        if (peek == null) {
            result = false;
        } else if (!peek.page.isAvailable()) {
            finishEntry(peek, true);
        } else {
            StringBuilder append = new StringBuilder().append(peek.page.getDescription()).append(" has handled this back event");
        }
        return result;
    }

    public final void finishView(boolean isFinishCurrent, LauncherStateHandler page) {
        StackEntry peek = this.stack.peek();
        // Finishes only when the given page's description matches the top entry. Otherwise nothing
        // happens.
        if (peek != null && TextUtils.equals(peek.page.getDescription(), page.getDescription())) {
            finishEntry(peek, isFinishCurrent);
        }
    }

    private void finishEntry(StackEntry stackEntry, boolean isFinishCurrent) {
        StringBuilder stringBuilder = new StringBuilder("finish: ");
        stringBuilder.append(stackEntry.page.getDescription());
        // Entries already finished (replaced by flag 2, or cleared) are ignored, so a page is not
        // finished twice.
        if (stackEntry.finished) {
            StringBuilder recordMessage = new StringBuilder("record: ");
            recordMessage.append(stackEntry.page.getDescription());
            recordMessage.append("is already finish");
            return;
        }
        StackEntry peek;
        this.stack.remove(stackEntry);
        stackEntry.finished = true;
        if (stackEntry.active) {
            stackEntry.active = false;
            stackEntry.page.setActive(true);
        }
        stackEntry.page.setEnabled(isFinishCurrent);
        // The entry below, if inactive, becomes active and is started again. When the stack is now
        // empty, listeners get onShown.
        peek = this.stack.peek();
        if (peek != null && !peek.active) {
            peek.active = true;
            peek.page.start();
        }
        if (peek != null) {
            return;
        }
        notifyListeners(true);
    }

    public final LauncherStateHandler getCurrentPage() {
        StackEntry peek = this.stack.peek();
        if (peek == null) {
            return null;
        }
        return peek.page;
    }

    public final boolean isStackEmpty() {
        return this.stack.peek() == null;
    }

    /**
     * true calls onShown and false calls onHidden on each listener. With no listeners, nothing
     * happens.
     */
    public final void notifyListeners(boolean showing) {
        if (this.listeners.size() > 0) {
            if (showing) {
                for (StackListener stackListener : this.listeners) {
                    stackListener.onShown();
                }
            } else {
                for (StackListener stackListener : this.listeners) {
                    stackListener.onHidden();
                }
            }
        }
    }
    
    interface StackListener {
        void onShown();

        void onHidden();
    }
    
    /**
     * Holds the startView arguments of a flag-2 replace until cancelPending uses them.
     */
    static final class PendingTransition {
        LauncherStateHandler from;
        LauncherStateHandler to;
        int flags;
        Map<String, Object> extras;

        PendingTransition(LauncherStateHandler from, LauncherStateHandler to, int flags, Map<String, Object> extras) {
            this.from = from;
            this.to = to;
            this.flags = flags;
            this.extras = extras;
        }
    }
}
