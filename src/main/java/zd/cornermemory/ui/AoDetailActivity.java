/*
 * Shows the results of one average in a list and sums them up in three labels: best, worst, and
 * the mean with its standard deviation. The caller passes the results as a serializable list under
 * "cj" and the heading under "titleStr". initData binds the list to the adapter, then setDevition
 * applies the counting rules, where status 2 marks a DNF. The results left after trimming feed
 * both the rounded mean and σ, which is printed in seconds with two decimals.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import greendao.CjDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.adapter.AoCjAdapter;
import zd.cornermemory.db.Cj;
import zd.cornermemory.utils.Statistics;

public class AoDetailActivity extends BaseActivity {
	private TextView zpj,min,max;
	private TextView position_text;
	private ListView listview;
	private RelativeLayout zpj_layout;
	private View zpj_line;
	private AoCjAdapter mAdapter;
	private List<Cj> cjs;
	private CjDao cjDao;
	private String avgStr;
	private String titleStr;
	private Cj minCj,maxCj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ao_detail);
		findViews();
		initData();
		setEvent();
		setBackImage();
	}
	private void setEvent() {
	}
	private void initData() {
		titleStr = getIntent().getExtras().getString("titleStr");
		position_text.setText(titleStr);
		cjs = (List<Cj>) getIntent().getExtras().getSerializable("cj");
		// A missing list becomes an empty one, so the adapter and setDevition still work, and
		// setDevition then leaves the labels untouched.
		if(cjs == null || cjs.size() == 0){
			cjs = new ArrayList<Cj>();
		}
		mAdapter = new AoCjAdapter(mContext, cjs);
		listview.setAdapter(mAdapter);
		// The mean row is shown first, and setDevition hides it again when the whole average
		// counts as a DNF.
		zpj_layout.setVisibility(View.VISIBLE);
		zpj_line.setVisibility(View.VISIBLE);
		setDevition(cjs);
	}
	private void findViews() {
		zpj = (TextView) findViewById(R.id.zpj);
		min = (TextView) findViewById(R.id.min);
		max = (TextView) findViewById(R.id.max);
		zpj_layout = (RelativeLayout) findViewById(R.id.zpj_layout);
		zpj_line = findViewById(R.id.zpj_line);
		position_text = (TextView) findViewById(R.id.position_text);
		listview = (ListView) findViewById(R.id.listview);
	}
	private void setDevition(List<Cj> cjs) {
		// Nothing to show for an empty list.
		if(cjs.size() == 0){
			return;
		}
		List<Cj> list = new ArrayList<>();
		Cj maxCj = null;
		int number = 0;
		// Non-DNF results go into list, while DNFs are only counted, with the last one seen kept
		// as the worst result.
		for(Cj cj : cjs){
			if(cj.getStatus() != 2){
				list.add(cj);
			}else{
				number ++;
				maxCj = cj;
			}
		}
		// Two or more DNFs, or one among three results or fewer, make the whole average DNF, so
		// the mean row is hidden.
		if(number > 1 || (number == 1 && cjs.size() <= 3)){
			//超过1个dnf直接显示dnf
			zpj_layout.setVisibility(View.GONE);
			zpj_line.setVisibility(View.GONE);
			max.setText("DNF");
			// The best shown is the best non-DNF result by Cj's natural ordering, or DNF when
			// every result is one.
			if(list.size() > 0){
				Cj minCj = Collections.min(list);
				min.setText(Statistics.timeToString(minCj.getSingTime().intValue()));
			}else{
				min.setText("DNF");
			}
		}else{
			Cj minCj;
			// With exactly one DNF among more than three, the DNF is already outside list and
			// stands as the worst, so only the best is dropped.
			if(maxCj != null){ //dnf只去最小值
				minCj = Collections.min(list);  
				list.remove(minCj);  
			}else{//没有dnf去掉一个最大 一个最小  3次成绩忽略此处
				// Without DNFs, list holds the same results as cjs. For five results the best and
				// worst are dropped and the middle three averaged, while for exactly three all of
				// them count.
				minCj = Collections.min(cjs);
				maxCj = Collections.max(cjs);
				if(cjs.size() != 3){
					list.remove(minCj);
					list.remove(maxCj);
				}
			}
			long sum = 0;
			for(Cj cj:list){
				sum += cj.getSingTime();
			}
			// Divided as a double, so a sum of 10001 over 3 rounds to 3334 ms.
			double avgDouble = (double) sum / list.size();    //平均值  
	        long avgLong = Math.round(avgDouble);  
	        String avgStr = Statistics.timeToString((int) avgLong);
	        //set view
	        min.setText(Statistics.timeToString(minCj.getSingTime().intValue()));
	        String maxStr = "";
	        if(maxCj.getStatus() == 2){
	        	maxStr = "DNF";
	        }else{
	        	maxStr = Statistics.timeToString(maxCj.getSingTime().intValue());
	        }
	        max.setText(maxStr);
	        
	        //设置标准差
	        long dev = 0;  
	        // Squared deviations are taken from the rounded mean. The long division below
	        // truncates before the square root, so a dev of 5 over three results (divisor 2) gives
	        // a variance of 2 and σ of about 1.41 ms before the change to seconds.
	        for (Cj UnitLong : list) {  
	            long value = UnitLong.getSingTime();  
	            dev += (value - avgLong) * (value - avgLong);  
	        }  
	        //只剩一个成绩时避免除数为0
	        double devition = dev / (list.size() - 1 <= 0 ? 1 : list.size() - 1);  
	        devition = Math.sqrt(devition);  
	        double sigma = devition/1000;  
	        DecimalFormat dfs = new DecimalFormat("######0.00");  
	        zpj.setText(avgStr+"(σ = "+dfs.format(sigma)+")");
		}
	}

}
