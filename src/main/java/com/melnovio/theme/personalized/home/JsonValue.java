package com.melnovio.theme.personalized.home;

/**
 * One value of an EventParams object, read as the type the caller expects: a string, number,
 * boolean or nested object.
 */
public final class JsonValue {
    private final Object value;

    JsonValue(Object value) {
        this.value = value;
    }

    public String asString() {
        return value == null ? null : value.toString();
    }

    /** A boolean, or the text "true". */
    public boolean asBoolean() {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(asString());
    }

    public double asDouble() {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(asString());
    }

    /** The nested object; a value of another type throws IllegalStateException. */
    public EventParams asObject() {
        if (value instanceof EventParams) {
            return (EventParams) value;
        }
        throw new IllegalStateException("Not a JSON object: " + value);
    }

    @Override
    public String toString() {
        return EventParams.toJson(value);
    }
}
