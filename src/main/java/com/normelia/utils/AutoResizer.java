package com.normelia.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The marketing slide's name for an autofitText.
 */
public class AutoResizer extends autofitText {

    /**
     * Both constructors pass straight on, so text fits exactly as in autofitText.
     */
    public AutoResizer(Context context) {
        super(context);
    }

    public AutoResizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
