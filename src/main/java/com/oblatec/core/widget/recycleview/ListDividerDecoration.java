/*
 * getItemOffsets reserves space before and after each item, and onDraw paints divider rectangles
 * into exactly that space. Both use the same before/after rules. Positions come from the adapter
 * and the total comes from the state's item count, so the last adapter item is recognised even
 * when it is off screen. Dividers go below the items of a vertical list and to the right of the
 * items of a horizontal one.
 */
package com.oblatec.core.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线: 画在相邻两项之间, 可选第一项之前、最后一项之后也画
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    /**
     * Thickness in pixels, used both as the reserved offset and as the depth of the drawn
     * rectangle.
     */
    private final int size;
    private final boolean vertical;
    private final boolean showFirst;
    private final boolean showLast;
    private final boolean skipHeader;
    private final Paint paint = new Paint();

    /**
     * 1px 浅灰分隔线, 首尾不画
     *
     * @param vertical true: 纵向列表(分隔线横着画在项的下面); false: 横向列表(画在项的右边)
     */
    public ListDividerDecoration(Context context, boolean vertical) {
        // This is 1 px whatever the screen density.
        this(context, 1, vertical, DEFAULT_COLOR, false, false, false);
    }

    /**
     * @param size       分隔线粗细(px)
     * @param vertical   true: 纵向列表; false: 横向列表
     * @param color      分隔线颜色
     * @param showFirst  第一项之前也画
     * @param showLast   最后一项之后也画
     * @param skipHeader 第一项(列表头)前后都不画
     */
    public ListDividerDecoration(Context context, int size, boolean vertical, int color,
                                 boolean showFirst, boolean showLast, boolean skipHeader) {
        this.size = size;
        this.vertical = vertical;
        this.showFirst = showFirst;
        this.showLast = showLast;
        this.skipHeader = skipHeader;
        paint.setColor(color);
    }

    /**
     * 第 position 项(共 count 项)之后是否画
     */
    private boolean after(int position, int count) {
        // The header gets nothing after it, even when it is the only item and showLast is set.
        if (skipHeader && position == 0) {
            return false;
        }
        // With 5 items and showLast false, positions 0 to 3 get a divider after them and position
        // 4 does not; a single item gets none.
        return position < count - 1 || showLast;
    }

    private boolean before(int position) {
        // Only position 0 can have a leading divider, and skipHeader overrides showFirst.
        return position == 0 && showFirst && !skipHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed may have no adapter position; they get no offsets and outRect is
        // left untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int start = before(position) ? size : 0;
        int end = after(position, count) ? size : 0;
        if (vertical) {
            // Vertical lists reserve space above and below each item; horizontal lists reserve it
            // left and right.
            outRect.set(0, start, 0, end);
        } else {
            outRect.set(start, 0, end, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        // Loops only over attached children, so dividers are drawn only for items currently laid
        // out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (vertical) {
                if (before(position)) {
                    // Fills the gap reserved above the first item, spanning the child's width.
                    c.drawRect(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop(), paint);
                }
                if (after(position, count)) {
                    // Fills the reserved strip from the child's bottom edge down by size pixels.
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
                }
            } else {
                if (before(position)) {
                    c.drawRect(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom(), paint);
                }
                if (after(position, count)) {
                    // The horizontal counterpart: a strip to the right of the child, the full
                    // height of the child.
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
                }
            }
        }
    }
}
