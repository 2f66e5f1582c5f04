/*
 * Shows the timing records (Cj) of one group, chosen by the "currentPos" extra of the host
 * activity's intent, under a header with the overall average, fastest and slowest time. Records
 * come from App's in-memory map keyed by group and are copied into cjs, newest first by id. The
 * Handler message rebuilds cjs and creates the adapter once, and setMinMax recomputes the header
 * from cjs. Deleting one record or the whole group removes it from the GreenDao table, the cached
 * map and cjs, then refreshes the header and broadcasts "delete_cj".
 */
package zd.cornermemory.fragment.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import greendao.CjDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.adapter.CjAdapter;
import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.ui.CjDetailActivity;
import zd.cornermemory.ui.CjPjDetailActivity;
import zd.cornermemory.ui.GraphicActivity;
import zd.cornermemory.utils.Statistics;

/**
 * 成绩Fragment
 */

public class TimeFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rv;
    private TextView group_text, delete_text;
    private TextView zpj, zpj_show, min_text, max_text;
    private RelativeLayout min_layout, max_layout, pj_layout; //最小，最大，平均
    /**
     * currentPos is the group index read from the intent on every refresh; mPosition is the
     * 1-based position last sent to the detail screen.
     */
    private int currentPos, mPosition;
    /**
     * The adapter holds this same list, so it is changed in place with clear/addAll/remove and
     * never reassigned.
     */
    private List<Cj> cjs;
    private CjDao cjDao;
    private int mMinPosition, mMaxPosition;
    private CjAdapter cjAdapter;
    /**
     * Both are null when no counted record has a time; the min, max and average click handlers
     * check this before opening a screen.
     */
    private Cj minCj, maxCj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cj, container, false);
        cjDao = GreenDaoManager.getInstance().getNewSession().getCjDao();
        cjs = new ArrayList<>();
        initViews(view);
        // Only posts a message, so the list is filled when the main looper handles it, after this
        // view has been returned.
        initData();
        return view;
    }

    /**
     * Can be called again to reload the list; later calls reuse the existing adapter.
     */
    public void initData() {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 主数据更新
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentPos = getActivity().getIntent().getExtras().getInt("currentPos");
            String[] scr = getResources().getStringArray(R.array.scr);
            // The group title is the entry of R.array.scr at the group index.
            group_text.setText(scr[currentPos]);
            List<Cj> cjss = App.getInstance().getAllCjMap().get(currentPos);
            // A group with no cache entry is shown as empty, so the header falls back to N/A.
            if (cjss == null) {
                cjss = new ArrayList<>();
            }
            cjs.clear();
            cjs.addAll(cjss);
            // Sorts by descending id so the newest record is on top, e.g. ids 1, 3, 2 become 3, 2,
            // 1.
            Collections.sort(cjs, new Comparator<Cj>() {
                @Override
                public int compare(Cj cj, Cj t1) {
                    return (int) (t1.getId() - cj.getId());
                }
            });
            // The layout manager, adapter and item callbacks are set up on the first message only;
            // later messages just notify the adapter.
            if (cjAdapter == null) {
                rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                cjAdapter = new CjAdapter(getActivity(), cjs);
                rv.setAdapter(cjAdapter);
                cjAdapter.setOnClickItem(new CjAdapter.OnClickItem() {

                    @Override
                    public void onClick(int i) {
                        Intent intent = new Intent(getActivity(), CjDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", cjs.get(i));
                        // Counts from the oldest record: with 5 records the top row (i = 0) is
                        // number 5 and the bottom row is number 1.
                        bundle.putInt("position", cjs.size() - i);
                        bundle.putInt("currentPos", currentPos);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    // Deletes in this order: database row, cached map entry, then the displayed
                    // row.
                    @Override
                    public void onDelete(int i) {
                        //更新一列的数据，更新最小最大平均
                        cjDao.delete(cjs.get(i));
                        //删除缓存
                        List<Cj> mapList = App.getInstance().getAllCjMap().get(currentPos);
                        // Must run before cjs.remove(i), because after that index i points at a
                        // different record.
                        mapList.remove(cjs.get(i));
                        cjs.remove(i);
                        setMinMax();
                        Intent intent = new Intent("delete_cj");
                        // Lets other screens listening for "delete_cj" refresh their data.
                        getActivity().sendBroadcast(intent);
                    }
                });
            }
            // Runs on every refresh so the header always matches cjs.
            setMinMax();
            if (cjAdapter != null) {
                // The adapter shares cjs, so only a notify is needed after its contents change.
                cjAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initViews(View v) {
        //listview
        rv = (RecyclerView) v.findViewById(R.id.listview);
        group_text = (TextView) v.findViewById(R.id.group_text);
        zpj = (TextView) v.findViewById(R.id.zpj);
        zpj_show = (TextView) v.findViewById(R.id.zpj_show);
        min_text = (TextView) v.findViewById(R.id.min);
        max_text = (TextView) v.findViewById(R.id.max);
        min_layout = (RelativeLayout) v.findViewById(R.id.min_layout);
        max_layout = (RelativeLayout) v.findViewById(R.id.max_layout);
        pj_layout = (RelativeLayout) v.findViewById(R.id.pj_layout);
        delete_text = (TextView) v.findViewById(R.id.delete_text);
        min_layout.setOnClickListener(this);
        max_layout.setOnClickListener(this);
        pj_layout.setOnClickListener(this);
        delete_text.setOnClickListener(this);
    }

    /**
     * 设置总平均、最小、最大的显示数据
     */
    private void setMinMax() {
        //排序，升序
        List<Cj> tempList = new ArrayList<>();
        // Holds the records in ascending id order, leaving out any with status 2; only these count
        // toward the average, min and max.
        final List<Cj> cjList = new ArrayList<>();
        tempList.addAll(cjs);
        Collections.sort(tempList, new Comparator<Cj>() {
            @Override
            public int compare(Cj cj, Cj t1) {
                return (int) (cj.getId() - t1.getId());
            }
        });
        for (Cj cj : tempList) {
            if (cj.getStatus() != 2) {
                cjList.add(cj);
            }
        }
        // Shows counted over total records, e.g. 4 counted out of 5 gives "4/5" between the
        // bracket strings from resources.
        zpj.setText(getString(R.string.avg_all) + getString(R.string.left_k) + cjList.size() + "/" + cjs.size() + getString(R.string.right_k));
        long avg = 0;
        for (Cj cj : cjList) {
            avg += cj.getSingTime();
        }
        // A zero sum covers the case of no counted records, so no division by a zero size happens
        // below.
        if (avg == 0) {
            zpj_show.setText("N/A");
            min_text.setText("N/A");
            max_text.setText("N/A");
            minCj = null;
            maxCj = null;
        } else {
            // Divided as a double and then rounded: a sum of 2001 over 2 gives 1001.
            double avgTime = (double) avg / cjList.size();
            // The rounded average is cast to int before being formatted by
            // Statistics.timeToString.
            String avgStr = Statistics.timeToString((int) Math.round(avgTime));
            zpj_show.setText(avgStr);
            // Uses Cj's own ordering; cjList cannot be empty here because its sum is not zero.
            minCj = Collections.min(cjList);
            maxCj = Collections.max(cjList);
            String minStr = Statistics.timeToString(minCj.getSingTime().intValue());
            // A status 1 record is shown with a "+" after its time, for both min and max.
            if (minCj.getStatus() == 1) {
                minStr = minStr + "+";
            }
            String maxStr = Statistics.timeToString(maxCj.getSingTime().intValue());
            if (maxCj.getStatus() == 1) {
                maxStr = maxStr + "+";
            }
            min_text.setText(minStr);
            max_text.setText(maxStr);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the statistics screen for this group, passing the index and the title shown in
            // group_text.
            case R.id.txt_tj://统计， 单独类型的统计
                Intent intent = new Intent(getActivity(), GraphicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("currentPos", currentPos);
                bundle.putString("title", group_text.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.min_layout://最小
                if (minCj != null) {
                    gotoDetail(true);
                }
                break;
            case R.id.max_layout://最大
                if (maxCj != null) {
                    gotoDetail(false);
                }
                break;
            case R.id.delete_text://删除当前分组的全部记录
                // The dialog cannot be dismissed by back or outside taps; only confirm deletes.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.alert))
                        .setMessage(getString(R.string.sure_delete))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Queries the database by group rather than using cjs, so every
                                // stored row of the group is removed, in one transaction.
                                List<Cj> l = cjDao.queryBuilder().where(CjDao.Properties.Group.eq(currentPos)).list();
                                cjDao.deleteInTx(l);
                                //删除缓存
                                List<Cj> mapList = App.getInstance().getAllCjMap().get(currentPos);
                                // The group may have no cache entry, hence the null check before
                                // clearing.
                                if (mapList != null) {
                                    mapList.clear();
                                }
                                cjs.clear();
                                // With cjs empty the header shows N/A and minCj/maxCj become null.
                                setMinMax();
                                Intent intent = new Intent("delete_cj");
                                getActivity().sendBroadcast(intent);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.pj_layout://平均
                // Opens the average details only when a counted time exists, using minCj as the
                // indicator.
                if (minCj != null) {
                    gotoPj();
                }
                break;
        }
    }

    /**
     * 最大最小时间
     * isMin: true 最小 false 最大
     */
    private void gotoDetail(boolean isMin) {
        Intent intent = new Intent(getActivity(), CjDetailActivity.class);
        Bundle b = new Bundle();
        if (isMin) {
            b.putSerializable("bean", minCj);
            // The record is found in cjs by id and numbered as in the list click (size minus
            // index), so both paths give the detail screen the same number; if no id matches, the
            // previous position stays.
            long minId = minCj.getId();
            for (int i = 0; i < cjs.size(); i++) {
                long currentId = cjs.get(i).getId();
                if (currentId == minId) {
                    mMinPosition = cjs.size() - i;
                    break;
                }
            }
            mPosition = mMinPosition;
        } else {
            b.putSerializable("bean", maxCj);
            long maxId = maxCj.getId();
            for (int i = 0; i < cjs.size(); i++) {
                long currentId = cjs.get(i).getId();
                if (currentId == maxId) {
                    mMaxPosition = cjs.size() - i;
                    break;
                }
            }
            mPosition = mMaxPosition;
        }
        b.putInt("position", mPosition);
        b.putInt("currentPos", currentPos);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 平均成绩信息
     */
    private void gotoPj() {
        // The average screen gets only the group index and works out its own data from it.
        Intent intent = new Intent(getActivity(), CjPjDetailActivity.class);
        intent.putExtra("currentPos", currentPos);
        startActivity(intent);
    }

}
