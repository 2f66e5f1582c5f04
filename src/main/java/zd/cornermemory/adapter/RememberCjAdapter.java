/*
 * List adapter for memorisation results. Each row shows a time whose form depends on the status,
 * and the stored code cut into spaced pairs by splitInPairs and showCode. For type 2 rows the code
 * line shows both the edge code and the corner code, each after its resource label.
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
import zd.cornermemory.db.RememberCj;
import zd.cornermemory.utils.Statistics;

public class RememberCjAdapter extends BaseAdapter {

    // 填充数据的list
    private List<RememberCj> cjs;
    // 上下文
    private Context mContext;
    // 用来导入布局
    private LayoutInflater mInflater;

    public RememberCjAdapter(Context context, List<RememberCj> cjs) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            int resid = R.layout.remember_cj_item;
            convertView = mInflater.inflate(resid, null);

            holder.cj = (TextView) convertView.findViewById(R.id.sj);
            holder.code = (TextView) convertView.findViewById(R.id.code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RememberCj cj = cjs.get(position);
        String date = Statistics.handleLongDate(cj.getDate());
        String code = cj.getCode();

        code = showCode(splitInPairs(code));

        // This default text, singTime plus errorTime, is used only when the status is not 0, 1 or
        // 2.
        String time = Statistics.timeToString(cj.getSingTime() + cj.getErrorTime());
        switch (cj.getStatus()) {
            case 0:
                // For status 0, singTime is the whole time and rememberTime is a part of it;
                // errorTime is not shown.
                int timeTotal = cj.getSingTime();
                int rememberTime = cj.getRememberTime();
                // Example: singTime 30000 and rememberTime 12000 give opreTime 18000, so the row
                // reads the total followed by the two parts in parentheses.
                int opreTime = timeTotal - rememberTime;
                String timeTotalStr = Statistics.timeToString(timeTotal);
                String rememberTimeStr = Statistics.timeToString(rememberTime);
                String opreTimeStr = Statistics.timeToString(opreTime);
                time = timeTotalStr + "  ( " + rememberTimeStr + " + " + opreTimeStr + " )";
                break;
            case 1:
                // Status 1 shows singTime with "+" and leaves errorTime out.
                time = Statistics.timeToString(cj.getSingTime());
                time = time + "+";
                break;
            case 2:
                time = "DNF";
                break;
            default:
                break;
        }
        holder.cj.setText(time);
        int type = cj.getType();
        holder.code.setText("[" + date + "]   " + code);
        // Type 2 overwrites the corner-only text set just above; other types keep it.
        if (type == 2) {
            String edgeCode = mContext.getResources().getString(R.string.edge_code);
            String cornerCode = mContext.getResources().getString(R.string.corner_code);
            String re = edgeCode
                    + showCode(splitInPairs(cj.getEdgeCode()))
                    + cornerCode
                    + showCode(splitInPairs(cj.getCode()));
            holder.code.setText("[" + date + "]   " + re);
        }
        return convertView;
    }

    final class ViewHolder {
        public TextView cj;
        public TextView code;
    }

    //在每组编号后添加空格 以便好观察
    private String showCode(String[] array) {
        // Each group gets a trailing space, so ["AB", "CD"] becomes "AB CD " and an empty array
        // gives "".
        String result = "";
        for (int i = 0; i < array.length; i++) {
            result += array[i];
            result += " ";
        }
        return result;
    }

    // 将编号按两个字符一组拆分，奇数长度时最后一个字符单独成组
    private String[] splitInPairs(String code) {
        String[] result;
        // code must not be null. Example: "ABCDE" has length 5, so two full pairs are cut at
        // positions 0 and 2, and the array has a third slot for "E".
        int len1 = code.length();
        if (len1 % 2 == 0) {
            int len2 = len1 / 2;
            result = new String[len2];
            int len = len2;
            for (int i = 0, j = 0; i < len; i++, j = j + 2) {
                result[i] = code.substring(j, j + 2);
            }
        } else {
            int len2 = len1 / 2;
            result = new String[len2 + 1];
            int len = len2;
            for (int i = 0, j = 0; i < len; i++, j = j + 2) {
                result[i] = code.substring(j, j + 2);
            }
            // The lone last character fills the extra slot at index len2.
            result[len] = code.substring(len1 - 1, len1);
        }
        return result;
    }
}
