// Stand-in for the material dialogs library (not served here): the same dialogs, built on
// android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class f extends AlertDialog {
    f(Context context) {
        super(context);
    }

    /** Hears a button of the dialog. */
    public interface j {
        void a(f dialog, b which);
    }

    /** Gets the input field's text when the positive button is pressed. */
    public interface InputCallback {
        void onInput(f dialog, CharSequence input);
    }

    /** Builds and shows the dialog. */
    public static class a {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        private j onPositive, onNegative;
        private InputCallback inputCallback;

        public a(Context context) {
            this.context = context;
        }

        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a b(CharSequence content) {
            this.content = content;
            return this;
        }

        public a c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a d(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public a a(j onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public a b(j onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public a input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        /** Shows the dialog. */
        public f c() {
            final f dialog = new f(context);
            dialog.setTitle(title);
            dialog.setMessage(content);
            final EditText input = new EditText(context);
            if (inputCallback != null) {
                input.setHint(inputHint);
                input.setText(inputPrefill);
                dialog.setView(input);
            }
            dialog.setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (inputCallback != null) {
                        inputCallback.onInput(dialog, input.getText());
                    }
                    if (onPositive != null) {
                        onPositive.a(dialog, b.POSITIVE);
                    }
                }
            });
            dialog.setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (onNegative != null) {
                        onNegative.a(dialog, b.NEGATIVE);
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
