/*
 * Lists every stored result for currentPos and shows their best, worst, and mean with σ. initData
 * takes the list from App's in-memory map, sorts it by id and hands it to the adapter. setMinMax
 * then works only on results whose status is not 2, the DNF status.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.adapter.PjCjAdapter;
import zd.cornermemory.db.Cj;
import zd.cornermemory.utils.Statistics;

public class CjPjDetailActivity extends BaseActivity {
	private TextView zpj,min,max;
	private ListView listview;
	private PjCjAdapter mAdapter;
	private List<Cj> cjs;
	private int currentPos;
	private Cj minCj,maxCj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_pj_detail);
		currentPos = getIntent().getExtras().getInt("currentPos");
		findViews();
		initData();
		setEvent();
		setBackImage();
	}

	private void setEvent() {
	}

	private void initData() {
		cjs = App.getInstance().getAllCjMap().get(currentPos);
		if(cjs == null){
			cjs = new ArrayList<Cj>();
		}
		// The sort reorders the list held in App's map itself, so that shared list stays in id
		// order afterwards.
		Collections.sort(cjs, new Comparator<Cj>() {
			@Override
			public int compare(Cj cj1, Cj cj2) {
				return (int) (cj1.getId()-cj2.getId());
			}
		});
		mAdapter = new PjCjAdapter(mContext, cjs);
		listview.setAdapter(mAdapter);
		setMinMax();
	}

	private void findViews() {
		zpj = (TextView) findViewById(R.id.zpj);
		min = (TextView) findViewById(R.id.min);
		max = (TextView) findViewById(R.id.max);
		listview = (ListView) findViewById(R.id.listview);
	}
	
	private void setMinMax() {
		List<Cj> cjs2 = new ArrayList<Cj>();
		for(Cj cj:cjs){
			if(cj.getStatus() != 2){
				cjs2.add(cj);
			}
		}
		long sum = 0;
		for(Cj cj:cjs2){
			sum+=cj.getSingTime();
		}
		// A zero sum also covers the case with no non-DNF results, and then each label shows N/A.
		if(sum == 0){ //没有有效成绩
			zpj.setText("N/A");
			min.setText("N/A");
			max.setText("N/A");
			minCj = null;  
			maxCj = null;
		}else{
			long size = cjs2.size();
			// Divided as a double, so three times summing 10001 ms give 3334.
			double avgDouble = (double) sum/size;
			long avg = Math.round(avgDouble);
			
			String avgStr = Statistics.timeToString((int) avg);
			zpj.setText(avgStr);
	        //set view
			minCj = Collections.min(cjs2);  
			maxCj = Collections.max(cjs2);  
	        min.setText(Statistics.timeToString(minCj.getSingTime().intValue()));
	        max.setText(Statistics.timeToString(maxCj.getSingTime().intValue()));
	        
	        //设置标准差
	        long dev = 0;  
	        for (Cj c : cjs2) {  
	            long value = c.getSingTime();  
	            dev += (value - avg) * (value - avg);  
	        }  
	        // The sample divisor n − 1 is raised to 1 for a single result, which then gets σ 0.00.
	        // The long division truncates the variance before the square root, and σ is shown in
	        // seconds.
	        int count = cjs2.size() - 1 <= 0 ? 1 : cjs2.size() - 1; //避免除数为0
	        double devition = dev / count;  
	        devition = Math.sqrt(devition);  
	        double sigma = devition/1000;  
	        DecimalFormat dfs = new DecimalFormat("######0.00");  
	        // Replaces the plain mean set above with the mean followed by σ.
	        zpj.setText(avgStr+"(σ = "+dfs.format(sigma)+")");  
		}
	}

}
