/*
 * Settings menu in which each of seven rows opens its own screen through a plain intent that
 * carries no extras. The rows are bound in onCreate, and onClick dispatches on the view id.
 * layout_1 and layout_3 both open HTMLActivity, so the two rows lead to the same screen with
 * identical input. The other rows open the buffer, sort, timer, read and picture screens.
 * setBackImage comes from BaseActivity and is called after the listeners are attached.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import zd.cornermemory.R;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layout_1, layout_2, layout_3, layout_4, layout_5, layout_6,layout_7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
        layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
        layout_5 = (RelativeLayout) findViewById(R.id.layout_5);
        layout_6 = (RelativeLayout) findViewById(R.id.layout_6);
        layout_7 = (RelativeLayout) findViewById(R.id.layout_7);
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        layout_4.setOnClickListener(this);
        layout_5.setOnClickListener(this);
        layout_6.setOnClickListener(this);
        layout_7.setOnClickListener(this);
        setBackImage();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids that do not match any case fall through with no action, and the intent is not used
        // outside its branch.
        switch (v.getId()) {
            case R.id.layout_1:
                intent = new Intent(mContext, HTMLActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_2:
                intent = new Intent(mContext, MotifyBufferActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_3:
                intent = new Intent(mContext, HTMLActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_4:
                intent = new Intent(mContext, MotifySortActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_5:
                intent = new Intent(mContext, TimerSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_6:
                intent = new Intent(mContext, MotifyReadActivity.class);
                startActivity(intent);
                break;
            case  R.id.layout_7:
                intent = new Intent(mContext, LxPicActivity.class);
                startActivity(intent);
                break;
        }
    }
}
