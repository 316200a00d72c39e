/*
 * Builds a non-cancelable two-button AlertDialog from the texts and click listeners collected by
 * its Builder. show creates the dialog, wraps each View.OnClickListener with buttonListener so it
 * receives the pressed Button, and displays it. The listeners can therefore run only after show
 * has created the dialog.
 */
package com.galrelor.fusion_permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog that names the denied permissions and lets the user go to the app's settings.
 */
public class FPermissionDialog extends AlertDialog {

    /**
     * Protected, so code outside the package and its subclasses must create the dialog through
     * Builder.
     */
    protected FPermissionDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder for chaining, and any value left unset reaches the dialog as
     * null.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mNegativeText;
        private String mPositiveText;
        private View.OnClickListener mNegativeListener;
        private View.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Not cancelable: only the buttons close it, each after running its listener.
         */
        public FPermissionDialog show() {
            final FPermissionDialog dialog = new FPermissionDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setCancelable(false);
            dialog.setButton(BUTTON_NEGATIVE, mNegativeText, buttonListener(dialog, mNegativeListener));
            dialog.setButton(BUTTON_POSITIVE, mPositiveText, buttonListener(dialog, mPositiveListener));
            dialog.show();
            return dialog;
        }

        private DialogInterface.OnClickListener buttonListener(final FPermissionDialog dialog,
                                                               final View.OnClickListener listener) {
            // which is the dialog's button constant, so getButton hands the listener the Button
            // that was pressed; a null listener leaves the button with no action of its own.
            return (d, which) -> {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            };
        }
    }
}
