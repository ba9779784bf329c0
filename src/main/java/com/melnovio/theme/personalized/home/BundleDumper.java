package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import java.util.Iterator;
import java.util.TreeSet;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class BundleDumper {
    /**
     * Concatenates the bundle's values, recursing into nested bundles; no keys or separators are
     * written. A null bundle gives null.
     */
    public static String dumpBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Keys are sorted so the output order is stable. Example: {b=2, a=1} gives "12".
        Iterator it = new TreeSet(bundle.keySet()).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Object obj = bundle.get(str);
            String obj2;
            if (obj == null) {
                obj2 = "null";
            } else if (obj instanceof Bundle) {
                obj2 = dumpBundle((Bundle) obj);
            } else {
                obj2 = obj.toString();
            }
            stringBuilder.append(obj2);
        }
        return stringBuilder.toString();
    }
}
