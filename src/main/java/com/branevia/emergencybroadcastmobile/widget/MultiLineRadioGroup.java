/*
 * Single-choice group that finds RadioButtons at any depth and keeps the checked id in mCheckedId,
 * since a plain LinearLayout enforces no single choice. Taps reach one shared child listener, and
 * check(id) goes through setCheckedStateForView; both end in setCheckedId, the one place that
 * notifies. A guard flag marks the changes the group makes itself, so they are not handled twice.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts (for example one LinearLayout
 * per row). Checking any of them, by touch, by check(id) or by setChecked(true) in code, unchecks
 * the others and tells the listener the checked button's id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    /**
     * True only while the group itself changes a button, so mChildListener ignores that change.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = (buttonView, isChecked) -> {
        // Unchecks are ignored, because they come from the group turning off the old button.
        // Example: A is checked and the user taps B; B reports true, A is unchecked under the
        // guard, and the listener gets B's id once.
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
            setCheckedStateForView(mCheckedId, false);
        }
        setCheckedId(buttonView.getId());
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes get the child listener.
        watchRadioButtons(this);
    }

    /**
     * Listens to every RadioButton under the group. A button checked in the layout becomes the
     * checked one, without calling the listener.
     */
    private void watchRadioButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.isChecked()) {
                    // If several buttons are checked in the layout, the last one found stays
                    // checked.
                    if (mCheckedId != View.NO_ID) {
                        setCheckedStateForView(mCheckedId, false);
                    }
                    mCheckedId = button.getId();
                }
                button.setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                watchRadioButtons((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // Re-checking the current id is a no-op; check(View.NO_ID) clears the group and still
        // notifies with NO_ID.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches all descendants, so buttons inside nested rows are found.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}
