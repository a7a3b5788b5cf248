// A small stand-in for kennyc MultiStateView 1.x (com.kennyc.view), written from the app's calls.
// Children tagged android:tag="msv_error", "msv_empty" or "msv_loading" belong to those states and
// any other child is the content; only the children of the current state are shown.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        mViewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            showForState(getChildAt(i));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showForState(child);
    }

    private void showForState(View child) {
        child.setVisibility(stateOf(child) == mViewState ? View.VISIBLE : View.GONE);
    }

    private static int stateOf(View child) {
        Object tag = child.getTag();
        if ("msv_error".equals(tag)) {
            return VIEW_STATE_ERROR;
        } else if ("msv_empty".equals(tag)) {
            return VIEW_STATE_EMPTY;
        } else if ("msv_loading".equals(tag)) {
            return VIEW_STATE_LOADING;
        }
        return VIEW_STATE_CONTENT;
    }
}
