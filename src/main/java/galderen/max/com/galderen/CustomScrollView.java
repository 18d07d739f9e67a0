/*
 * A ScrollView that never takes a gesture away from its children, yet still scrolls from events
 * that reach it directly, and claims every touch event it receives so the rest of the gesture
 * keeps coming to it.
 */
package galderen.max.com.galderen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Let the scroll view track down and cancel events, but never intercept children's touches
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_CANCEL:

                super.onTouchEvent(event);
                break;

            default:

                break;

        }

        // Returning false for every action means a child under the finger keeps the whole gesture.
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Returning true keeps this view as the gesture's target after ACTION_DOWN.
        return true;
    }

}
