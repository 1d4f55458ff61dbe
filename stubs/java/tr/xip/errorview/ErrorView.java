/*
 * Stand-in for tr.xip.errorview (ErrorView), which no registry serves: an error text and a retry
 * button that calls the listener given to setRetryListener. See README.md.
 */
package tr.xip.errorview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title text is fixed, a retry click with no listener set does nothing, and the layout is
 * vertical and centred.
 */
public class ErrorView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("Could not load the apps");
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(20);
        addView(title);
        Button retry = new Button(context);
        retry.setText("Retry");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(retry);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }
}
