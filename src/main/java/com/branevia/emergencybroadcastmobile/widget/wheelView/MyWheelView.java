/*
 * Draws a vertical list of text items in which a single float, position, decides which item sits
 * in the middle: item i is centred when position equals i times itemHeight. While a finger drags,
 * touch moves change position directly. On release, a Scroller either flings or snaps to the
 * nearest multiple of itemHeight, and computeScroll copies the scroller's y back into position on
 * each frame. getCurrentItem rounds position to an index, wrapping it on a cyclic wheel and
 * clamping it otherwise. Because position is in pixels, any change to item height or to the list
 * reads the current index first and restores it afterwards.
 */
package com.branevia.emergencybroadcastmobile.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.branevia.emergencybroadcastmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items with the current item in the middle. Dragging or flinging moves the
 * wheel, which then settles on the nearest item. A cyclic wheel wraps from the last item to the
 * first.
 */
public class MyWheelView extends View {

    private List<String> items = new ArrayList<>();
    private boolean isCyclic;
    /**
     * Measured height is this many rows; onDraw draws count / 2 + 1 rows each side of the middle,
     * so 7 gives 9 drawn rows and the rows sliding in at the edges are filled.
     */
    private int itemsVisibleCount = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor;
    private final int otherColor;
    /**
     * Pixels, set only by setTextSize; the zero checks in getCurrentItem and onDraw guard the
     * moment before it is set.
     */
    private int itemHeight;
    /**
     * Scroll position in pixels: item i is in the middle at i * itemHeight.
     */
    private float position;
    /**
     * Y of the previous touch event; each move shifts position by the difference from it.
     */
    private float lastY;
    private final Scroller scroller;
    /**
     * Obtained at the first touch event and recycled on up or cancel, so it covers one gesture at
     * a time.
     */
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        selectedColor = ContextCompat.getColor(context, R.color.text_black_color);
        otherColor = ContextCompat.getColor(context, R.color.gray_light_xxx);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18F);
    }

    public void setItems(List<String> items) {
        // Read before the list changes so the same index stays selected; setCurrentItem clamps it,
        // so item 5 becomes item 2 in a list of three.
        int current = getCurrentItem();
        this.items = items;
        setCurrentItem(current);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * @param size text size in sp; each item is twice as high
     */
    public void setTextSize(float size) {
        // Position is in pixels, so it must be rebuilt from the index: item 3 at 40 px rows is
        // 120, and at 50 px rows it must become 150.
        int current = getCurrentItem();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        // At a scaled density of 2, 18 sp gives 36 px text and 72 px rows.
        itemHeight = (int) (paint.getTextSize() * 2);
        setCurrentItem(current);
        requestLayout();
    }

    public int getCurrentItem() {
        if (items.isEmpty() || itemHeight == 0) {
            return 0;
        }
        // Rounds to the nearest item, so position 130 with 40 px rows is 3.25, giving item 3.
        int index = Math.round(position / itemHeight);
        if (isCyclic) {
            // Java's % keeps the sign, so adding size and taking % again maps negatives into
            // range: -1 with 5 items gives 4.
            return (index % items.size() + items.size()) % items.size();
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /**
     * An index outside the items (such as -1 for "not found") is clamped to the nearest item.
     */
    public void setCurrentItem(int index) {
        // Stops any fling, otherwise computeScroll would overwrite the new position on the next
        // frame.
        scroller.forceFinished(true);
        // Keeps an empty list from giving last = -1; position then becomes 0.
        int last = Math.max(items.size() - 1, 0);
        position = Math.max(0, Math.min(index, last)) * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        // Widest text plus one row height of margin on each side, plus padding.
        int width = (int) textWidth + itemHeight * 2 + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * itemsVisibleCount + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size under an AT_MOST limit and gives way to an EXACTLY
        // one.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || itemHeight == 0) {
            return;
        }
        float centerX = getWidth() / 2F;
        float centerY = getHeight() / 2F;
        // Center is the unwrapped nearest index and offset is the pixel remainder; position 130
        // with 40 px rows gives center 3 and offset 10, so every row is drawn 10 px higher.
        int center = Math.round(position / itemHeight);
        float offset = position - center * itemHeight;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this shifts the baseline down by half the glyph height, centring
        // each text on its row.
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = itemsVisibleCount / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = center + k;
            if (isCyclic) {
                index = (index % items.size() + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            // Row k == 0 is the one getCurrentItem returns, since both round position the same
            // way.
            paint.setColor(k == 0 ? selectedColor : otherColor);
            canvas.drawText(items.get(index), centerX, centerY + k * itemHeight - offset + baseline, paint);
        }
        // Lines above and below the middle item.
        paint.setColor(otherColor);
        // These two lines, half a row above and below the centre, frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2F, getWidth(), centerY - itemHeight / 2F, paint);
        canvas.drawLine(0, centerY + itemHeight / 2F, getWidth(), centerY + itemHeight / 2F, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, the events are not consumed and go on to other views.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and raises position, bringing later items to the
                // middle; clamp stops a non-cyclic wheel at its ends.
                position = clamp(position + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; the sign is flipped so an upward fling, whose y velocity is
                // negative, raises position.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int start = (int) position;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // A cyclic wheel gets bounds so wide they act as none; a non-cyclic one stops
                    // between the first and last item positions.
                    int min = isCyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = isCyclic ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight;
                    scroller.fling(0, start, 0, velocity, 0, 0, min, max);
                    // The fling ends on an item.
                    scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
                } else {
                    // A slow release snaps to the nearest row over the Scroller's default
                    // duration.
                    int target = Math.round(position / itemHeight) * itemHeight;
                    scroller.startScroll(0, start, 0, target - start);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // True while the scroll animates; invalidate makes the next draw call computeScroll again,
        // so position follows the animation.
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY();
            invalidate();
        }
    }

    private float clamp(float newPosition) {
        if (isCyclic) {
            return newPosition;
        }
        // Non-cyclic positions stay between the first item at 0 and the last at (size - 1) *
        // itemHeight.
        return Math.max(0, Math.min(newPosition, (items.size() - 1) * itemHeight));
    }
}
