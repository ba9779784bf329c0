/*
 * Wraps a platform AccessibilityRecord received as a plain Object and forwards item-count updates
 * to it. Equality and hashing depend only on the wrapped record, so wrappers around equal records
 * compare equal.
 */
package com.melnovio.theme.personalized.home;

import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityRecordWrapper {

    private final AccessibilityRecord record;

    @Deprecated
    public AccessibilityRecordWrapper(Object object) {
        // The cast throws ClassCastException here if the argument is not an AccessibilityRecord; a
        // null argument passes and leaves the record null.
        this.record = (AccessibilityRecord) object;
    }

    @Deprecated
    public final void setItemCount(int count) {
        record.setItemCount(count);
    }

    @Override
    @Deprecated
    public final int hashCode() {
        // A null record hashes to 0, which agrees with equals treating two null-record wrappers as
        // equal.
        return (record == null) ? 0 : this.record.hashCode();
    }

    @Override
    @Deprecated
    public final boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null) {
                result = false;
            } else if (getClass() != o.getClass()) {
                result = false;
            } else {
                AccessibilityRecordWrapper other = (AccessibilityRecordWrapper) o;
                if (this.record == null) {
                    if (other.record != null) {
                        result = false;
                    }
                } else if (!this.record.equals(other.record)) {
                    result = false;
                }
            }
        }
        return result;
    }
}
