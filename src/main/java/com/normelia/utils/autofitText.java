/*
 * Steps the text size down one pixel at a time, from maxTextSize, until a StaticLayout of the text
 * fits inside the padded box. maxTextSize is the size read at construction or the size last passed
 * to setTextSize. The fit runs again whenever that size, the view's size or the text changes. The
 * chosen size is applied through super.setTextSize, so shrinking never overwrites maxTextSize.
 */
package com.normelia.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size last set down to at most MIN_TEXT_SIZE pixels,
 * until the text fits its box.
 */
public class autofitText extends TextView {

    /**
     * The loop tests this floor before each try, so when the smallest size above it still fails,
     * the result is one pixel lower. For a start of 20 that is 8; for a start of 20.5 it is 7.5.
     */
    private static final float MIN_TEXT_SIZE = 8;

    private float maxTextSize;

    public autofitText(Context context) {
        this(context, null);
    }

    public autofitText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size given by XML attributes or the theme becomes the starting maximum.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize reports pixels after unit conversion, so maxTextSize is in pixels whatever
        // unit the caller used.
        maxTextSize = getTextSize();
        // Before the first layout the width is 0, so fitText returns early and onSizeChanged does
        // the fit later.
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    @SuppressWarnings("deprecation")
    private void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (maxTextSize <= 0 || availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        CharSequence text = getText();
        // A copy of the paint is used, so trying sizes does not change the paint the view draws
        // with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > MIN_TEXT_SIZE) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, availableWidth,
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            // A StaticLayout always wraps, so for a one-line view the unwrapped text width is
            // measured as well. For example, a 300 px line in a 200 px box fails here even when
            // two wrapped lines would fit the height.
            boolean fitsWidth = getMaxLines() != 1 || paint.measureText(text, 0, text.length()) <= availableWidth;
            if (fitsWidth && layout.getHeight() <= availableHeight) {
                break;
            }
            size--;
        }
        // Calling setTextSize only when the size changes avoids a needless relayout.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
