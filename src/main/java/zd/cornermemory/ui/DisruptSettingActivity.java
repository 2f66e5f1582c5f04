/*
 * Edits the custom scramble settings kept in SPUtils. onCreate loads each stored value into its
 * view. save checks all six range fields, then writes every field and closes the page. RANGE_KEYS
 * with RANGE_IDS and CODE_KEYS with CODE_IDS are parallel arrays, so keys and view ids must stay
 * in the same order. Spinners store their selected position, and only is_dl_zb is stored as a
 * string.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

/**
 * 自定义打乱（第 12 种）设置：按范围或按编码生成，写入 TimerFragment.initDisrupt 读取的各项。
 * 范围写法："7"、"4-8"、"5+"、"6-"，留空为不限。
 */
public class DisruptSettingActivity extends BaseActivity {
    /**
     * Index i here pairs with index i of RANGE_IDS, so a new field must be added to both arrays at
     * the same position.
     */
    private static final String[] RANGE_KEYS = {"corner_code_length", "corner_fanse_count", "corner_xunhuan_count",
            "edge_code_length", "edge_fanse_count", "edge_xunhuan_count"};
    private static final int[] RANGE_IDS = {R.id.corner_code_length, R.id.corner_fanse_count, R.id.corner_xunhuan_count,
            R.id.edge_code_length, R.id.edge_fanse_count, R.id.edge_xunhuan_count};
    private static final String[] CODE_KEYS = {"corner_code", "corner_fanse", "edge_code", "edge_fanse"};
    private static final int[] CODE_IDS = {R.id.corner_code, R.id.corner_fanse, R.id.edge_code, R.id.edge_fanse};

    private RadioGroup mode;
    private Spinner corner_is_homing, edge_is_homing, is_parity, is_dl_zb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disrupt_setting);
        final SPUtils sp = SPUtils.getInstance();
        mode = (RadioGroup) findViewById(R.id.mode);
        // A stored dl_ms of 1 selects code mode; any other value selects range mode.
        mode.check(sp.getInt("dl_ms", 0) == 1 ? R.id.mode_code : R.id.mode_range);
        for (int i = 0; i < RANGE_KEYS.length; i++) {
            ((EditText) findViewById(RANGE_IDS[i])).setText(sp.getString(RANGE_KEYS[i], ""));
        }
        for (int i = 0; i < CODE_KEYS.length; i++) {
            ((EditText) findViewById(CODE_IDS[i])).setText(sp.getString(CODE_KEYS[i], ""));
        }
        corner_is_homing = spinner(R.id.corner_is_homing, R.array.choice, sp.getInt("corner_is_homing", 0));
        edge_is_homing = spinner(R.id.edge_is_homing, R.array.choice, sp.getInt("edge_is_homing", 0));
        is_parity = spinner(R.id.is_parity, R.array.choice, sp.getInt("is_parity", 0));
        // is_dl_zb is kept as a string, so it is parsed here and written back with String.valueOf
        // in save; a non-numeric stored value would make parseInt throw.
        is_dl_zb = spinner(R.id.is_dl_zb, R.array.dl_zb, Integer.parseInt(sp.getString("is_dl_zb", "0")));
        findViewById(R.id.rotate_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, RoatePicActivity.class));
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(sp);
            }
        });
        setBackImage();
    }

    private Spinner spinner(int id, int arrayId, int selection) {
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(mContext, R.layout.spinner_checked_text, getResources().getStringArray(arrayId)));
        // The stored position must be within the array's range; these positions are only ever
        // written from the same spinners in save.
        spinner.setSelection(selection);
        return spinner;
    }

    /**
     * Every range field is checked before anything is written, so one bad field leaves all stored
     * values unchanged.
     */
    private void save(SPUtils sp) {
        String[] ranges = new String[RANGE_KEYS.length];
        for (int i = 0; i < RANGE_KEYS.length; i++) {
            ranges[i] = ((EditText) findViewById(RANGE_IDS[i])).getText().toString().trim();
            // Accepts empty text, or one or two digits optionally followed by "+", "-", or "-" and
            // one or two more digits; for example, "12-15" and "5+" pass, while "123" and "4-8-9"
            // fail.
            if (!ranges[i].matches("(\\d{1,2}([+-]|-\\d{1,2})?)?")) {
                Toast.makeText(mContext, getString(R.string.range_error), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        for (int i = 0; i < RANGE_KEYS.length; i++) {
            sp.put(RANGE_KEYS[i], ranges[i]);
        }
        for (int i = 0; i < CODE_KEYS.length; i++) {
            // Code fields are trimmed and uppercased but not otherwise validated.
            sp.put(CODE_KEYS[i], ((EditText) findViewById(CODE_IDS[i])).getText().toString().trim().toUpperCase());
        }
        // Stored as 1 for code mode and 0 for range mode, matching the check in onCreate.
        sp.put("dl_ms", mode.getCheckedRadioButtonId() == R.id.mode_code ? 1 : 0);
        sp.put("corner_is_homing", corner_is_homing.getSelectedItemPosition());
        sp.put("edge_is_homing", edge_is_homing.getSelectedItemPosition());
        sp.put("is_parity", is_parity.getSelectedItemPosition());
        sp.put("is_dl_zb", String.valueOf(is_dl_zb.getSelectedItemPosition()));
        Toast.makeText(mContext, getString(R.string.saved), Toast.LENGTH_SHORT).show();
        // The page closes only after valid input has been saved; on a range error it stays open.
        finish();
    }
}
