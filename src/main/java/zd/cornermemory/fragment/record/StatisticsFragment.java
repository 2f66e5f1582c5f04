/*
 * Shows statistics for one group of Cj records, picked by the "currentPos" int in the host
 * activity's intent: the overall mean, the best and worst single, the latest mo3/ao5/ao12 and the
 * best mo3/ao5/ao12 over every window. onCreateView binds the views and posts a message, and its
 * handler rebuilds the shared cjs list in descending id order, then runs setMinMax, setMo and
 * setMinMo. Those three fill the text views and the fields that onClick later reads. A record with
 * status 2 counts as a DNF throughout, and status 1 adds a "+" to a shown single. A tap opens a
 * detail screen only when the value behind that row exists.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.bean.CjMap;
import zd.cornermemory.db.Cj;
import zd.cornermemory.ui.AoDetailActivity;
import zd.cornermemory.ui.CjDetailActivity;
import zd.cornermemory.ui.CjPjDetailActivity;
import zd.cornermemory.utils.Statistics;

/**
 * 统计
 *
 */
public class StatisticsFragment extends Fragment implements View.OnClickListener {
    /**
     * Tappable rows; onClick routes each one by its view id.
     */
    private RelativeLayout min_layout,max_layout,pj_layout,
            mo3_layout,ao5_layout,ao12_layout,
            min_mo3_layout,min_ao5_layout,min_ao12_layout;
    private TextView group_text;
    private TextView zpj;//总平均
    private TextView zpj_show;//总平均
    private TextView min_text,max_text;//最小和最大的还原成绩
    private TextView mo3_show,ao5_show,ao12_show,//当前的平均成绩
                        min_mo3_show,min_ao5_show,min_ao12_show;//最小的平均成绩

    /**
     * Set by setMinMax and null when the overall mean is N/A; onClick treats null as "nothing to
     * open" for the best, worst and mean rows.
     */
    private Cj minCj,maxCj;//最小和最大的还原
    /**
     * Records of the current group, largest id first; every window, index and position in this
     * class refers to this order.
     */
    private List<Cj> cjs;

    /**
     * Used as the index into R.array.scr and as the key into App's record map, so it must be in
     * range for that string array.
     */
    private int currentPos;

