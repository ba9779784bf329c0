package com.melnovio.theme.personalized.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards TextWatcher events to a TextChangeListener. With a null listener every event does
 * nothing. beforeTextChanged is never forwarded.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public TextChangeListener listener;

    public TextWatcherAdapter(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (this.listener != null) {
            // Passes start and before only. The count argument i3 is dropped.
            this.listener.onSequenceChanged(charSequence, i, i2);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.listener != null) {
            this.listener.onEditableChanged(editable);
        }
    }
}
