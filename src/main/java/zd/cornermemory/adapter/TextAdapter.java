/*
 * Single-choice list adapter that shows strings from either a List or an array and puts a check
 * mark on the row whose position equals selectedItem. When both sources are set, the List wins in
 * getCount, getItem and getView, so the array is read only while the List is null.
 */
package zd.cornermemory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zd.cornermemory.R;

public class TextAdapter extends BaseAdapter {

    // 填充数据的list
    private List<String> mListData;
    // 填充数据的array
    private String[] mArrayData;
    // 上下文
    private Context mContext;
    // 用来导入布局
    private LayoutInflater mInflater;
    // 被选中的item
    private int selectedItem;

    // 构造器
    public TextAdapter(Context context, String[] array, int selectItemID) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mArrayData = array;
        selectedItem = selectItemID;
    }

    // 设置listView的内容
    public void setData(List<String> data) {
        // Neither setter clears the other source or refreshes the view; callers must call
        // notifyDataSetChanged to show the change.
        mListData = data;
    }

    public void setData(String[] data) {
        mArrayData = data;
    }

    // 设置item被选中的状态
    public void setSelectItem(int selectIndex) {

        // An index outside the list, such as -1, leaves every row unchecked.
        selectedItem = selectIndex;
    }

    @Override
    public int getCount() {
        // Example: a List of 3 and an array of 5 give 3 rows; with no List the 5 array entries are
        // used, and with neither there are no rows.
        return mListData != null ? mListData.size() : (mArrayData != null ? mArrayData.length : 0);
    }

    @Override
    public Object getItem(int position) {
        return mListData != null ? mListData.get(position) : (mArrayData != null ? mArrayData[position] : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 获取自定义布局文件group_item.xml的视图
            holder = new ViewHolder();
            int resid = R.layout.group_item;
            convertView = mInflater.inflate(resid, null);

            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            holder.check = (ImageView) convertView.findViewById(R.id.check);

            convertView.setTag(holder);
        } else {
            // 重复使用已经存在的视图
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置文字
        if (mListData != null)
            holder.textView.setText(mListData.get(position));
        else
            holder.textView.setText(mArrayData[position]);
        // Both branches set the visibility because a recycled row may still carry the check from
        // another position.
        if (position == selectedItem) {
            // 代表选中的项目
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        return convertView;
    }

    final class ViewHolder {
        public ImageView check;
        public TextView textView;
    }
}
