/*
 * Wraps an AccessibilityEvent in a new AccessibilityRecordWrapper through one deprecated static
 * factory method.
 */
package com.melnovio.theme.personalized.home;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityHelper {
    @Deprecated
    public static AccessibilityRecordWrapper wrap(AccessibilityEvent accessibilityRecord) {
        return new AccessibilityRecordWrapper(accessibilityRecord);
    }
}
