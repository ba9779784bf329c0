/*
 * Describes one class: the class itself, an optional tag, and three name-to-class maps for
 * properties, keys and values, each starting empty.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

public final class TypeDescriptor {
    public final Class<? extends Object> type;
    public TagInfo tag;
    public Map<String, Class<? extends Object>> propertyTypes;
    public Map<String, Class<? extends Object>> keyTypes;
    public Map<String, Class<? extends Object>> valueTypes;

    private TypeDescriptor(Class<? extends Object> type) {
        this.type = type;
        tag = null;
        propertyTypes = new HashMap();
        keyTypes = new HashMap();
        valueTypes = new HashMap();
    }

    /**
     * The marker byte is ignored; this constructor only delegates to the private one.
     */
    public TypeDescriptor(Class<? extends Object> type, byte marker) {
        this(type);
    }

    public final String toString() {
        // With no tag set, String.class gives TypeDescription for class java.lang.String
        // (tag='null').
        return "TypeDescription for " + type + " (tag=\'" + tag + "\')";
    }
}
