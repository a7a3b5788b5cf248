/*
 * Tab strip for a ViewPager: setViewPager builds one TextView per page title in an inner
 * LinearLayout and registers a page listener. While the pager scrolls, that listener records the
 * left page and its offset, scrolls the row and redraws; onDraw then places the indicator between
 * the current and next tab. Selecting a page recolours the titles through updateTabStyles, which
 * also reapplies every style setting, so setters may be called before or after setViewPager. Pager
 * events are forwarded to an optional delegate after the strip has updated.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of the ViewPager's page titles with an indicator under the current page.
 * Tapping a title opens its page; the row follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Left page of the current scroll and how far (0 to 1) it has moved toward the next; together
     * they place the indicator and the row scroll.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page whose title uses selectedTextColor; it changes only when a page is selected.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private boolean textAllCaps = true;
    private int indicatorHeight;
    private int indicatorColor = 0xFF666666;
    private int dividerColor = 0x1A000000;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;
    private int tabBackgroundResId;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the strip's width, which equal-width tabs need
        // to fill the row.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator and dividers would not be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(16);
        // 14sp converted to pixels once here; the tabs get it in pixel units.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Example: tab at left 300, width 100, offset 0.5, strip 400 wide gives
                // scrollTo(300 + 50 - 150) = 200. HorizontalScrollView clamps the value, so a
                // negative result near the first tab stays at 0.
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Keeps the tab under the indicator in the middle of the row.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth())
                            - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Starts from the pager's own page, so the indicator and colours are right before any
        // scroll.
        currentPosition = selectedPosition = pager.getCurrentItem();
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // No adapter gives no tabs; onDraw then returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copy of i, since the lambda needs an effectively final value.
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabsContainer.addView(tab);
        }
        // New tabs are plain TextViews; this applies the stored sizes, colours and layout to them.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Expand gives each tab width 0 and weight 1, so they share the row equally; otherwise
            // each tab wraps its text and the row may scroll.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setBackgroundResource(tabBackgroundResId);
            // Pixel unit, as textSize is already in pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setAllCaps(textAllCaps);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        int height = getHeight();
        // The indicator slides from the current tab towards the next as the pager scrolls.
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Example: current spans 0 to 100, next spans 100 to 260, offset 0.5: left = 0 + 0.5 * 100
        // = 50, right = 100 + 0.5 * 160 = 180. The last tab has no next, so the indicator stays
        // under it.
        if (next != null && currentPositionOffset > 0F) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(dividerColor);
        // One divider at the right edge of each tab but the last, from a quarter to three quarters
        // of the height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4F, tab.getRight(), height * 3 / 4F, paint);
        }
    }

    /**
     * The strip keeps its own pager listener; this one gets each event after the strip has handled
     * it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }

    /**
     * True shares the width equally among the tabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Draw-only settings call invalidate; those that change the tabs' text or layout call
     * updateTabStyles.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * @param indicatorHeightPx height in pixels
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /**
     * @param textSizePx size in pixels
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTextColorResource(Context context, int resId) {
        this.textColor = ContextCompat.getColor(context, resId);
        updateTabStyles();
    }

    public void setIndicatorColorResource(Context context, int resId) {
        this.indicatorColor = ContextCompat.getColor(context, resId);
        invalidate();
    }

    public void setSelectedTextColorResource(Context context, int resId) {
        this.selectedTextColor = ContextCompat.getColor(context, resId);
        updateTabStyles();
    }

    /**
     * @param resId background of each tab; 0 for none
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
