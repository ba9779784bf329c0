/*
 * Flattens a Bundle into one string of its values, visiting keys in sorted order and recursing
 * into nested Bundles. A null bundle yields null rather than an empty string.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import java.util.Iterator;
import java.util.TreeSet;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public final class BundleDumper {
    public static String dumpBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Sorting the keys through a TreeSet makes the output independent of the Bundle's internal
        // map order.
        Iterator it = new TreeSet(bundle.keySet()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = bundle.get(key);
            String valueText;
            if (value == null) {
                valueText = "null";
            } else if (value instanceof Bundle) {
                valueText = dumpBundle((Bundle) value);
            } else {
                valueText = value.toString();
            }
            // Only values are appended, with no keys or separators, so {a:"1", b:"23"} and
            // {a:"12", b:"3"} both give "123".
            stringBuilder.append(valueText);
        }
        return stringBuilder.toString();
    }
}
