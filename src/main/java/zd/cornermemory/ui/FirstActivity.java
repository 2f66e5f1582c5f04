/*
 * Consent gate: the continue link works only when the checkbox is ticked. It then sets the
 * is_first preference to false, opens MainActivity and finishes this screen. The agreement and
 * privacy links open their screens without changing any state.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

public class FirstActivity extends BaseActivity implements View.OnClickListener {

    private TextView to_main;
    private TextView yhxy;
    private TextView yszc;
    private CheckBox check;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        to_main = (TextView) findViewById(R.id.to_main);
        yhxy = (TextView) findViewById(R.id.yhxy);
        yszc = (TextView) findViewById(R.id.yszc);
        check = (CheckBox) findViewById(R.id.check);
        // Built once here and reused, so every tap on continue while the box is unticked shows the
        // same hint toast.
        toast = Toast.makeText(mContext, getString(R.string.check_first), Toast.LENGTH_SHORT);
        to_main.setOnClickListener(this);
        yhxy.setOnClickListener(this);
        yszc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_main:
                if (!check.isChecked()) {
                    toast.show();
                } else {
                    // Stored before navigating. finish() then drops this screen from the back
                    // stack, so Back from MainActivity does not return here.
                    SPUtils.getInstance().put("is_first", false);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            // These two links leave this screen in place, so Back from either page returns here.
            case R.id.yhxy:
                Intent intent1 = new Intent(mContext, AgreementActivity.class);
                startActivity(intent1);
                break;
            case R.id.yszc:
                Intent intent2 = new Intent(mContext, PrivacyActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
