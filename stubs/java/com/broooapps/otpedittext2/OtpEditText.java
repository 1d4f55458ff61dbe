/*
 * Stand-in for com.broooapps.otpedittext2 (OtpEditText), which no registry serves: a digit entry
 * box that calls its OnCompleteListener once all its digits are entered. See README.md.
 */
package com.broooapps.otpedittext2;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input is numeric and filtered to four characters; the listener fires on any change that leaves
 * exactly four, setText included.
 */
public class OtpEditText extends EditText {
    private static final int DIGITS = 4;
    private OnCompleteListener listener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setEms(DIGITS);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == DIGITS && listener != null) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }
}
