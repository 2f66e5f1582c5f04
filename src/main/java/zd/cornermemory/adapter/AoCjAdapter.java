/*
 * List adapter that numbers a set of results and puts the best and worst ones in parentheses, the
 * way a trimmed average sets them aside. The constructor picks those two once, and getView then
 * only compares ids. A single DNF (status 2) is forced to be the worst result, and with two or
 * more DNFs nothing is marked.
 */
package zd.cornermemory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.utils.Statistics;

public class AoCjAdapter extends BaseAdapter {

    // 填充数据的list
    private List<Cj> cjs;
    // 上下文
    private Context mContext;
    // 用来导入布局
    private LayoutInflater mInflater;
    // DNF 多于一次
    private boolean isCount;
    // 最差一次成绩
    private Cj max;
    // 最好一次成绩
    private Cj min;

    public AoCjAdapter(Context context, List<Cj> cjs) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.cjs = cjs;
        int i = 0;
        List<Cj> temp = new ArrayList<>();
        // Counts DNFs while copying into temp, so the removal below leaves the caller's list
        // untouched.
        for (Cj cj : cjs) {
            if (cj.getStatus() == 2) {
                i++;
            }
            temp.add(cj);
        }

        // Example: with five results and one DNF, max is the DNF and min is the fastest of the
        // other four; with two DNFs isCount is true and min and max stay null.
        if (i > 1) {
            isCount = true;
        } else if (i == 1) {
            // 唯一的 DNF 视为最差成绩
            for (Cj c : temp) {
                if (c.getStatus() == 2) {
                    max = c;
                    break;
                }
            }
            // The DNF is dropped so the best result is chosen among the others. If it was the only
            // entry, there is no best.
            temp.remove(max);
            min = temp.isEmpty() ? null : Collections.min(temp);
            isCount = false;
        } else if (!cjs.isEmpty()) {
            // An empty list brackets nothing. The order comes from Cj's compareTo.
            min = Collections.min(cjs);
            max = Collections.max(cjs);
            isCount = false;
        }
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
        switch (cj.getStatus()) {
            case 1:
                time = time + "+";
                break;
            case 2:
                time = "DNF";
                break;
            default:
                break;
        }
        // Marks appear only when more than three results are shown and at most one of them is a
        // DNF; with three or fewer results none is marked.
        if (!isCount && cjs.size() > 3 && (cj.getId() == min.getId() || cj.getId() == max.getId()))
            time = "( " + time + " )";

        // Rows are numbered from 1, so the third row reads "3.  " followed by its time.
        holder.cj.setText((position + 1) + ".  " + time);
        holder.code.setText(code);
        return convertView;
    }

    final class ViewHolder {
        public TextView cj;
        public TextView code;
    }

}
