/*
 * Keeps the in-memory list of phone contacts together with the theme given to each, backed by a
 * "theme" table whose rows are matched by phone number. reload reads the contacts on a background
 * thread, stamps theme ids from the table onto them, swaps them into allContacts and notifies
 * callers on the main thread. refreshVisible derives visibleContacts, the contacts whose themeId
 * is not -1. saveChanges writes ThemeContactAction rows in one transaction.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeContactManager {
    /**
     * Set by initialize, which also starts the first load.
     */
    public static ThemeContactManager instance;
    public List<ContactItem> allContacts = new ArrayList<>();
    public List<ContactItem> visibleContacts = new ArrayList<>();
    /**
     * Notified on the main thread after every reload. Entries stay until removeListener is called.
     */
    List<ContactsListener> listeners = new ArrayList<>();
    /**
     * Set by each reload and cleared by refreshVisible, so the visible list is recomputed once per
     * load.
     */
    public boolean needsRefresh = false;
    final SQLiteDatabase database = new ThemeDatabaseHelper(AppContext.getAppContext()).getWritableDatabase();

    public interface ContactsListener {
        void onLoaded();
    }

    public static void initialize() {
        instance = new ThemeContactManager();
        instance.reload(null);
    }

    public final void reload(final Runnable callback) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<ContactItem> readedContacts = ContactReader.readPhoneContacts(AppContext.getAppContext());
                applyThemeIds(readedContacts);
                // Reading and theme matching run outside the lock. Only the swap into allContacts
                // and the flag update hold it, so refreshVisible cannot see a half-filled list.
                synchronized (ThemeContactManager.this) {
                    allContacts.clear();
                    allContacts.addAll(readedContacts);
                    needsRefresh = true;
                    if (callback != null) {
                        ThreadUtils.runOnMain(callback);
                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            for (ContactsListener listener : listeners) {
                                listener.onLoaded();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the live lists themselves, not copies, so later reloads and refreshes change what
     * the caller holds.
     */
    public final List<ContactItem> getContacts(boolean onlyHasTheme) {
        List<ContactItem> availableContacts;
        if (onlyHasTheme) {
            refreshVisible();
            availableContacts = visibleContacts;
        } else {
            availableContacts = allContacts;
        }
        return availableContacts;
    }

    public final synchronized void refreshVisible() {
        // An empty visible list is rebuilt on every call, so when no contact has a theme the
        // filter runs each time.
        if (needsRefresh || visibleContacts.isEmpty()) {
            visibleContacts.clear();
            for (ContactItem item : allContacts) {
                if (item.themeId != -1) {
                    visibleContacts.add(item);
                }
            }
            needsRefresh = false;
        }
    }

    public final void whenLoaded(ContactsListener callback) {
        // A non-empty contact list counts as loaded, and the callback then runs at once on the
        // calling thread. Otherwise the callback is registered and a reload is started, so it also
        // fires on every later reload until it is removed.
        if (!allContacts.isEmpty()) {
            callback.onLoaded();
        } else {
            listeners.add(callback);
            reload(null);
        }
    }

    final public void removeListener(ContactsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns false only when the theme table is empty.
     */
    final synchronized boolean applyThemeIds(List<ContactItem> target) {
        Cursor cursor = database.rawQuery("SELECT * FROM theme", null);
        try {
            // Rows are walked from last to first, and any contact whose themeId is already above
            // zero is skipped. So when two rows match one contact, the last row in the table wins.
            // Example: rows (A, 4) then (A, 9) give the contact themeId 9.
            if (cursor.moveToLast()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    ContactItem matched = null;
                    for (ContactItem contact : target) {
                        // Each row gives its theme to at most one contact, the first match in list
                        // order.
                        if (contact.themeId <= 0 && matchesNumber(contact, number)) {
                            matched = contact;
                            break;
                        }
                    }
                    if (matched != null) {
                        matched.themeId = cursor.getInt(cursor.getColumnIndex("theme_id"));
                        Log.d("Read theme contact", matched.toString());
                    }
                } while (cursor.moveToPrevious());
            } else {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return true;
    }

    /**
     * Returns every theme row as a bare ContactItem, in reverse table order. An empty table gives
     * an empty list.
     */
    public final synchronized List<ContactItem> loadAll() {
        Cursor cursor = database.rawQuery("SELECT * FROM theme", null);
        List<ContactItem> result = new ArrayList<ContactItem>();
        try {
            if (cursor.moveToLast()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    ContactItem item = new ContactItem();
                    item.name = cursor.getString(
                            cursor.getColumnIndex("name"));
                    item.number = number;
                    item.photoUri = cursor.getString(
                            cursor.getColumnIndex("photo_uri"));
                    item.themeId = cursor.getInt(
                            cursor.getColumnIndex("theme_id"));
                    Log.d("Read theme contact", item.toString());
                    result.add(item);
                } while (cursor.moveToPrevious());
            } else {
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * True when the number matches the primary number or any entry of otherNumbers under
     * PhoneNumberUtils.compare, which is a loose comparison rather than exact text equality.
     */
    public static boolean matchesNumber(ContactItem contactItem, String number) {
        if (!PhoneNumberUtils.compare(contactItem.number, number)) {
            if (contactItem.otherNumbers != null) {
                for (String num : contactItem.otherNumbers) {
                    if (PhoneNumberUtils.compare(num, number)) return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void saveChanges(final List<ThemeContactAction> actions, final Runnable callbackRunnable) {
        // The callback is held only weakly, so it runs only if something else still references it
        // when the writes finish.
        final WeakReference<Runnable> callbackRef = new WeakReference<>(callbackRunnable);
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // One ContentValues object is reused. Every action puts the same four keys, so no
                // value carries over from one action to the next.
                ContentValues values = new ContentValues();
                SQLiteDatabase database = ThemeContactManager.this.database;
                try {
                    database.beginTransaction();
                    for (ThemeContactAction action : actions) {
                        values.put("name", action.name);
                        values.put("number", action.number);
                        values.put("photo_uri", action.photoUri);
                        values.put("theme_id", action.themeId);
                        // UPDATE and DELETE select rows by exact number text, not by the loose
                        // comparison that matchesNumber uses.
                        if (action.action == ThemeDatabaseHelper.ThemeDbAction.UPDATE) {
                            database.update(
                                    "theme",
                                    values,
                                    "number = ?", new String[]{action.number});
                        } else if (action.action == ThemeDatabaseHelper.ThemeDbAction.INSERT) {
                            database.insert(
                                    "theme",
                                    null,
                                    values);
                        } else if (action.action == ThemeDatabaseHelper.ThemeDbAction.DELETE) {
                            database.delete(
                                    "theme",
                                    "number = ?", new String[]{action.number});
                        }
                        Log.d("Update theme contact", action.toString());
                    }
                    database.setTransactionSuccessful();
                    // The callback is posted only when the whole loop has completed. An exception
                    // skips it, and endTransaction then rolls back because success was never
                    // marked.
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            Runnable callback = callbackRef.get();
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    });
                } catch (Exception err) {
                    ErrorLogger.log(err);
                } finally {
                    database.endTransaction();
                }
            }
        });
    }
}
