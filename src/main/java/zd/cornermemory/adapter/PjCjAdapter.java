/*
 * List adapter that shows a set of results numbered from 1, each with its code. Unlike AoCjAdapter
 * it marks no best or worst result, and a DNF keeps its recorded time, shown as "DNF (" followed
 * by the time and ")".
 */
package zd.cornermemory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.utils.Statistics;

public class PjCjAdapter extends BaseAdapter {

    // 填充数据的list
    private List<Cj> cjs;
    // 上下文
    private Context mContext;
    // 用来导入布局
    private LayoutInflater mInflater;

    public PjCjAdapter(Context context, List<Cj> cjs) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.cjs = cjs;
    }

    @Override
    public int getCount() {
        return cjs == null ? 0 : cjs.size();
    }

    @Override
    public Object getItem(int position) {
        return cjs == null ? null : cjs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so views are looked up only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            int resid = R.layout.pj_cj_item;
            convertView = mInflater.inflate(resid, null);

            holder.cj = (TextView) convertView.findViewById(R.id.sj);
            holder.code = (TextView) convertView.findViewById(R.id.code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cj cj = cjs.get(position);
        String code = cj.getCode();
        String time = Statistics.timeToString(cj.getSingTime().intValue());
        // Status 1 appends "+"; any status other than 1 or 2 shows the time unchanged.
        switch (cj.getStatus()) {
            case 1:
                time = time + "+";
                break;
            case 2:
                time = "DNF (" + time + ")";
                break;
            default:
                break;
        }
        // The number comes from the row position, so it follows list order, not any field of Cj.
        holder.cj.setText((position + 1) + ".  " + time);
        holder.code.setText(code);
        return convertView;
    }

    final class ViewHolder {
        public TextView cj;
        public TextView code;
    }

}
