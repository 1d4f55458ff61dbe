/*
 * A ViewPager whose touch handling can be switched off, and which reports one horizontal swipe
 * direction per gesture to a listener. onInterceptTouchEvent stores the down position and fires
 * the listener once the finger moves more than 10 pixels. It still passes events on to ViewPager,
 * so paging itself works normally.
 */
package com.valnevan.normelia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Zpager extends ViewPager {

	private boolean enabled;

	public Zpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.enabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, touches are not consumed, so the pager cannot be dragged.
		if (this.enabled) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.enabled) {
			float curDragX = event.getX();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartDragX = curDragX;
				swipeenabled = true;
				break;

			case MotionEvent.ACTION_MOVE:
				// User is dragging; each gesture is reported once

				float dragOffset = mStartDragX;

				// Check to see if user has dragged far enough.
				if (swipeenabled && dragOffset < curDragX - 10) {
					// Example: with a start of 100, a move to 111 passes 100 < 101 and fires
					// onSwipeOutAtLeft. Clearing swipeenabled blocks further callbacks until the
					// next ACTION_DOWN.
					Log.d("LEFT Scroll", "Left Scroll");
                    mListener.onSwipeOutAtLeft();
					swipeenabled = false;
				} else if (swipeenabled && dragOffset > curDragX + 10) {
					Log.d("Right Scroll", "Right Scroll");
                    mListener.onSwipeOutAtRight();
					swipeenabled = false;

				}
				break;
			}



			return super.onInterceptTouchEvent(event);
		}

		// Paging is disabled: do not intercept touches
		return false;
	}



	float mStartDragX;
	OnSwipeOutListener mListener;


    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		mListener = listener;
    }



	/**
	 * Gates both onTouchEvent and onInterceptTouchEvent, so while off the listener gets no swipe
	 * callbacks either.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	Context context;
	private boolean swipeenabled;
	public interface OnSwipeOutListener {
        public void onSwipeOutAtLeft();
		public void onSwipeOutAtRight();
	}
}
