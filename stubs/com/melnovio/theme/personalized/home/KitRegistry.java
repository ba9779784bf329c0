package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the crash-reporting service's registry (the outside crash kit is not rebuilt):
 * keeps the registered kits, starts each once and logs it.
 */
public final class KitRegistry {
    private static final List<ReportingKit> kits = new ArrayList<>();

    private KitRegistry() {
    }

    public static synchronized void register(Context context, ReportingKit... toRegister) {
        for (ReportingKit kit : toRegister) {
            if (kit != null && !kits.contains(kit)) {
                kits.add(kit);
                kit.onStart(context);
                Log.i("KitRegistry", "registered " + kit.getName());
            }
        }
    }

    public static synchronized List<ReportingKit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(kits));
    }
}
