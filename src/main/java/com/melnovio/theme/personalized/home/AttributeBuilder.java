/*
 * Base builder whose putAttribute rejects null keys and values, sanitizes the rest and stores them
 * in an AttributeStore. It returns the concrete subtype so calls can be chained. The validator is
 * built from SdkConfig.getConfig() and is shared with the store.
 */
package com.melnovio.theme.personalized.home;

import java.util.Locale;
import java.util.Map;

/**
 * Base builder for events that carry free-form string attributes.
 */
public abstract class  AttributeBuilder<T extends AttributeBuilder> {

    final AttributeValidator limits = new AttributeValidator(SdkConfig.getConfig());
    final AttributeStore attributes = new AttributeStore(limits);

    @SuppressWarnings("unchecked")
    public final T putAttribute(String s, String s1) {
        AttributeStore store = this.attributes;
        // If the validator judges either the key or the value null, the pair is dropped and
        // nothing is stored.
        if (!store.limits.isNull(s, "key") && !store.limits.isNull(s1, "value")) {
            String key = store.limits.sanitize(s);
            String value = store.limits.sanitize(s1);
            AttributeValidator validator = store.limits;
            Map<String, Object> map = store.attributes;
            // New keys are rejected once the attribute limit is reached
            if (map.size() >= validator.maxAttributes && !map.containsKey(key)) {
                String message = String.format(Locale.US, "Limit of %d attributes reached, skipping attribute",
                        Integer.valueOf(validator.maxAttributes));
                validator.handleError(new IllegalArgumentException(message));
            } else {
                // A key that is already present can still be overwritten at the limit. For
                // example, with a limit of 2 and keys a and b stored, putting a replaces its
                // value, while putting c is refused.
                store.attributes.put(key, value);
            }
        }
        return (T) this;
    }
}
