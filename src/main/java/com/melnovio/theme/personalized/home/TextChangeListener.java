/*
 * Callback pair that TextWatcherAdapter feeds from onTextChanged and afterTextChanged.
 */
package com.melnovio.theme.personalized.home;

import android.text.Editable;

public interface TextChangeListener {
    void onSequenceChanged(CharSequence charSequence, int start, int before);

    void onEditableChanged(Editable editable);
}
