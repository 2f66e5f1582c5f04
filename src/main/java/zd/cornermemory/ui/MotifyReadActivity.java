/*
 * Loads READ_FANSE into a two-button radio group and writes it back on every change, with true
 * meaning read in. It also wires the help and back buttons.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

/**
 * 翻色读法：原地翻色块读入编码（两个编码一组），或单独列出
 */
public class MotifyReadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_read);
        RadioGroup group = (RadioGroup) findViewById(R.id.read_group);
        // check() runs before the listener is set, so restoring the stored value does not trigger
        // a write.
        group.check(SPUtils.getInstance().getBoolean("READ_FANSE", false) ? R.id.read_in : R.id.read_apart);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                SPUtils.getInstance().put("READ_FANSE", checkedId == R.id.read_in);
            }
        });
        MotifyBufferActivity.setHelpLink(this);
        setBackImage();
    }
}
