/*
 * Hosts three result tabs (time, statistics, record) as fragments in one container and keeps them
 * in step with edits made elsewhere. Each fragment is created the first time its tab is selected
 * and added under the tag "0", "1" or "2". After that it is only hidden or shown, so it keeps its
 * state between switches. A receiver registered in onStart for "update_cj" and "delete_cj" calls
 * initData on each fragment that exists, which is how CjDetailActivity's broadcasts refresh the
 * tabs. The extra button opens GraphicActivity with the same currentPos and title.
 */
package zd.cornermemory.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zd.cornermemory.R;
import zd.cornermemory.fragment.record.RecordFragment;
import zd.cornermemory.fragment.record.StatisticsFragment;
import zd.cornermemory.fragment.record.TimeFragment;

public class CjActivity extends BaseActivity implements View.OnClickListener {
	private Button txt_tj;
	private TextView tab1,tab2,tab3;
	/**
	 * Index of the selected tab, 0 to 2, read through getCurrentTab. onClick sets it only after
	 * selectTab has run.
	 */
	private int currentTab = 0 ;
	private int currentPos;
	private String titleStr;
	
	private TimeFragment mFrag1; //时间
	private StatisticsFragment mFrag2; //统计
	private RecordFragment mFrag3; //记录
	
	/**
	 * Only fragments already created are refreshed; tabs that have not been opened yet are
	 * skipped.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mFrag1 != null){
				mFrag1.initData();
			}
			if(mFrag2 != null){
				mFrag2.initData();
			}
			if(mFrag3 != null){
				mFrag3.initData();
			}
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		//注册广播  删除、修改后刷新界面
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_cj");
		filter.addAction("delete_cj");
		registerReceiver(receiver, filter);
	}
	public int getCurrentTab(){
		return currentTab;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onStart, so the receiver stays active until the activity
		// is destroyed.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj);
		txt_tj = (Button) findViewById(R.id.txt_tj);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab3 = (TextView) findViewById(R.id.tab3);
		txt_tj.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);

		// currentPos must be present in the extras and indexes the R.array.scr string array for
		// the title, so it has to fall within that array.
		currentPos = getIntent().getExtras().getInt("currentPos");
		
		String[] scr = getResources().getStringArray(R.array.scr);
		titleStr = scr[currentPos];
		// The first tab is selected at start, and currentTab keeps its default of 0 to match.
		selectTab(0);
		setBackImage();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab1:
			selectTab(0);
			currentTab = 0;
			break;
		case R.id.tab2:
			selectTab(1);
			currentTab = 1;
			break;
		case R.id.tab3:
			selectTab(2);
			currentTab = 2;
			break;
		case R.id.txt_tj:
			Intent intent = new Intent(mContext, GraphicActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("currentPos", currentPos);
			bundle.putString("title", titleStr);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		
	}
	private void selectTab(int i){
		// Order matters here: every tab background is reset and every existing fragment hidden
		// before the chosen tab is highlighted and its fragment added or shown, so only that one
		// is visible after commit.
		reset();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// After recreation the manager has restored the tabs; they are found again by tag.
		if (mFrag1 == null) mFrag1 = (TimeFragment) fm.findFragmentByTag("0");
		if (mFrag2 == null) mFrag2 = (StatisticsFragment) fm.findFragmentByTag("1");
		if (mFrag3 == null) mFrag3 = (RecordFragment) fm.findFragmentByTag("2");
		hideFragments(transaction);
		switch (i) {
		case 0:
			tab1.setBackgroundResource(R.drawable.cj_tab_pressed_bg);
			if (mFrag1 == null){
				mFrag1 = new TimeFragment();
				transaction.add(R.id.id_content, mFrag1, "0");
			}else {
				transaction.show(mFrag1);
			}
			break;
		case 1:
			tab2.setBackgroundResource(R.drawable.cj_tab_pressed_bg);
			if(mFrag2 == null){
				mFrag2 = new StatisticsFragment();
				transaction.add(R.id.id_content, mFrag2, "1");
			}else{
				transaction.show(mFrag2);
			}
			break;
		case 2:
			tab3.setBackgroundResource(R.drawable.cj_tab_pressed_bg);
			if(mFrag3 == null){
				mFrag3 = new RecordFragment();
				transaction.add(R.id.id_content, mFrag3, "2");
			}else{
				transaction.show(mFrag3);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}
	private void reset(){
		tab1.setBackgroundResource(R.color.cj_tab_color);
		tab2.setBackgroundResource(R.color.cj_tab_color);
		tab3.setBackgroundResource(R.color.cj_tab_color);
	}
	
	/**
	 * Null fragments are skipped, because a tab that was never selected has no fragment to hide.
	 */
	private void hideFragments(FragmentTransaction transaction){
		if(mFrag1 != null){
			transaction.hide(mFrag1);
		}
		if(mFrag2 != null){
			transaction.hide(mFrag2);
		}
		if(mFrag3 != null){
			transaction.hide(mFrag3);
		}
	}
	
}
