/*
 * RecyclerView adapter for the full result history. Each row shows the time, with "+" added for
 * status 1 or "DNF" in its place for status 2, and any note appended in brackets, next to the date
 * and code. Taps and the swipe menu's delete button are passed to an OnClickItem listener by row
 * position; the adapter removes nothing itself.
 */
package zd.cornermemory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.utils.Statistics;
import zd.cornermemory.view.SwipeMenuLayout;

public class CjAdapter extends RecyclerView.Adapter<CjAdapter.VH> {

    // 填充数据的list
    private List<Cj> cjs;
    // 上下文
    private Context mContext;
    // 用来导入布局
    private LayoutInflater mInflater;

    public CjAdapter(Context context, List<Cj> cjs) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so items the listener removes from it disappear
        // at the next refresh.
        this.cjs = cjs;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        Cj cj = cjs.get(position);
        String date = Statistics.handleLongDate(cj.getDate());
        String code = cj.getCode();
        // Used as is unless the status is 1 or 2.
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
        // Example: a note "x" turns "DNF" into "DNF [x]"; an empty or null note adds nothing.
        if (!TextUtils.isEmpty(cj.getEtnote())) {
            time += " [" + cj.getEtnote() + "]";
        }

        holder.cj.setText(time);
        holder.code.setText("[" + date + "] " + code);
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItem != null)
                    onClickItem.onClick(position);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the button does nothing, not even close the menu.
                if (onClickItem != null) {
                    // The listener runs first, so its change to the list is in place before the
                    // menu closes and every row is rebound.
                    onClickItem.onDelete(position);
                    holder.swipe_all.quickClose();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cjs == null ? 0 : cjs.size();
    }

    /**
     * Callback for row events; both methods receive the adapter position the row was bound with.
     */
    public interface OnClickItem {
        void onClick(int position);

        void onDelete(int position);
    }

    private OnClickItem onClickItem;

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /**
     * Looks up the row's views once, at creation, so binding only sets text and listeners.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public TextView cj;
        public TextView code;
        public RelativeLayout item_layout;
        public Button btnDelete;
        public SwipeMenuLayout swipe_all;

        public VH(View v) {
            super(v);
            cj = (TextView) v.findViewById(R.id.sj);
            code = (TextView) v.findViewById(R.id.code);
            item_layout = (RelativeLayout) v.findViewById(R.id.item_layout);
            btnDelete = (Button) v.findViewById(R.id.btnDelete);
            swipe_all = (SwipeMenuLayout) v.findViewById(R.id.swipe_all);
        }
    }
}
