/*
 * Shows saved memory-and-operation results for one group of one type, read through the greenDAO
 * RememberCj table. onCreate calls initData(true), which reads the group and type from the
 * launching intent, sets the header label, loads matching records newest first into the list, and
 * calls setMinMax to fill the average and the two "best" rows. setMinMax keeps minCj and
 * rememberMinCj, which the summary rows pass to showTimeCj; that dialog can also delete a record
 * and recompute the summary. The session button opens a popup of groups, and picking one changes
 * currentPos and reruns initData(false) without rereading the intent.
 */
package zd.cornermemory.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import greendao.RememberCjDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.adapter.RememberCjAdapter;
import zd.cornermemory.adapter.TextAdapter;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.db.RememberCj;
import zd.cornermemory.utils.Statistics;

/**
 * 记忆和操作的成绩界面
 */
public class RemeberCjActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Popup size in pixels for 200dp, computed once in initData(true); for example, density 2.0
     * gives 400.
     */
    private int dip;
    /**
     * Records shown in the list, in descending date order; the adapter, the row click handler and
     * the delete handler all share this list.
     */
    private List<RememberCj> cjs;
    private RememberCjAdapter cjAdapter;
    private ListView listview;
    private RememberCjDao cjDao;
    private TextView group_text;
    /**
     * Group value stored on each record and used in the query; for type 0 it is one of -1, 3, 4,
     * 5, and for other types it equals the list index in the label array.
     */
    private int currentPos;
    private int type;//0 角 1 边 2 所有
    private TextView zpj;
    private TextView zpj_show;
    private TextView min_text;
    private TextView remember_min_text;
    private RelativeLayout min_layout;
    private RelativeLayout max_layout;
    private Button txt_sesname;
    //=======pop=======
    private PopupWindow popupWindow;
    private View popView;
    private ListView popListView;
    private String scr;

    /**
     * Popup item handler; for type 0 it maps positions 0..3 to groups -1, 3, 4, 5, the reverse of
     * the group-to-index switch in initData and onClick, so both must change together.
     */
    private AdapterView.OnItemClickListener listener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(type==0){
                switch (position){
                    case 0:
                        currentPos=-1;
                        break;
                    case 1:
                        currentPos=3;
                        break;
                    case 2:
                        currentPos=4;
                        break;
                    case 3:
                        currentPos=5;
                        break;
                }
            }
            else{
                currentPos=position;
            }
            // Rerun the query and summary for the new group; false keeps the intent values from
            // overwriting currentPos and type.
            initData(false);
            popupWindow.dismiss();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_cj);
        //设置GreenDao
        cjDao = GreenDaoManager.getInstance().getNewSession().getRememberCjDao();
        initViews();
        initData(true);
        setBackImage();
    }

    private void initData(boolean isFirst) {
        if(isFirst){
            //初始化数据
            currentPos = getIntent().getExtras().getInt("currentPos");
            type = getIntent().getExtras().getInt("type", 0);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            dip = Math.round(dm.density * 200);
        }

        int po = 0;
        String[] scr;
        //根据类别得到不同三阶数组
        if (type == 0) {
            // For type 0, a group outside -1, 3, 4, 5 leaves po at 0, so the first label is shown.
            switch (currentPos) {
                case -1:
                    po = 0;
                    break;
                case 3:
                    po = 1;
                    break;
                case 4:
                    po = 2;
                    break;
                case 5:
                    po = 3;
                    break;
            }
            scr = getResources().getStringArray(R.array.remember);
        } else if (type == 1) {
            po = currentPos;
            scr = getResources().getStringArray(R.array.remember_edge);
        } else {
            po = currentPos;
            scr = getResources().getStringArray(R.array.remember_all);
        }
        if (type == 0) {
            group_text.setText(scr[po]+getString(R.string.corner_d));
        } else if (type == 1) {
            group_text.setText(scr[po]+getString(R.string.edge_d));
        } else {
            // Type 2 shows one fixed label, so the array lookup above only picks po there to keep
            // the branches uniform.
            group_text.setText(getString(R.string.all_d));
        }
        //查询对应数据
        cjDao.detachAll();
        cjs = cjDao.queryBuilder().where(RememberCjDao.Properties.Group.eq(currentPos), RememberCjDao.Properties.Type.eq(type))
                .orderDesc(RememberCjDao.Properties.Date).list();
        if (cjs == null) {
            cjs = new ArrayList<>();
        }
        cjAdapter = new RememberCjAdapter(mContext, cjs);
        listview.setAdapter(cjAdapter);
        setMinMax();
        // Set again on every load; the handler reads the cjs field, so it always indexes the list
        // that is currently bound.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTimeCj(cjs.get(position));
            }
        });
    }

    private void initViews() {
        listview = (ListView) findViewById(R.id.listview);
        group_text = (TextView) findViewById(R.id.group_text);
        zpj = (TextView) findViewById(R.id.zpj);
        zpj_show = (TextView) findViewById(R.id.zpj_show);
        txt_sesname = (Button) findViewById(R.id.txt_sesname);
        min_text = (TextView) findViewById(R.id.min);
        remember_min_text = (TextView) findViewById(R.id.remember_min_text);
        min_layout = (RelativeLayout) findViewById(R.id.min_layout);
        max_layout = (RelativeLayout) findViewById(R.id.max_layout);
        min_layout.setOnClickListener(this);
        max_layout.setOnClickListener(this);
        txt_sesname.setOnClickListener(this);
    }


    /**
     * 计算最好的记录
     */
    private void setMinMax() {
        // Records with status 2 are left out of averages and bests but still counted in the total;
        // for example, 3 kept out of 5 shows 3/5 inside the bracket strings.
        List<RememberCj> cjList = new ArrayList<>();
        for (RememberCj rememberCj : cjs) {
            if (rememberCj.getStatus() != 2) {
                cjList.add(rememberCj);
            }
        }
        zpj.setText(getString(R.string.avg_all) + getString(R.string.left_k) + cjList.size() + "/" + cjs.size() + getString(R.string.right_k));
        long avg = 0, rememberCount = 0, opCount = 0;
        for (RememberCj rememberCj : cjList) {
            avg += rememberCj.getSingTime();
            rememberCount += rememberCj.getRememberTime();
            // Operation time is the total single time minus the remember time; for example, 30000
            // − 12000 gives 18000.
            int op = rememberCj.getSingTime() - rememberCj.getRememberTime();
            opCount += op;
        }
        // A zero sum covers an empty kept list, so getAvg never divides by zero; every field then
        // shows N/A and both bests become null, which disables the summary rows.
        if (avg != 0) {
            String avgStr = getAvg(cjList, avg);
            String rememberAvg = getAvg(cjList, rememberCount);
            String opCountAvg = getAvg(cjList, opCount);
            zpj_show.setText(avgStr + "  ( " + rememberAvg + " + " + opCountAvg + " )");
            // Uses RememberCj's own natural ordering, so the meaning of "best" depends on its
            // compareTo.
            minCj = Collections.min(cjList);
            min_text.setText(codeStr(minCj));
            List<Integer> remember = new ArrayList<>();
            for (RememberCj rememberCj : cjList) {
                remember.add(Integer.valueOf(rememberCj.getRememberTime()));
            }
            rememberMinCj = null;
            // Picks the first kept record with the smallest remember time; since the list is
            // newest first, a tie goes to the newer record.
            int minRemeber = (int) Collections.min(remember);
            for (RememberCj rememberCj : cjList) {
                if (rememberCj.getRememberTime() == minRemeber) {
                    rememberMinCj = rememberCj;
                    break;
                }
            }
            remember_min_text.setText(Statistics.timeToString(rememberMinCj.getRememberTime()));
        } else {
            zpj_show.setText("N/A");
            min_text.setText("N/A");
            remember_min_text.setText("N/A");
            minCj = null;
            rememberMinCj = null;
        }
    }

    private String getAvg(List<RememberCj> cjList, long avg) {
        // Rounds the mean half up before formatting; for example, a sum of 25 over 2 records gives
        // 12.5, which becomes 13.
        double average = (double) avg / cjList.size();
        return Statistics.timeToString((int) (Math.round(average)));
    }

    /**
     * Bests from the last setMinMax call, or null when there were no usable records; onClick
     * checks them before opening the dialog.
     */
    private RememberCj minCj, rememberMinCj;

    /**
     * Formats as "total  ( remember + operation )"; for a null record it returns an empty string.
     */
    private String codeStr(RememberCj cj) {
        String result = "";
        if (cj != null) {
            int singTime = cj.getSingTime();
            int rememberTime = cj.getRememberTime();
            int oppre = singTime - rememberTime;
            String singTimeStr = Statistics.timeToString(singTime);
            String rememberTimeStr = Statistics.timeToString(rememberTime);
            String oppreStr = Statistics.timeToString(oppre);
            result = result + singTimeStr + "  ( " + rememberTimeStr + " + " + oppreStr + " )";
        }
        return result;

    }

    /**
     * 显示成绩详情，可删除
     */
    private void showTimeCj(final RememberCj cj) {
        String timeStr = "";

        int mRememberTime = cj.getRememberTime();
        String rememberStr = Statistics.timeToString(mRememberTime);

        int time = cj.getSingTime();
        int opre = time - mRememberTime;
        String opreStr = Statistics.timeToString(opre);

        int error = cj.getErrorTime();
        String errorStr = Statistics.timeToString(error);
        // The shown time adds the error time to the single time; for example, 30000 + 2000 gives
        // 32000.
        int showTime = time + error;
        String showTimeStr = Statistics.timeToString(showTime);

        timeStr = timeStr + showTimeStr;
        // Any nonzero error time replaces the total with "DNF", but the breakdown still follows
        // and gets the error time as a third term.
        if (error != 0) {
            timeStr = "DNF";
        }
        timeStr = timeStr + "  ( " + rememberStr + " + " + opreStr;
        if (error != 0) {
            timeStr = timeStr + " + " + errorStr + " )";
        } else {
            timeStr = timeStr + " )";
        }
        long time1 = cj.getDate();
        String dateStr = Statistics.handleLongDate(time1, 0);
        String message;
        // Type 2 records carry both an edge code and a corner code, so both are shown; other types
        // show the single code.
        if (type == 2) {
            String edgeStr = showCode(splitInPairs(cj.getEdgeCode()));
            String cornerStr = showCode(splitInPairs(cj.getCode()));
            message = getString(R.string.edge_code) + edgeStr + "\n" + getString(R.string.corner_code) + cornerStr;
        } else {
            // Reuses the scr field only as scratch space for the formatted code.
            scr = cj.getCode();
            String[] code = splitInPairs(scr);
            scr = showCode(code);
            message = getString(R.string.bm_) + scr;
        }

        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.time) + timeStr)
                .setMessage(message + "\n" + "(" + dateStr + ")")
                .setCancelable(true)
                .setNegativeButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes from the database first, then from the bound list, then
                        // refreshes the adapter and recomputes the summary, so the best rows
                        // cannot point at the removed record.
                        cjDao.delete(cj);
                        cjs.remove(cj);
                        cjAdapter.notifyDataSetChanged();
                        setMinMax();
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_sesname:
                int resId =R.layout.pop_window;
                // The popup is rebuilt on each click, using the same group-to-index mapping and
                // label array as initData so that the current group is highlighted.
                popView = LayoutInflater.from(mContext).inflate(resId, null);
                popListView = (ListView) popView.findViewById(R.id.list);
                int po = 0;
                String[] scr;
                //根据类别得到不同三阶数组
                if (type == 0) {
                    switch (currentPos) {
                        case -1:
                            po = 0;
                            break;
                        case 3:
                            po = 1;
                            break;
                        case 4:
                            po = 2;
                            break;
                        case 5:
                            po = 3;
                            break;
                    }
                    scr = getResources().getStringArray(R.array.remember);
                } else if (type == 1) {
                    po = currentPos;
                    scr = getResources().getStringArray(R.array.remember_edge);
                } else {
                    po = currentPos;
                    scr = getResources().getStringArray(R.array.remember_all);
                }
                TextAdapter scrAdapter =new TextAdapter(mContext,scr,po);
                popListView.setAdapter(scrAdapter);
                popListView.setSelection(po);
                popListView.setOnItemClickListener(listener);
                // Width is dip, height is dip plus 80 pixels; true makes it focusable, so an
                // outside touch dismisses it.
                popupWindow = new PopupWindow(popView, dip, dip  + 80, true);
                Drawable drawable = getResources().getDrawable(R.drawable.choosearea_bg_mid);
                popupWindow.setBackgroundDrawable(drawable);
                popupWindow.setTouchable(true);
                // darkenBackground(0.5f) is called when the popup opens, and this listener calls
                // it with 1f on every dismiss, including the dismiss after an item pick.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        darkenBackground(1f);
                    }
                });
                // The x offset centres the popup under the button; for example, a 300px button and
                // a 400px popup give −50.
                popupWindow.showAsDropDown(v, (txt_sesname.getWidth() - popupWindow.getWidth()) / 2, 0);
                darkenBackground(0.5f);
                break;
            case R.id.min_layout:  //最好
                if(minCj!=null){
                    showTimeCj(minCj);
                }
                break;
            case R.id.max_layout:   //最优记忆
                if(rememberMinCj!=null){
                    showTimeCj(rememberMinCj);
                }
                break;
        }
    }

    /**
     * Appends each piece followed by a space, so ["AB","CD","E"] becomes "AB CD E " with a
     * trailing space.
     */
    private String showCode(String[] str) {
        String result = "";
        for (int i = 0; i < str.length; i++) {
            result = result + str[i];
            result = result + " ";
        }
        return result;
    }


    //切割字符串
    private String[] splitInPairs(String number) {
        int length = number.length();
        String[] str;
        // An odd length gets one extra slot for the last character; for example, "ABCDE" gives
        // group 2 and an array of 3 holding "AB", "CD", "E".
        int group = length / 2;
        if (length % 2 == 0) {
            str = new String[group];
        } else {
            str = new String[group + 1];
        }
        // With length 1, group is 0 and the loop never runs, so the single character is placed
        // here; an empty string yields an empty array.
        if (length == 1) {
            str[0] = number;
        }
        for (int i = 0, j = 0; i < group; i++,j=j+2) {
            str[i] = number.substring(j, j+2);
            // On the last pair of an odd-length string, the leftover final character fills the
            // extra slot.
            if (i == group-1 && 1 == length % 2) {
                str[i + 1] = number.substring(length - 1, length);
            }
        }
        return str;
    }
}
