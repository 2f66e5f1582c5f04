/*
 * Feeds a list of CjMap entries to a sectioned list view. Entries with a title name render as
 * section headers; the rest render as one row showing an average time and the individual results
 * behind it. A click on a result row passes its position to the OnClickItem listener given to
 * setOnClickItem, while header rows take no clicks.
 */
package zd.cornermemory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.bean.CjMap;
import zd.cornermemory.db.Cj;
import zd.cornermemory.utils.Statistics;
import zd.cornermemory.view.SectionPinAdapter;

/**
 * 记录列表：标题行（CjMap(String)）显示标题，其余行显示平均成绩和组成它的各次成绩。
 */
public class PinAdapter extends SectionPinAdapter {
    private final List<CjMap> mData;
    private final LayoutInflater mInflater;

    public PinAdapter(Context context, List<CjMap> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public boolean isSection(int position) {
        // The bounds check lets callers ask about any position, including ones outside the list,
        // and get false.
        return position >= 0 && position < mData.size() && mData.get(position).getTitleName() != null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so each branch below resets the visibility, background and click
            // listener that the other kind of row may have left on this view.
            convertView = mInflater.inflate(R.layout.pj_cj_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.sj);
        TextView times = (TextView) convertView.findViewById(R.id.code);
        CjMap cjMap = mData.get(position);
        if (isSection(position)) {
            title.setText(cjMap.getTitleName());
            times.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.color.cj_tab_color);
            convertView.setOnClickListener(null);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Cj cj : cjMap.getCjList()) {
                String time = Statistics.timeToString(cj.getSingTime().intValue());
                // Status 2 shows DNF instead of the time, status 1 adds a plus sign after the
                // time, and any other status shows the plain time. Entries are joined by a comma
                // and a space, as in t1, t2+, DNF.
                sb.append(sb.length() > 0 ? ", " : "").append(cj.getStatus() == 2 ? "DNF" : (cj.getStatus() == 1 ? time + "+" : time));
            }
            title.setText(Statistics.timeToString(cjMap.getAvg()));
            times.setText(sb.toString());
            times.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(android.R.color.white);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after the view was
                    // built still gets clicks.
                    if (onClickItem != null) {
                        onClickItem.onClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnClickItem {
        void onClick(int position);
    }

    private OnClickItem onClickItem;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
