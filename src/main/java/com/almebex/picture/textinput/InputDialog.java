/*
 * Edits the text of a chosen BubbleTextView in a dialog, with a live counter of the length left
 * before a limit of 35, as measured by TextLengthCalculator. setItem stores the item and loads its
 * text, the text watcher refreshes the counter on each change, and both the Done button and the
 * keyboard's done action lead to submit. submit refuses over-limit text; otherwise it closes the
 * dialog and passes non-empty text with the stored item to the listener. show raises the keyboard
 * after a delay, and dismiss hides it before closing.
 */
package com.almebex.picture.textinput;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almebex.picture.R;

public class InputDialog extends Dialog {
    /**
     * A length equal to the limit is still accepted by submit; only a length above it is refused.
     */
    private static final long MAX_TEXT_LENGTH = 35L;

    private Context context;
    private final String hint;
    private TextSubmitListener listener;
    private EditText inputField;
    private TextView doneButton;
    private TextView countView;
    private BubbleTextView selectedItem;

    /**
     * Posted from show; toggleSoftInput flips the keyboard's current visibility rather than
     * forcing it open.
     */
    class ShowKeyboardTask implements Runnable {
        ShowKeyboardTask() {
        }

        public void run() {
            ((InputMethodManager) InputDialog.this.inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    class TextCounterWatcher implements TextWatcher {
        TextCounterWatcher() {
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            long textLength = TextLengthCalculator.computeTextLength(charSequence);
            // Goes negative once the text is over the limit, which is why the branch below shows 0
            // instead.
            long length = MAX_TEXT_LENGTH - textLength;
            InputDialog.this.countView.setText(String.valueOf(length));
            // Example: at 30 the counter reads 5 in grey; at 35 it reads 0 with a toast; at 37 it
            // still reads 0, now red, and the toast repeats on every further change.
            if (textLength >= MAX_TEXT_LENGTH) {
                InputDialog.this.countView.setText(String.valueOf(0));
                Toast.makeText(InputDialog.this.context, InputDialog.this.context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            } else {
                InputDialog.this.countView.setText(String.valueOf(length));
            }
            InputDialog.this.countView.setTextColor(InputDialog.this.context.getResources().getColor(textLength > MAX_TEXT_LENGTH ? R.color.red_e73a3d : R.color.grey_8b8b8b));
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    class SubmitClickListener implements View.OnClickListener {
        SubmitClickListener() {
        }

        public void onClick(View view) {
            InputDialog.this.submit();
        }
    }

    class EditorActionListener implements TextView.OnEditorActionListener {
        EditorActionListener() {
        }

        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Other actions return false so default handling applies.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            InputDialog.this.submit();
            return true;
        }
    }

    public interface TextSubmitListener {
        void onTextSubmitted(View view, String text);
    }

    /**
     * The hint is read once here so setItem can recognise placeholder text; views are wired at
     * once, so the setters may be called right after construction.
     */
    public InputDialog(Context context) {
        super(context);
        this.context = context;
        this.hint = context.getString(R.string.double_click_input_text);
        initViews();
    }

    private void submit() {
        // The counter stops at 0, so the text's own length decides: over the limit is refused.
        if (TextLengthCalculator.computeTextLength(inputField.getText()) > MAX_TEXT_LENGTH) {
            Context context = this.context;
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // Closes before notifying, so empty text still closes the dialog and only shows a toast,
        // and a missing listener just closes it.
        dismiss();
        if (listener != null) {
            if (TextUtils.isEmpty(inputField.getText())) {
                Toast.makeText(this.context, "None Text was Typed", Toast.LENGTH_SHORT).show();
            } else {
                // Passes the item stored by setItem, or null if setItem was never called.
                listener.onTextSubmitted(selectedItem, inputField.getText().toString());
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.view_input_dialog);
        doneButton = findViewById(R.id.tv_action_done);
        inputField = findViewById(R.id.et_bubble_input);
        countView = findViewById(R.id.tv_show_count);
        inputField.addTextChangedListener(new TextCounterWatcher());
        inputField.setOnEditorActionListener(new EditorActionListener());
        doneButton.setOnClickListener(new SubmitClickListener());
    }

    public void setOnTextSubmitListener(TextSubmitListener textSubmitListener) {
        listener = textSubmitListener;
    }

    public void setItem(BubbleTextView bubbleTextView) {
        selectedItem = bubbleTextView;
        // Placeholder text is not copied into the field, so the user starts from an empty field.
        if (hint.equals(bubbleTextView.getText())) {
            inputField.setText("");
            return;
        }
        inputField.setText(bubbleTextView.getText());
        // Places the cursor after the last character so typing appends to the existing text.
        inputField.setSelection(bubbleTextView.getText().length());
    }

    public void dismiss() {
        // Hides the keyboard while the input field still has its window token, then closes.
        ((InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        super.dismiss();
    }

    public void show() {
        super.show();
        // The Handler binds to the calling thread's looper; the task runs 500 ms later, after the
        // window is shown.
        new Handler().postDelayed(new ShowKeyboardTask(), 500);
    }
}
