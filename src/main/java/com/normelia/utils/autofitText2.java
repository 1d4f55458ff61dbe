package com.normelia.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * An autofitText made in code, whose text starts at maxTextSize pixels and shrinks to fit.
 */
public class autofitText2 extends autofitText {

    public autofitText2(Context context, int maxTextSize) {
        super(context);
        // This goes through the override, which records maxTextSize in pixels before fitting.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }
}
