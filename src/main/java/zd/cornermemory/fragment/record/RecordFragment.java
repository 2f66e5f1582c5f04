/*
 * Finds best results for the list of times stored under currentPos in the app's map and shows them
 * in a sectioned list: best singles, best means of 3, and best averages of 5 and 12. onCreateView
 * reads currentPos from the activity intent, binds a PinAdapter to mData, and queues a handler
 * message. The handler copies the stored list into cjList, fills the four result lists through
 * split and getAvgInt, rebuilds mData, and notifies the adapter. Tapping an entry opens
 * CjDetailActivity for a single, or AoDetailActivity for a 3, 5 or 12 window.
 */
package zd.cornermemory.fragment.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.adapter.PinAdapter;
import zd.cornermemory.bean.CjMap;
import zd.cornermemory.db.Cj;
import zd.cornermemory.ui.AoDetailActivity;
import zd.cornermemory.ui.CjDetailActivity;
import zd.cornermemory.view.SectionPinListView;

public class RecordFragment extends Fragment implements View.OnClickListener {
    /**
     * Key into App.getInstance().getAllCjMap(). It is read from the host activity's intent extras
     * and passed on to CjDetailActivity.
     */
    private int currentPos;
    private SectionPinListView sectionPinListView;
    /**
     * Flat rows for PinAdapter: a title CjMap before each nonempty group, then that group's
     * entries. It is cleared and refilled in place, so the adapter keeps the same list reference.
     */
    private List<CjMap> mData;
    private PinAdapter mAdapter;
    /**
     * Copy of the stored list. Windows kept by split are subList views over it.
     */
    private List<Cj> cjList;
    private List<Cj> sings;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The result lists are cleared before cjList changes, because their entries hold
            // subList views of cjList, and those views become unusable once cjList is structurally
            // modified.
            singMap.clear();
            mo3Map.clear();
            ao5Map.clear();
            ao12Map.clear();
            List<Cj> temp = App.getInstance().getAllCjMap().get(currentPos);
            // A missing entry for currentPos becomes an empty list, so every group ends up empty
            // and mData has no rows.
            if (temp == null) {
                temp = new ArrayList<>();
            }
            cjList.clear();
            cjList.addAll(temp);
            split(cjList, 3);
            split(cjList, 5);
            split(cjList, 12);
            // Status 2 marks a DNF in getAvgInt, so DNF times are left out of the singles.
            List<Cj> databaseSings = new ArrayList<>();
            for (Cj cj : cjList) {
                if (cj.getStatus() != 2) {
                    databaseSings.add(cj);
                }
            }
            sings = new ArrayList<>();
            // Keeps the first valid time, then each time strictly faster than the last one kept,
            // in list order. For example, 1500, 1600, 1200, 1300, 1100 keeps 1500, 1200, 1100;
            // ties are dropped.
            for (int i = 0; i < databaseSings.size(); i++) {
                Cj cj = databaseSings.get(i);
                if (i == 0) {
                    sings.add(cj);
                } else {
                    long time = cj.getSingTime();
                    long singTime = sings.get(sings.size() - 1).getSingTime();
                    if (time < singTime) {
                        sings.add(cj);
                    }
                }
            }
            Collections.sort(sings);
            Collections.sort(mo3Map);
            Collections.sort(ao5Map);
            Collections.sort(ao12Map);
            for (Cj cj : sings) {
                CjMap cjMap = new CjMap();
                // Each single is wrapped as a one-element CjMap, so the click handler sees size 1
                // and opens the single detail.
                cjMap.setAvg(cj.getSingTime().intValue());
                ArrayList<Cj> cjs = new ArrayList<>();
                cjs.add(cj);
                cjMap.setCjList(cjs);
                singMap.add(cjMap);
            }
            mData.clear();
            // A group gets its title row only when it has entries.
            if (singMap != null && singMap.size() > 0) {
                mData.add(new CjMap(getString(R.string.fast_1)));
                mData.addAll(singMap);
            }
            if (mo3Map != null && mo3Map.size() > 0) {
                mData.add(new CjMap(getString(R.string.fast_3)));
                mData.addAll(mo3Map);
            }
            if (ao5Map != null && ao5Map.size() > 0) {
                mData.add(new CjMap(getString(R.string.fast_5)));
                mData.addAll(ao5Map);
            }
            if (ao12Map != null && ao12Map.size() > 0) {
                mData.add(new CjMap(getString(R.string.fast_12)));
                mData.addAll(ao12Map);
            }
            // Null check guards a refresh that runs before the adapter has been created.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cj_jl, container, false);
        sectionPinListView = (SectionPinListView) view.findViewById(R.id.list);
        currentPos = getActivity().getIntent().getExtras().getInt("currentPos");
        mData = new ArrayList<>();
        cjList = new ArrayList<>();
        initData();
        mAdapter = new PinAdapter(getActivity(), mData);
        sectionPinListView.setAdapter(mAdapter);
        mAdapter.setOnClickItem(new PinAdapter.OnClickItem() {
            @Override
            public void onClick(int position) {
                // Position indexes mData, which includes the title rows.
                CjMap cjMap = mData.get(position);

                int size = cjMap.getCjList().size();
                if (size == 1) {
                    Intent intent = new Intent(getActivity(), CjDetailActivity.class);
                    Cj cj = cjMap.getCjList().get(0);
                    // p becomes the 1-based index of cj in cjList, matched by id. It stays 0 if no
                    // id matches.
                    int p = 0;
                    //算position
                    for (int i = 0; i < cjList.size(); i++) {
                        if (cj.getId() == cjList.get(i).getId()) {
                            p = i + 1;
                            break;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", cj);
                    bundle.putInt("position", p);
                    bundle.putInt("currentPos", currentPos);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // The window size picks the title. A size other than 1, 3, 5 or 12 opens
                    // nothing.
                    switch (size) {
                        case 3:
                            gotoAoDetail(getString(R.string.avg_3), cjMap.getCjList());
                            break;
                        case 5:
                            gotoAoDetail(getString(R.string.avg_5), cjMap.getCjList());
                            break;
                        case 12:
                            gotoAoDetail(getString(R.string.avg_12), cjMap.getCjList());
                            break;
                    }
                }
            }
        });
        return view;
    }

    public void initData() {

        // handleMessage never reads the what value. The message is queued on the handler's looper,
        // so when it runs on the same thread as onCreateView, the refresh happens after mAdapter
        // is set.
        mHandler.sendEmptyMessage(2);
    }


    private void gotoAoDetail(String titleStr, List<Cj> cjs) {
        Intent intent = new Intent(getActivity(), AoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleStr", titleStr);
        // The entries are copied into an ArrayList because putSerializable needs a Serializable
        // list, and subList views are not serializable.
        ArrayList<Cj> arrayList = new ArrayList<>();

        if (cjs != null) {

            for (Cj cj : cjs) {
                arrayList.add(cj);
            }

        }


        bundle.putSerializable("cj", arrayList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Filled by split and the handler. Each list holds only entries that beat the previously kept
     * one.
     */
    ArrayList<CjMap> singMap = new ArrayList<>();
    ArrayList<CjMap> mo3Map = new ArrayList<>();
    ArrayList<CjMap> ao5Map = new ArrayList<>();
    ArrayList<CjMap> ao12Map = new ArrayList<>();
    ArrayList<CjMap> countMap = new ArrayList<>();

    /**
     * @param len  每len个平均值
     */

    private void split(List<Cj> list, int len) {
        int size = list.size();

        for (int i = 0; i < size; i++) {
            // Only full windows are taken. With size 5 and len 3, windows start at 0, 1 and 2;
            // with size below len there are none. So the clamp in subList never shortens a window.
            if (i > size - len) {
                break;
            }
            List<Cj> subList = list.subList(i, i + len > size ? size : i + len);
            int avg = getAvgInt(subList);
            // getAvgInt returns 0 for a window too spoiled by DNFs, and such windows are skipped.
            if (avg == 0) {
                continue;
            }
            if (len == 3) {//mo3
                // Same progression rule as the singles: a window is kept only if its average is
                // strictly lower than the last kept average.
                if (mo3Map.size() == 0) {
                    mo3Map.add(new CjMap(avg, subList));

                } else {
                    int lastAvg = mo3Map.get(mo3Map.size() - 1).getAvg();
                    if (avg < lastAvg) {
                        mo3Map.add(new CjMap(avg, subList));
                    }
                }
            } else if (len == 5) {
                if (ao5Map.size() == 0) {
                    ao5Map.add(new CjMap(avg, subList));

                } else {
                    int lastAvg = ao5Map.get(ao5Map.size() - 1).getAvg();
                    if (avg < lastAvg) {
                        ao5Map.add(new CjMap(avg, subList));
                    }
                }
            } else if (len == 12) {
                if (ao12Map.size() == 0) {
                    ao12Map.add(new CjMap(avg, subList));

                } else {
                    int lastAvg = ao12Map.get(ao12Map.size() - 1).getAvg();
                    if (avg < lastAvg) {
                        ao12Map.add(new CjMap(avg, subList));
                    }
                }
            }

        }
    }


    private int getAvgInt(List<Cj> cjList) {


        List<Cj> tempList = new ArrayList<>();
        long avg = 0;
        int dnfCount = 0;
        Cj dnf = null;
        // The sum includes DNF times. The DNF branches below either discard the sum or recompute
        // it without the DNF.
        for (int i = 0; i < cjList.size(); i++) {
            Cj cj = cjList.get(i);
            if (cj.getStatus() == 2) {//dnf
                dnfCount++;
                dnf = cj;
            }
            avg += cj.getSingTime();
            tempList.add(cj);

        }

        // In a mean of 3, a single DNF spoils the whole window.
        if (cjList.size() == 3) {
            if (dnfCount > 0) {
                return 0;
            } else {
                long average = avg;
                // Divided as a double and then rounded: 1000, 1001, 1001 gives 1001.
                double round = Math.round((double) average / cjList.size());
                return (int) round;
            }
        } else {
            if (dnfCount == 0) {//没有dnf
                // Drops one fastest and one slowest time by Cj's natural ordering, then rounds the
                // mean of the rest. For example, 1000, 1200, 1100, 1500, 900 drops 900 and 1500,
                // giving 3300/3 = 1100.
                Cj min = Collections.min(tempList);
                Cj max = Collections.max(tempList);
                tempList.remove(min);
                tempList.remove(max);
                avg = 0;
                for (Cj c : tempList) {
                    avg += c.getSingTime();
                }
                avg = Math.round((double) avg / tempList.size());
                double round = Math.round(avg);
                return (int) round;
            } else if (dnfCount == 1) {
                // 去除dnf
                tempList.remove(dnf);
                Cj min = Collections.min(tempList);
                tempList.remove(min);
                avg = 0;
                for (Cj c : tempList) {
                    avg += c.getSingTime();
                }

                avg = Math.round((double) avg / tempList.size());
                double round = Math.round(avg);
                return (int) round;
            } else {
                // Two or more DNFs spoil an average of 5 or 12.
                return 0;
            }

        }
    }

}
