/*
 * Adapts a TextWatcher to a TextChangeListener, forwarding onTextChanged and afterTextChanged and
 * ignoring beforeTextChanged.
 */
package com.melnovio.theme.personalized.home;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextWatcherAdapter implements TextWatcher {
    /**
     * Public and null-checked on each event, so it can be replaced or cleared after attaching, and
     * events are then skipped while it is null.
     */
    public TextChangeListener listener;

    public TextWatcherAdapter(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (this.listener != null) {
            // Passes start and before only. The count argument is dropped.
            this.listener.onSequenceChanged(text, start, before);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.listener != null) {
            this.listener.onEditableChanged(editable);
        }
    }
}
