package com.melnovio.theme.personalized.home;

import android.support.v4.app.DialogFragment;

/**
 * Base of the picker dialogs (DateTimePickerDialog): a dialog fragment that its buttons close.
 */
public abstract class BasePickerDialog extends DialogFragment {
}
