/*
 * Dialog with a title, one input box and two buttons. The positive button trims the text and
 * checks it, showing an error and keeping the dialog open when it is empty or fails the pattern.
 * Valid text goes to the listener, and the listener must dismiss the dialog itself.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

import java.util.regex.Pattern;

/**
 * 带一个输入框的对话框（如入会前输入姓名）。设置了 pattern 时，输入不符合便提示并留在对话框中。
 */
public class QsEditDialog extends Dialog {

    /**
     * Neither callback dismisses the dialog; the listener decides whether to close it.
     */
    public interface OnClickListener {
        void onPositiveClick(QsEditDialog dialog, String inputText);

        /**
         * Receives the raw text, neither trimmed nor checked.
         */
        void onNegativeClick(QsEditDialog dialog, String content);
    }

    private final TextView mTitle;
    private final EditText mEdit;
    private final Button mPositive;
    private final Button mNegative;
    private Pattern mPattern;
    private OnClickListener mListener;

    /**
     * The layout must contain every view looked up here, or the listeners below throw on null.
     */
    public QsEditDialog(Context context) {
        super(context, R.style.GnetQsDialog);
        setContentView(R.layout.gnet_layout_qs_edit_dialog);
        mTitle = (TextView) findViewById(R.id.qs_edit_title);
        mEdit = (EditText) findViewById(R.id.qs_edit_input);
        mPositive = (Button) findViewById(R.id.qs_edit_positive);
        mNegative = (Button) findViewById(R.id.qs_edit_negative);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so "  Ann  " is checked and passed on as "Ann", and input of only
                // spaces counts as empty.
                String text = mEdit.getText().toString().trim();
                // matches requires the whole text to fit the pattern: with [A-Za-z]+, "Ann" passes
                // and "Ann B" fails.
                if (text.length() == 0 || (mPattern != null && !mPattern.matcher(text).matches())) {
                    // Shows the error on the field and returns, so the listener is not called and
                    // the dialog stays open.
                    mEdit.setError(getContext().getString(R.string.gnet_input_invalid));
                    return;
                }
                if (mListener != null) {
                    mListener.onPositiveClick(QsEditDialog.this, text);
                }
            }
        });
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegativeClick(QsEditDialog.this, mEdit.getText().toString());
                }
            }
        });
    }

    public QsEditDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public QsEditDialog setEditTextHint(String hint) {
        mEdit.setHint(hint);
        return this;
    }

    public QsEditDialog setPositiveButton(String text) {
        mPositive.setText(text);
        return this;
    }

    public QsEditDialog setNegativeButton(String text) {
        mNegative.setText(text);
        return this;
    }

    /**
     * null turns the pattern check off, leaving only the non-empty rule.
     */
    public QsEditDialog setPattern(Pattern pattern) {
        mPattern = pattern;
        return this;
    }

    /**
     * Returns void, so it must be the last call after the chained setters.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
