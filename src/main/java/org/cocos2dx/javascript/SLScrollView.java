/*
 * ScrollView that calls a listener each time a scroll change leaves the bottom edge of its content
 * in view.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到内容底部时通知监听器的 ScrollView
 */
public class SLScrollView extends ScrollView {

    private OnScrollBottomListener listener;

    public SLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBottomListener(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The end is reached when the scroll offset plus the height, minus the bottom padding,
        // reaches the child's bottom; e.g. t=400, height 600, padding 0 and child bottom 1000
        // fires.
        if (listener != null && getChildCount() > 0
                && t + getHeight() - getPaddingBottom() >= getChildAt(0).getBottom()) {
            listener.srollToBottom();
        }
    }

    public interface OnScrollBottomListener {
        void srollToBottom();
    }
}
