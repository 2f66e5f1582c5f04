/*
 * Draws a copy of a section header over the top of the list after the rows are drawn. Each draw
 * finds the nearest header at or above the first visible row and binds it through the adapter into
 * one reused view. The copy is drawn pushed up when the next visible header comes within its
 * height.
 */
package zd.cornermemory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：正在滚动经过的那一组的标题行固定画在顶部，下一组标题到来时把它顶上去。
 * 标题行由 SectionPinAdapter.isSection 判断。
 */
public class SectionPinListView extends ListView {
    private View pinnedView;
    /**
     * Reset to -1 on every draw, and left at -1 when no header is drawn.
     */
    int pinnedPosition = -1;

    public SectionPinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        pinnedPosition = -1;
        if (!(adapter instanceof SectionPinAdapter) || getChildCount() == 0) {
            return;
        }
        SectionPinAdapter sectionAdapter = (SectionPinAdapter) adapter;
        for (int i = first; i >= 0; i--) {
            if (sectionAdapter.isSection(i)) {
                pinnedPosition = i;
                break;
            }
        }
        if (pinnedPosition < 0) {
            return;
        }
        pinnedView = sectionAdapter.getView(pinnedPosition, pinnedView, this);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, getWidth(), pinnedView.getMeasuredHeight());
        int offset = 0;
        // 下一个标题行顶到固定标题时，固定标题随之上移
        for (int i = 1; i < getChildCount(); i++) {
            if (sectionAdapter.isSection(first + i)) {
                // With a 40 px pinned header and the next header's top at 25, the offset is -15
                // and the copy is drawn 15 px higher; with the top at 60 the offset is clamped to
                // 0.
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
