/*
 * Dialog that collects text for a BubbleTextView. Confirming trims the input, passes it to
 * targetView.setText, stores it in the TextViewData preferences, hides the keyboard, dismisses the
 * dialog and clears the field; cancelling clears the field and dismisses without touching the
 * view. targetView must be assigned before confirm is pressed. When the field gains focus, a
 * posted runnable forces the soft keyboard up.
 */
package com.almebex.picture.textinput;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.almebex.picture.R;

public class TextInputDialog extends Dialog {


    ImageButton cancelButton;
    ImageButton confirmButton;
    String prefsName = "TextViewData";
    InputMethodManager inputMethodManager;
    EditText editText;
    /**
     * Set by the caller before showing the dialog; submitText writes into it.
     */
    public BubbleTextView targetView;

    public TextInputDialog(Context context) {
        super(context);
        setupViews();
    }

    /**
     * Acts only when a view in the dialog has focus, because the window token comes from that
     * view.
     */
    public void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void saveText(String text) {
        // Stored under one fixed key in private preferences, so each save replaces the previous
        // one.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("isCommingfromPreviousActivity", text);
        // apply queues an asynchronous write, and commit then writes synchronously on the calling
        // thread.
        editor.apply();
        editor.commit();
    }

    public void setupViews() {
        setContentView(R.layout.dialog);
        this.cancelButton = findViewById(R.id.cancel_dialog);
        this.confirmButton = findViewById(R.id.setText_inStickerView);
        this.editText = findViewById(R.id.textEdit_update);
        if (this.editText.getText() == null) {
            this.editText.setText("Double tap to edit");
        }
        this.editText.setOnFocusChangeListener(new FocusChangeListener());
        // Requesting focus here triggers FocusChangeListener, which brings up the keyboard.
        this.editText.requestFocus();
        this.confirmButton.setOnClickListener(new SubmitClickListener());
        this.cancelButton.setOnClickListener(new ClearClickListener());
    }

    public void submitText() {
        // Whitespace at both ends is removed before the view and the preferences receive the text.
        String text = this.editText.getText().toString().trim();
        this.targetView.setText(text);
        saveText(text);
        hideKeyboard();
        dismiss();
        // Cleared after dismiss, so the next opening starts empty.
        this.editText.setText(null);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isShowing()) {
            dismiss();
        }
        hideKeyboard();
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whichever way the dialog is left.
        hideKeyboard();
        dismiss();
    }

    class SubmitClickListener implements View.OnClickListener {
        SubmitClickListener() {
        }

        @Override
        public void onClick(View view) {
            TextInputDialog.this.submitText();
        }
    }


    class ClearClickListener implements View.OnClickListener {
        ClearClickListener() {
        }

        @Override
        public void onClick(View v) {
            TextInputDialog.this.editText.setText(null);
            TextInputDialog.this.hideKeyboard();
            TextInputDialog.this.dismiss();
        }
    }

    class FocusChangeListener implements View.OnFocusChangeListener {
        FocusChangeListener() {
        }

        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            // Runs when the field gains focus. Posting defers the keyboard request until the
            // current focus change has been handled.
            if (hasFocus) {
                editText.post(new ShowKeyboardRunnable());
            }
        }

        class ShowKeyboardRunnable implements Runnable {
            ShowKeyboardRunnable() {
            }

            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                TextInputDialog.this.inputMethodManager = (InputMethodManager) TextInputDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
                // hideKeyboard does.
                TextInputDialog.this.inputMethodManager.toggleSoftInputFromWindow(TextInputDialog.this.editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        }
    }
}