    public StatisticsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.frag_cj_tj, container, false);

        initViews(view);
        // Loading goes through mHandler instead of running directly, so the views are filled on a
        // later pass of the message queue, after onCreateView has returned the view.
        initData();

        return view;
    }

    private void initViews(View v) {
        group_text= (TextView) v.findViewById(R.id.group_text);
        group_text= (TextView) v.findViewById(R.id.group_text);
        zpj= (TextView) v.findViewById(R.id.zpj);
        zpj_show= (TextView) v.findViewById(R.id.zpj_show);
        min_text= (TextView) v.findViewById(R.id.min);
        max_text= (TextView) v.findViewById(R.id.max);
        min_layout= (RelativeLayout) v.findViewById(R.id.min_layout);
        max_layout= (RelativeLayout) v.findViewById(R.id.max_layout);
        pj_layout= (RelativeLayout) v.findViewById(R.id.pj_layout);
        mo3_show= (TextView) v.findViewById(R.id.mo3_show);
        ao5_show= (TextView) v.findViewById(R.id.ao5_show);
        ao12_show= (TextView) v.findViewById(R.id.ao12_show);
        min_mo3_show= (TextView) v.findViewById(R.id.min_mo3_show);
        min_ao5_show= (TextView) v.findViewById(R.id.min_ao5_show);
        min_ao12_show= (TextView) v.findViewById(R.id.min_ao12_show);
        mo3_layout= (RelativeLayout) v.findViewById(R.id.mo3_layout);
        ao5_layout= (RelativeLayout) v.findViewById(R.id.ao5_layout);
        ao12_layout= (RelativeLayout) v.findViewById(R.id.ao12_layout);
        min_mo3_layout= (RelativeLayout) v.findViewById(R.id.min_mo3_layout);
        min_ao5_layout= (RelativeLayout) v.findViewById(R.id.min_ao5_layout);
        min_ao12_layout= (RelativeLayout) v.findViewById(R.id.min_ao12_layout);

        min_layout.setOnClickListener(this);
        max_layout.setOnClickListener(this);
        pj_layout.setOnClickListener(this);
        mo3_layout.setOnClickListener(this);
        ao5_layout.setOnClickListener(this);
        ao12_layout.setOnClickListener(this);
        min_mo3_layout.setOnClickListener(this);
        min_ao5_layout.setOnClickListener(this);
        min_ao12_layout.setOnClickListener(this);

    }

    public void initData(){
        // handleMessage never checks the message code, so any message sent to mHandler reloads
        // every statistic.
        mHandler.sendEmptyMessage(3);
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Built fresh on each message so repeated loads never pile up duplicate records.
            cjs=new ArrayList<>();

            // The host intent must carry extras; if the "currentPos" key is absent, getInt reads
            // it as 0.
            currentPos=getActivity().getIntent().getExtras().getInt("currentPos");

            String[] scr=getResources().getStringArray(R.array.scr);

            group_text.setText(scr[currentPos]);
            // A group with no entry in the map is treated as empty, which leaves every statistic
            // showing N/A.
            List<Cj> temp=App.getInstance().getAllCjMap().get(currentPos);
            if(temp==null)
                temp=new ArrayList<>();
            cjs.addAll(temp);

            // Largest id first, so the first three, five and twelve entries are the windows that
            // setMo reports as current.
            Collections.sort(cjs, new Comparator<Cj>() {
                @Override
                public int compare(Cj cj, Cj t1) {
                    return (int) (t1.getId()-cj.getId());
                }
            });
            //设置最小最大平均值
            setMinMax();

            setMo();//平均值：mo3,ao5,ao12;

            setMinMo();//历史最小平均值
        }
    };


    private int mPosition;
    private int mMinPosition,mMaxPosition;//最小和最大在集合中的索引
    /**
     * Fills the overall mean row, both single rows, and minCj, maxCj and their indexes in cjs.
     */
    private void setMinMax() {
        List<Cj> tempList=new ArrayList<>();
        final List<Cj> cjList=new ArrayList<>();

        tempList.addAll(cjs);

        // This ascending copy only feeds cjList; the indexes found later are looked up in cjs
        // instead.
        Collections.sort(tempList, new Comparator<Cj>() {
            @Override
            public int compare(Cj cj, Cj t1) {
                return (int) (cj.getId()-t1.getId());
            }
        });

        // DNFs are left out of the mean and out of the best and worst single.
        for(Cj cj:tempList){
            if(cj.getStatus()!=2)
                cjList.add(cj);
        }

        // The label shows counted records over all records; for example, 8 non-DNF out of 10 gives
        // "8/10" between the bracket strings.
        zpj.setText(getString(R.string.avg_all)+getString(R.string.left_k)+cjList.size()+"/"+cjs.size()+getString(R.string.right_k));
        long avg=0;

        for (Cj cj:cjList){
            avg+=cj.getSingTime();
        }

        // The sum is zero when every record is a DNF or the list is empty, and minCj and maxCj are
        // then cleared so their rows ignore taps.
        if(avg==0){
            zpj_show.setText("N/A");
            min_text.setText("N/A");
            max_text.setText("N/A");
            minCj=null;
            maxCj=null;
            return;
        }else{
            // Divided as a double and then rounded, so 5500 / 3 gives 1833.
            double avgDouble=(double) avg/cjList.size();
            String avgStr= Statistics.timeToString((int)Math.round(avgDouble));

            zpj_show.setText(avgStr);
        }



        // Best and worst follow Cj's natural ordering. Their index is searched by id in cjs
        // because gotoDetail reads from cjs, not from the ascending copy.
        minCj=Collections.min(cjList);
        long minId=minCj.getId();
        for(int i=0;i<cjs.size();i++){
            if(cjs.get(i).getId()==minId){
                mMinPosition=i;
                break;
            }
        }

        maxCj=Collections.max(cjList);
        long maxId=maxCj.getId();

        for(int i=0;i<cjs.size();i++){
            if(cjs.get(i).getId()==maxId){
                mMaxPosition=i;
                break;
            }
        }

        String minStr=Statistics.timeToString(minCj.getSingTime().intValue());
        // A status-1 record is shown with a trailing "+".
        minStr=minCj.getStatus()==1?minStr+"+":minStr;
        String maxStr=Statistics.timeToString(maxCj.getSingTime().intValue());
        maxStr=maxCj.getStatus()==1?maxStr+"+":maxStr;

        min_text.setText(minStr);
        max_text.setText(maxStr);
    }



    @Override
    public void onClick(View view) {
        // Each branch first checks that its data exists, so a row showing N/A or DNF opens
        // nothing.
        switch (view.getId()){
            case R.id.min_layout:
                if(minCj!=null)
                    gotoDetail(true);
                break;
            case R.id.max_layout:
                if(maxCj!=null)
                    gotoDetail(false);
                break;
            case R.id.pj_layout:
                // The mean row uses minCj as its flag, because minCj is null exactly when the
                // overall mean is N/A.
                if(minCj!=null)
                    gotoPj();
                break;
            case R.id.mo3_layout:
                if(mo3List.size()!=0){
                    gotoAoDetail(getString(R.string.current_3),mo3List);
                }
                break;
            case R.id.ao5_layout:
                if(ao5List.size()!=0){
                    gotoAoDetail(getString(R.string.current_5),ao5List);
                }
                break;
            case R.id.ao12_layout:
                if(ao12List.size()!=0){
                    gotoAoDetail(getString(R.string.current_12),ao12List);
                }
                break;
            case R.id.min_mo3_layout:
                if(minMo3Lists.size()!=0){
                    gotoAoDetail(getString(R.string.best_3),minMo3Lists);
                }
                break;
            case R.id.min_ao5_layout:
                if(minAo5Lists.size()!=0){
                    gotoAoDetail(getString(R.string.best_5),minAo5Lists);
                }
                break;
            case R.id.min_ao12_layout:
                if(minAo12Lists.size()!=0){
                    gotoAoDetail(getString(R.string.best_12),minAo12Lists);
                }
                break;
        }
    }

    //平均成绩列表
    private void gotoAoDetail(String titleStr,List<Cj> cjs){
        // Opens the list screen for one window of records under the given title.
        Intent intent=new Intent(getActivity(), AoDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("titleStr", titleStr);

        // The window is copied into an ArrayList because putSerializable needs a Serializable
        // type, and the source may be a subList view.
        ArrayList<Cj> arrayList=new ArrayList<>();
        for (Cj cj:cjs){
            arrayList.add(cj);
        }

        bundle.putSerializable("cj",arrayList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     *
     * @param isMin 如果true代表找最小的，false最大的
     */
    private void gotoDetail(boolean isMin){
        Intent intent = new Intent(getActivity(), CjDetailActivity.class);
        Bundle bundle=new Bundle();
        // The stored index points into cjs, which runs from largest id to smallest.
        mPosition=isMin?mMinPosition:mMaxPosition;
        bundle.putSerializable("bean", cjs.get(mPosition));
        // Turns the index into a count from the end: with 10 records, index 0 sends 10 and index 9
        // sends 1.
        bundle.putInt("position", cjs.size() - mPosition);
        bundle.putInt("currentPos", currentPos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void gotoPj(){
        Intent intent=new Intent(getActivity(), CjPjDetailActivity.class);
        // Only the group index is passed to this screen.
        intent.putExtra("currentPos",currentPos);
        startActivity(intent);
    }

    //历史最小平均值
    ArrayList<CjMap> mo3Map=new ArrayList<>();
    ArrayList<CjMap> ao5Map=new ArrayList<>();
    ArrayList<CjMap> ao12Map=new ArrayList<>();
    private String NA="N/A",DNF="DNF";
    /**
     * Fills the best mo3/ao5/ao12 rows and stores the winning windows for onClick.
     */
    private void setMinMo() {
        mo3Map.clear();
        ao12Map.clear();
        ao5Map.clear();

        // The default DNF stays when there are enough records but no window yields a nonzero
        // average; it becomes N/A when there are too few records, or the best average when one
        // exists.
        min_mo3_show.setText(DNF);
        min_ao5_show.setText(DNF);
        min_ao12_show.setText(DNF);

        if(cjs.size()<12){
            ao12Map.clear();
            min_ao12_show.setText(NA);
        }
        if(cjs.size()<5){
            ao5Map.clear();
            min_ao5_show.setText(NA);
        }
        if(cjs.size()<3){
            mo3Map.clear();
            min_mo3_show.setText(NA);
        }

        // Each length writes only to its own map, so the order of these calls does not change the
        // result.
        split(cjs,3);
        split(cjs,5);
        split(cjs,12);

        String minMo3Str;
        String minAo5Str;
        String minAo12Str;

        if(mo3Map.size()>0){
            minMo3Str=getString(mo3Map,3);
            min_mo3_show.setText(minMo3Str);
        }

        if(ao5Map.size()>0){
            minAo5Str=getString(ao5Map,5);
            min_ao5_show.setText(minAo5Str);
        }

        if(ao12Map.size()>0){
            minAo12Str=getString(ao12Map,12);
            min_ao12_show.setText(minAo12Str);
        }
    }

    private List<Cj> minMo3Lists=new ArrayList<>();
    private List<Cj> minAo5Lists=new ArrayList<>();
    private List<Cj> minAo12Lists=new ArrayList<>();
    /**
     * Picks the best window for size x, stores its records for onClick and returns its formatted
     * average.
     */
    private String getString(List<CjMap> map,int x){
        // Chooses by CjMap's natural ordering among the windows that split kept.
        CjMap cmap=Collections.min(map);

        if(cmap!=null){
            switch (x){
                case 3:
                    minMo3Lists=cmap.getCjList();
                    break;
                case 5:
                    minAo5Lists=cmap.getCjList();
                    break;
                case 12:
                    minAo12Lists=cmap.getCjList();
                    break;
            }
        }

        return getAvgStr(cmap==null?null:cmap.getCjList());
    }

    //根据List获取平均值，并以String类型返回
    private String getAvgStr(List<Cj> cjList){
        // Returns DNF when no window is available.
        if(cjList==null||cjList.size()==0){
            return DNF;
        }

        List<Cj> ao=new ArrayList<>();
        //去最值
        Cj maxCj=null;

        // Non-DNF records go to ao; maxCj ends up holding the last DNF found.
        for (Cj cj:cjList){
            if(cj.getStatus()!=2){
                ao.add(cj);
            }else
                maxCj=cj;
        }
        // With a DNF present, the DNF counts as the dropped worst, so only the best non-DNF record
        // is removed. Windows reach here with at most one DNF, because split skips windows whose
        // getAvgInt is 0.
        if(maxCj!=null){
            Cj minCj=Collections.min(ao);
            ao.remove(minCj);
        }else{
            Cj minCj=Collections.min(cjList);
            Cj maxCj2=Collections.max(cjList);
            // A window of three is a plain mean, so nothing is trimmed.
            if(cjList.size()!=3){
                ao.remove(minCj);
                ao.remove(maxCj2);
            }
        }

        long avg=0;
        for (Cj cj:ao){
            avg+=cj.getSingTime();
        }

        // For example, an ao5 of 1000, 2000, 3000, 4000, 9000 keeps 2000, 3000, 4000, giving
        // 9000/3 = 3000.
        double avgValue=(double) avg/ao.size();
        String avgStr= Statistics.timeToString((int) Math.round(avgValue));

        return avgStr;
    }


    //切割集合  mo3ao5和ao12需要分开
    private void split(List<Cj> list, int len) {
        // Empty input or a non-positive length adds nothing to any map.
        if (list == null || list.size() == 0 || len < 1) {
            return ;
        }

        int size =list.size();

        // Windows start at 0 through size-len. For example, 5 records with len 3 give starts 0, 1
        // and 2, so three windows.
        for (int i = 0; i < size; i++) {

            if (i > (size - len))
                break;
            // subList is a view backed by list, not a copy; the stored CjMap keeps that view.
            List<Cj> subList=list.subList(i, i+len>size?size:i + len);

            int avg=getAvgInt(subList);

            // An average of 0 marks a window that counts as DNF, so it is never kept as a
            // candidate best.
            if(avg==0)
                continue;

            // Because an average must be strictly lower to be kept, each map holds a falling
            // sequence of running bests, and ties keep the earlier window.
            if(len ==3){
                if(mo3Map.size()==0){
                    mo3Map.add(new CjMap(avg,subList));
                }else{
                    int lastAvg=mo3Map.get(mo3Map.size()-1).getAvg();
                    if(avg<lastAvg){
                        mo3Map.add(new CjMap(avg,subList));
                    }
                }
            }else if(len ==5){
                if(ao5Map.size()==0){
                    ao5Map.add(new CjMap(avg,subList));
                }else{
                    int lastAvg=ao5Map.get(ao5Map.size()-1).getAvg();
                    if(avg<lastAvg){
                        ao5Map.add(new CjMap(avg,subList));
                    }
                }
            }else if(len ==12){
                if(ao12Map.size()==0){
                    ao12Map.add(new CjMap(avg,subList));
                }else{
                    int lastAvg=ao12Map.get(ao12Map.size()-1).getAvg();
                    if(avg<lastAvg){
                        ao12Map.add(new CjMap(avg,subList));
                    }
                }
            }
        }
    }

    private List<Cj> mo3List=new ArrayList<>();
    private List<Cj> ao5List=new ArrayList<>();
    private List<Cj> ao12List=new ArrayList<>();
    /**
     * Fills the current mo3/ao5/ao12 rows from the first entries of cjs, and the lists that
     * onClick opens.
     */
    private void setMo() {
        mo3(cjs);
        ao5(cjs);
        ao12(cjs);
    }


    /*统计中的mo3显示规则：
  1.最近3次没有DNF时：直接显示平均值
  2.最近3次中有1-3次DNF时：显示DNF*/
    private void mo3(List<Cj> cjList) {
        mo3List.clear();
        if (cjList.size()<3) {
            mo3_show.setText(NA);
        } else {
            long i=0;
            int temp=0;
            for(int j=0;j<3;j++){
                Cj cj=cjList.get(j);

                if(cj.getStatus()!=2){
                    i=i+cj.getSingTime();
                    temp++;
                    mo3List.add(cj);
                }
            }

            if(temp==3){
                // Plain mean, rounded: 1000, 2000, 4000 gives 7000/3.0 = 2333.33, which rounds to
                // 2333.
                double k= Math.round(i/3.0);
                String kStr=Statistics.timeToString((int)k);
                mo3_show.setText(kStr);
            }else{
                // Cleared so that tapping a DNF row opens nothing.
                mo3List.clear();
                mo3_show.setText(DNF);
            }
        }
    }

    /**
     * Averages the first five records, dropping the best and the worst; a DNF counts as the worst.
     */
    private void ao5(List<Cj> cjList) {
        ao5List.clear();
        if (cjList.size()<5) {
            ao5_show.setText(NA);
        } else {
            int temp=0;
            Cj max=null;
            for(int i=0;i<5;i++){
                Cj cj=cjList.get(i);
                if(cj.getStatus()==2){
                    temp++;
                    max=cj;
                }
                ao5List.add(cj);
            }

            // Two or more DNFs make the whole average DNF, and the list is cleared so the row
            // ignores taps.
            if (temp>=2) {
                ao5List.clear();
                ao5_show.setText(DNF);
            } else if(temp==1){
                List<Cj> ao5=new ArrayList<>();
                for(Cj cj:ao5List){
                    // Compared by id, so only the DNF record itself is excluded.
                    if(cj.getId()!=max.getId()){
                        ao5.add(cj);
                    }
                }
                Cj min=Collections.min(ao5);
                ao5.remove(min);
                long time=0;
                for(Cj cj:ao5){
                    time+=cj.getSingTime();
                }

                double k= Math.round(time/3.0);
                String kStr=Statistics.timeToString((int)k);
                ao5_show.setText(kStr);
            }else{
                // With no DNF, the best and worst by Cj's ordering are removed, leaving three.
                List<Cj> ao5=new ArrayList<>();
                for(Cj cj:ao5List){
                    ao5.add(cj);
                }
                Cj min=Collections.min(ao5);
                Cj max2=Collections.max(ao5);

                ao5.remove(min);
                ao5.remove(max2);

                long time=0;
                for(Cj cj:ao5){
                    time+=cj.getSingTime();
                }

                double k= Math.round(time/3.0);
                String kStr=Statistics.timeToString((int)k);
                ao5_show.setText(kStr);
            }
        }
    }

    /**
     * Same rules as ao5 over the first twelve records; ten remain after trimming, hence the
     * division by 10.0.
     */
    private void ao12(List<Cj> cjList) {
        ao12List.clear();
        if (cjList.size()<12) {
            ao12_show.setText(NA);
        } else {
            int temp=0;
            Cj max=null;

            for(int i=0;i<12;i++){
                Cj cj=cjList.get(i);
                if(cj.getStatus()==2){
                    temp++;
                    max=cj;
                }
                ao12List.add(cj);
            }

            if (temp>=2) {
                ao12List.clear();
                ao12_show.setText(DNF);
            } else if(temp==1){
                List<Cj> ao12=new ArrayList<>();
                for(Cj cj:ao12List){
                    if(cj.getId()!=max.getId()){
                        ao12.add(cj);
                    }
                }
                Cj min=Collections.min(ao12);
                ao12.remove(min);

                long time=0;
                for(Cj cj:ao12){
                    time+=cj.getSingTime();
                }

                double k= Math.round(time/10.0);
                String kStr=Statistics.timeToString((int)k);
                ao12_show.setText(kStr);
            }else{
                List<Cj> ao12=new ArrayList<>();
                for(Cj cj:ao12List){
                    ao12.add(cj);
                }
                Cj min=Collections.min(ao12);
                Cj max2=Collections.max(ao12);

                ao12.remove(min);
                ao12.remove(max2);

                long time=0;
                for(Cj cj:ao12){
                    time+=cj.getSingTime();
                }

                double k= Math.round(time/10.0);
                String kStr=Statistics.timeToString((int)k);
                ao12_show.setText(kStr);
            }
        }
    }

    /**
     * Returns a window's rounded average, or 0 when the window counts as DNF; split relies on 0 as
     * that marker.
     */
    private int getAvgInt(List<Cj> cjList){
        List<Cj> tempList=new ArrayList<>();
        long timeCount=0;
        int dnfCount=0;//dnf个数
        int avg=0;
        Cj max=null;

        // The total also includes DNF times, but it is only used in the three-record branch, and
        // that branch returns 0 whenever a DNF is present.
        for(int i=0;i<cjList.size();i++){
            Cj cj=cjList.get(i);
            if(cj.getStatus()==2){
                dnfCount++;
                max=cj;
            }
            timeCount+=cj.getSingTime();
            tempList.add(cj);
        }

        //1.提交的记录为3次，mo3型
        if(cjList.size()==3){
            double k;
            if(dnfCount>0){
                avg=0;
            }else{
                // For example, 1500, 1500, 2000 gives 5000/3 = 1666.67, which rounds to 1667.
                k= Math.round((double) timeCount/cjList.size());
                avg= (int)k;
            }
        }else{
            //2.ao5&ao12型
            if(dnfCount==0){
                // Trimmed mean: drop the best and worst by Cj's ordering and average the rest, so
                // twelve records leave ten.
                Cj min=Collections.min(tempList);
                max=Collections.max(tempList);

                tempList.remove(min);
                tempList.remove(max);

                long time=0;
                for(Cj c:tempList){
                    time+=c.getSingTime();
                }

                double k= Math.round((double) time/tempList.size());
                avg=(int)k;
            }
            else{
                //1个dnf
                if(dnfCount==1){
                    //去掉dnf
                    tempList.remove(max);
                    // After the DNF is removed, the best is dropped as well, so five records leave
                    // three.
                    Cj min=Collections.min(tempList);
                    tempList.remove(min);
                    long time=0;
                    for(Cj c:tempList){
                        time+=c.getSingTime();
                    }

                    double k= Math.round((double) time/tempList.size());
                    avg=(int) k;
                }
            }
        }

        // Stays 0 for a window of three with any DNF, or a longer window with two or more DNFs.
        return avg;
    }
}
