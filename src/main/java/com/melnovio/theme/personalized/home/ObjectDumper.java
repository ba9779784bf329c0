/*
 * Appends a short identity tag for any object: its class name without the package, an opening
 * brace, then its identity hash code in hex.
 */
package com.melnovio.theme.personalized.home;

public final class ObjectDumper {

    public static void appendObjectSummary(Object obj, StringBuilder out) {
        if (obj == null) {
            out.append("null");
            return;
        }

        String className = obj.getClass().getSimpleName();
        // Anonymous classes report an empty simple name, so the text after the last dot of the
        // full name is used instead; com.a.Foo$1 becomes Foo$1.
        if (className == null || className.length() <= 0) {
            className = obj.getClass().getName();
            int index = className.lastIndexOf('.');
            if (index > 0) {
                className = className.substring(index + 1);
            }
        }

        out.append(className);
        out.append('{');
        out.append(Integer.toHexString(System.identityHashCode(obj)));
    }

}
