/*
 * onMeasure measures each visible child against the inner width, then runs flow() without placing
 * anything to find the size needed. onLayout runs flow() again with the final width and places the
 * children. Both passes use the same wrap rule, so the layout matches the measurement as long as
 * the width is unchanged.
 */
package com.belbelio.edu.american.conversation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children left to right and wraps to a new line when the next one would pass the right
 * edge. A child's LayoutParams width and height are the horizontal and vertical gaps after it.
 */
public class PredicateLayout extends ViewGroup {

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children get at most the width inside the padding and any height they like. Their own
        // LayoutParams are ignored here, which is why width and height can serve as gaps.
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(childWidthSpec, childHeightSpec);
        }
        // With an unspecified width the right edge is Integer.MAX_VALUE, so every child stays on
        // one line.
        int[] used = flow(widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingRight(), false);
        // flow's edges already include the left and top padding, so only the right and bottom
        // padding are added.
        setMeasuredDimension(resolveSize(used[0] + getPaddingRight(), widthMeasureSpec),
                resolveSize(used[1] + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingRight(), true);
    }

    /** Places the measured children within the right edge; returns the right and bottom reached. */
    private int[] flow(int right, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, maxX = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > getPaddingLeft() test stops a wrap before a line's first child. A child
            // wider than the row therefore still starts a line of its own and overflows, rather
            // than leaving an empty line above it.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            maxX = Math.max(maxX, x + w);
            // Gaps are read as raw pixels, so MATCH_PARENT or WRAP_CONTENT in these fields act as
            // gaps of -1 or -2.
            x += w + lp.width;
            // The vertical gap is part of the line height, so the bottom returned includes the gap
            // after the last line.
            lineHeight = Math.max(lineHeight, h + lp.height);
        }
        // Example: right edge 290, left padding 10, and three children 100 wide and 40 high with
        // gaps of 5. They sit at x 10 and 115, and the third wraps because 220 + 100 > 290. It
        // moves to x 10, 45 lower. maxX is 215 and the bottom is 45 below the start of that second
        // line.
        return new int[]{maxX, y + lineHeight};
    }
}
