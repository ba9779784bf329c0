package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The serial numbers of the user profiles (UserManager), as the icon database and the item order
 * keep them; each profile is asked once.
 */
public final class IdCache {
    private static IdCache instance;
    private final UserManager userManager;
    private final Map<AppEntry2, Long> ids = new HashMap<>();

    private IdCache(Context context) {
        userManager = (UserManager) context.getApplicationContext().getSystemService(Context.USER_SERVICE);
    }

    public static synchronized IdCache getInstance(Context context) {
        if (instance == null) {
            instance = new IdCache(context);
        }
        return instance;
    }

    public synchronized long getId(AppEntry2 user) {
        Long id = ids.get(user);
        if (id == null) {
            id = userManager.getSerialNumberForUser(user.user);
            ids.put(user, id);
        }
        return id;
    }
}
