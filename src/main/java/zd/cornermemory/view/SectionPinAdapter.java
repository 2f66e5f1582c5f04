package zd.cornermemory.view;

import android.widget.BaseAdapter;

/**
 * 带分组型的ListView的Adapter
 */
public abstract class SectionPinAdapter extends BaseAdapter {

    /**
     * 判断是不是头部
     * @param position
     * @return
     */
    public abstract boolean isSection(int position);
}
