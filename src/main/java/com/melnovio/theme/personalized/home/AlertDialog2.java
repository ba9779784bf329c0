package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The app's alert dialog: an AppCompat alert whose Builder keeps its settings in the open
 * {@link Builder#params}, so callers can fill them in directly before create or show.
 */
public class AlertDialog2 extends AlertDialog {

    /** Sets the dialog's content after it was created. */
    public final class Controller {
        public void setView(View view) {
            AlertDialog2.this.setView(view);
        }
    }

    public final Controller controller = new Controller();

    public AlertDialog2(Context context) {
        super(context);
    }

    protected AlertDialog2(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static final class Params {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public View view;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence[] items;
        public DialogInterface.OnClickListener onClickListener;
        public boolean isSingleChoice;
        public int checkedItem = -1;

        Params(Context context) {
            this.context = context;
        }
    }

    public static class Builder {
        public final Params params;
        private final int themeResId;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, @StyleRes int themeResId) {
            this.params = new Params(context);
            this.themeResId = themeResId;
        }

        public Builder setTitle(@StringRes int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setView(View view) {
            params.view = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public AlertDialog2 create() {
            AlertDialog2 dialog = new AlertDialog2(params.context, themeResId);
            if (params.title != null) {
                dialog.setTitle(params.title);
            }
            if (params.message != null) {
                dialog.setMessage(params.message);
            }
            if (params.view != null) {
                dialog.setView(params.view);
            }
            if (params.positiveButtonText != null) {
                dialog.setButton(BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
            }
            if (params.negativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
            }
            if (params.items != null) {
                android.widget.ListView list = new android.widget.ListView(params.context);
                list.setAdapter(new android.widget.ArrayAdapter<>(params.context,
                        params.isSingleChoice ? android.R.layout.simple_list_item_single_choice
                                : android.R.layout.simple_list_item_1, params.items));
                if (params.isSingleChoice) {
                    list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
                    if (params.checkedItem >= 0) {
                        list.setItemChecked(params.checkedItem, true);
                    }
                }
                final DialogInterface.OnClickListener listener = params.onClickListener;
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (listener != null) {
                        listener.onClick(dialog, position);
                    }
                });
                dialog.setView(list);
            }
            return dialog;
        }

        public AlertDialog2 show() {
            AlertDialog2 dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
