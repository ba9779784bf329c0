/*
 * Holds sanitized attributes in a concurrent map, next to the validator that governs them, and
 * renders them as a JSON object string.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class AttributeStore {

    final Map<String, Object> attributes = new ConcurrentHashMap<>();
    final AttributeValidator limits;

    public AttributeStore(AttributeValidator limits) {
        this.limits = limits;
    }

    @Override
    public String toString() {
        return new JSONObject(attributes).toString();
    }
}
