/*
 * Shows one stored result and lets the user change its penalty, edit its remark, copy its scramble
 * or delete it. The result arrives as a serializable "bean", together with its list position and
 * currentPos. Each change is written through cjDao and copied onto the entry with the same id in
 * App's in-memory list for currentPos. Each edit then closes the screen and, after a 500 ms delay,
 * sends a "delete_cj" broadcast, which CjActivity listens for to reload its tabs. Status 0 is a
 * plain time, 1 is a +2 penalty stored by adding 2000 ms, and 2 is a DNF whose stored time is kept
 * without the penalty.
 */
package zd.cornermemory.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import greendao.CjDao;

import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.utils.Statistics;
import zd.cornermemory.utils.Utils;
import zd.cornermemory.view.CustomDialog;

public class CjDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView position_text,singtime,date,scrameble,no,add2,dnf,remark_text,copy,delete;
	private ImageView no_image,add2_image,dnf_image;
	private RelativeLayout remark_layout;
	/**
	 * Mirrors the status currently shown. Each penalty button uses it to know whether the 2000 ms
	 * is already included, and does nothing when its own status is already set.
	 */
	private int status = 0;
	private Cj cj;
	private int position;
	private EditText editText;
	private Toast copyToast;
	private View view;
	private CjDao cjDao;
	private int currentPos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_detail);
		cjDao = GreenDaoManager.getInstance().getNewSession().getCjDao();
		findViews();
		initData();
		setEvent();
		copyToast = Toast.makeText(mContext, getString(R.string.copied), Toast.LENGTH_SHORT);
		setBackImage();
	}

	private void setEvent() {
		no.setOnClickListener(this);
		add2.setOnClickListener(this);
		dnf.setOnClickListener(this);
		remark_layout.setOnClickListener(this);
		copy.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	private void initData() {
		hide();
		Bundle bundle = getIntent().getExtras();
		cj  = (Cj) bundle.getSerializable("bean");
		position = bundle.getInt("position");
		currentPos = bundle.getInt("currentPos");
		// position is only displayed, for example as "#5"; lookups in the list go by id instead.
		position_text.setText("#"+position);
		setTimeStr();
		String dateStr = Statistics.handleLongDate(cj.getDate(),0);
		date.setText(dateStr);
		scrameble.setText(cj.getCode());
		remark_text.setText(cj.getEtnote());
	}

	/**
	 * Turns on the indicator for the current status and sets the time text; callers clear the
	 * other indicators with hide first. The time gets a trailing "+" for status 1 and is wrapped
	 * as "DNF (...)" for status 2.
	 */
	private void setTimeStr(){
		int t = cj.getSingTime().intValue();
		String s = "";
		if(cj.getStatus() == 2){
			dnf_image.setVisibility(View.VISIBLE);
			s = "DNF (" + Statistics.timeToString(t) + ")";
		}else if(cj.getStatus() == 1){
			add2_image.setVisibility(View.VISIBLE);
			s = Statistics.timeToString(t)+"+";
		}else{
			no_image.setVisibility(View.VISIBLE);
			s = Statistics.timeToString(t);
		}
		status = cj.getStatus();
		singtime.setText(s);
	}
	
	
	
	private void findViews() {
		position_text = (TextView) findViewById(R.id.position_text);
		singtime = (TextView) findViewById(R.id.singtime);
		date = (TextView) findViewById(R.id.date);
		scrameble = (TextView) findViewById(R.id.scrameble);
		no = (TextView) findViewById(R.id.no);
		no_image = (ImageView) findViewById(R.id.no_image);
		add2 = (TextView) findViewById(R.id.add2);
		add2_image = (ImageView) findViewById(R.id.add2_image);
		dnf = (TextView) findViewById(R.id.dnf);
		dnf_image = (ImageView) findViewById(R.id.dnf_image);
		remark_layout = (RelativeLayout) findViewById(R.id.remark_layout);
		remark_text = (TextView) findViewById(R.id.remark_text);
		copy = (TextView) findViewById(R.id.copy);
		delete = (TextView) findViewById(R.id.delete);
	}
	
	private void hide(){
		no_image.setVisibility(View.GONE);
		add2_image.setVisibility(View.GONE);
		dnf_image.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent("update_cj");//更新
		switch (view.getId()) {
		case R.id.no:
			if(status != 0){
				hide();
				no_image.setVisibility(View.VISIBLE);
				cj.setStatus(0);
				// Only a +2 time carries the extra 2000 ms, so going from DNF to plain keeps the
				// stored time.
				if(status == 1){ //原为+2 时间减少
					long newTime = cj.getSingTime() - 2000;
					cj.setSingTime(newTime);
				} 
				// The in-memory list is patched too, because other screens such as
				// CjPjDetailActivity read results from it. The matching entry is found by id.
				List<Cj> list = App.getInstance().getAllCjMap().get(currentPos);
				long id = cj.getId();
				for(Cj c : list){
					long cid = c.getId();
					if(id == cid){
						c.setStatus(cj.getStatus());
						c.setSingTime(cj.getSingTime());
						break;
					}
				}
				setTimeStr();
				cjDao.update(cj);
				status = 0;
				//通知更新页面
				new Handler().postDelayed(new Runnable(){
				    public void run() {
						Intent intent = new Intent("delete_cj");
						sendBroadcast(intent);
					} 
				}, 500);
				finish();
			}
			break;
		case R.id.add2:
			if(status != 1){
				hide();
				add2_image.setVisibility(View.VISIBLE);
				cj.setStatus(1);
				//数据库时间单位是ms
				long newTime = cj.getSingTime() + 2000;
				cj.setSingTime(newTime);
				cjDao.update(cj);
				List<Cj> list = App.getInstance().getAllCjMap().get(currentPos);
				long id = cj.getId();
				for(Cj c : list){
					long cid = c.getId();
					if(id == cid){
						c.setStatus(cj.getStatus());
						c.setSingTime(cj.getSingTime());
						break;
					}
				}
				setTimeStr();
				status = 1;
				//通知更新页面
				new Handler().postDelayed(new Runnable(){
				    public void run() {
						Intent intent = new Intent("delete_cj");
						sendBroadcast(intent);
					} 
				}, 500);
				finish();
			}
			break;
		case R.id.dnf:
			if(status != 2){
				hide();
				dnf_image.setVisibility(View.VISIBLE);
				cj.setStatus(2);
				// DNF keeps the raw time, so a +2 result loses its penalty first, and the detail
				// text then shows DNF with that time.
				if(status == 1){
					long newTime = cj.getSingTime() - 2000;
					cj.setSingTime(newTime);
				}
				cjDao.update(cj);
				List<Cj> list = App.getInstance().getAllCjMap().get(currentPos);
				long id = cj.getId();
				for(Cj c : list){
					long cid = c.getId();
					if(id == cid){
						c.setStatus(cj.getStatus());
						c.setSingTime(cj.getSingTime());
						break;
					}
				}
				setTimeStr();
				status = 2;
				//通知更新页面
				new Handler().postDelayed(new Runnable(){
				    public void run() {
						Intent intent = new Intent("delete_cj");
						sendBroadcast(intent);
					} 
				}, 500);
				finish();
			}
			break;
		case R.id.remark_layout:
			inputRemark();
			break;
		case R.id.copy:
			// Above API 11 the content clipboard takes a ClipData; at API 11 and below the older
			// text clipboard is used.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			    android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			    clip.setPrimaryClip(ClipData.newPlainText("text", cj.getCode()));
			} else {
			    android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			    clip.setText(cj.getCode());
			}  
			copyToast.show();
			break;
		case R.id.delete:
			// Blocks a second tap from deleting again before the screen closes.
			if (isFastDoubleClick()) {
	            return;
	        }
			cjDao.delete(cj);
			List<Cj> list = App.getInstance().getAllCjMap().get(currentPos);
			long id = cj.getId();
			// Removing inside the for-each loop only works because the loop breaks right after,
			// before the iterator moves on.
			for(Cj c : list){
				if(c.getId() == id){
					list.remove(c);
					break;
				}
			}
			new Handler().postDelayed(new Runnable(){
			    public void run() {
					Intent intent = new Intent("delete_cj");
					sendBroadcast(intent);
				} 
			}, 500);
			finish();
			break;
		}
	}
	
	/**
	 * Builds a dialog around edit_remark_layout, filled in with the current remark and the cursor
	 * at its end. The positive button, labelled with R.string.cancel, only hides the keyboard. The
	 * negative one, labelled with R.string.have, saves the text to the database and the in-memory
	 * list, then closes the screen.
	 */
	private void inputRemark(){
		LayoutInflater factory = LayoutInflater.from(mContext);
		int layoutId = R.layout.edit_remark_layout;
		view = factory.inflate(layoutId, null);
		editText = (EditText) view.findViewById(R.id.edit_text);
		if (!TextUtils.isEmpty(cj.getEtnote())) {
			editText.setText(cj.getEtnote());
			editText.setSelection(cj.getEtnote().length());
		}
		new CustomDialog.Builder(mContext).setTitle(getString(R.string.noted)).setView(view).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.hideKeyboard(editText);
			}
		}).setNegativeButton(getString(R.string.have), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String remark = editText.getText().toString();
				// An empty entry clears the remark by storing an empty string.
				if(TextUtils.isEmpty(remark)){
					remark = "";
				}
				remark_text.setText(remark);
				cj.setEtnote(remark);
				cjDao.update(cj);
				List<Cj> list = App.getInstance().getAllCjMap().get(currentPos);
				long id = cj.getId();
				for(Cj c:list){
					long id2 = c.getId();
					if(id == id2){
						c.setEtnote(remark);
						break;
					}
				}
				Utils.hideKeyboard(editText);
				new Handler().postDelayed(new Runnable(){
				    public void run() {
						Intent intent = new Intent("delete_cj");
						sendBroadcast(intent);
					} 
				}, 500);
				finish();
				
			}
		}).show();
		// Called after show so the keyboard opens for the dialog's field.
		Utils.showKeyboard(editText);
	}

	/**
	 * Static, so the click window is shared by every instance of this screen and lasts while the
	 * process does.
	 */
	private static long lastClickTime = 0;
	private static final int TIME = 1000;

	/**
	 * Returns true when less than 1000 ms have passed since the last accepted call. Rejected calls
	 * leave lastClickTime unchanged, so after an accepted click at 5000 ms a tap at 5600 is
	 * rejected and one at 6100 passes. The first call passes because lastClickTime starts at 0.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
