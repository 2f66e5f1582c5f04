/*
 * Shows and edits four timer switches and a sound choice, all stored through SPUtils. onCreate
 * finds the views, fills the spinner from the timer_s string array, restores and saves its
 * position under timer_sound, then calls initData to paint each switch from its stored value.
 * onClick flips the tapped setting, repaints its image through setSwitchOn and then sends a
 * broadcast with action notify_timer. Three switches are stored as the strings "0" and "1", while
 * the status switch is stored as a boolean.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

/**
 * 计时器设置
 */

public class TimerSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Switch images for is_input, is_show_cj, is_long and status_is_open; each shows switch_on or
     * switch_off, as set by setSwitchOn.
     */
    private ImageView input_ib;
    /**
     * Sound choice; its selected position is stored as timer_sound.
     */
    private Spinner sound_sp;
    private ImageView cj_ib, cj_long;
    private ImageView show_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_setting);

        input_ib = (ImageView) findViewById(R.id.input_ib);
        sound_sp = (Spinner) findViewById(R.id.sound_sp);
        cj_ib = (ImageView) findViewById(R.id.cj_ib);
        cj_long = (ImageView) findViewById(R.id.cj_long);
        show_status = (ImageView) findViewById(R.id.show_status);

        // The spinner lists the array entries in order, so the stored timer_sound value is a
        // position in this array.
        String[] sounds = getResources().getStringArray(R.array.timer_s);
        List<String> cornerList = new ArrayList<>();
        for (int i = 0; i < sounds.length; i++) {
            cornerList.add(sounds[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                mContext, R.layout.spinner_checked_text, cornerList);
        sound_sp.setAdapter(adapter);

        // Restored before the listener is attached; default 0 selects the first entry when nothing
        // was stored.
        final int index = SPUtils.getInstance().getInt("timer_sound", 0);
        sound_sp.setSelection(index);

        // Saves each selected position under timer_sound; a callback for the restored position
        // just writes the same index back.
        sound_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SPUtils.getInstance().put("timer_sound", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // initData paints the switch views, so they must already be found.
        initData();

        input_ib.setOnClickListener(this);
        cj_ib.setOnClickListener(this);
        cj_long.setOnClickListener(this);
        show_status.setOnClickListener(this);
        setBackImage();
    }

    /**
     * Seeds a missing or empty string flag with its default (is_input "0", is_show_cj "1", is_long
     * "0") so the toggles in onClick start from a known value, then paints each switch. A stored
     * value other than "0" or "1" matches no case and leaves the image as the layout set it.
     */
    private void initData() {
        String isInputStr = SPUtils.getInstance().getString("is_input");
        if(TextUtils.isEmpty(isInputStr)){
            SPUtils.getInstance().put("is_input", "0");
            isInputStr = "0";
        }
        String isShowCjStr = SPUtils.getInstance().getString("is_show_cj");
        if(TextUtils.isEmpty(isShowCjStr)){
            SPUtils.getInstance().put("is_show_cj", "1");
            isShowCjStr = "1";
        }
        String isLongStr = SPUtils.getInstance().getString("is_long");
        if(TextUtils.isEmpty(isLongStr)){
            SPUtils.getInstance().put("is_long", "0");
            isLongStr = "0";
        }
        switch (isInputStr){
            case "0":
                setSwitchOn(input_ib, false);
                break;
            case "1":
                setSwitchOn(input_ib, true);
                break;
        }
        switch (isShowCjStr){
            case "0":
                setSwitchOn(cj_ib, false);
                break;
            case "1":
                setSwitchOn(cj_ib, true);
                break;
        }
        switch (isLongStr){
            case "0":
                setSwitchOn(cj_long, false);
                break;
            case "1":
                setSwitchOn(cj_long, true);
                break;
        }

        // status_is_open is a boolean with default false, not a string flag, and nothing is
        // written back for it here.
        boolean isShowStatus = SPUtils.getInstance().getBoolean("status_is_open", false);
        if(isShowStatus){
            setSwitchOn(show_status, true);
        }else{
            setSwitchOn(show_status, false);
        }
    }

    /**
     * Only swaps the drawable; callers write the preference themselves.
     */
    private void setSwitchOn(ImageView bt, boolean isOn) {
        if (isOn) {
            bt.setImageResource(R.drawable.switch_on);
        } else {
            bt.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * The same Intent is built up front and sent by whichever case runs; a view id outside the
     * switch sends nothing. Each case writes the new value, repaints the image and then
     * broadcasts.
     */
    @Override
    public void onClick(View view) {
        Intent broadcast = new Intent("notify_timer");
        switch (view.getId()) {
            case R.id.input_ib:
                String isInputStr = SPUtils.getInstance().getString("is_input");
                // An empty flag counts as off and becomes "1". Otherwise "0" becomes "1" with
                // switch_on and "1" becomes "0" with switch_off; any other string changes nothing,
                // but the broadcast is still sent.
                if(TextUtils.isEmpty(isInputStr)){
                    SPUtils.getInstance().put("is_input", "1");
                    setSwitchOn(input_ib, true);
                }else{
                    switch (isInputStr){
                        case "0":
                            SPUtils.getInstance().put("is_input", "1");
                            setSwitchOn(input_ib, true);
                            break;
                        case "1":
                            SPUtils.getInstance().put("is_input", "0");
                            setSwitchOn(input_ib, false);
                            break;
                    }
                }
                // The broadcast carries no extras; only the notify_timer action signals that a
                // timer setting changed.
                sendBroadcast(broadcast);
                break;
            case R.id.cj_ib:
                String isShowCjStr = SPUtils.getInstance().getString("is_show_cj");
                // Same toggle as is_input: empty turns on, "0" and "1" swap.
                if(TextUtils.isEmpty(isShowCjStr)){
                    SPUtils.getInstance().put("is_show_cj", "1");
                    setSwitchOn(cj_ib, true);
                }else{
                    switch (isShowCjStr){
                        case "0":
                            SPUtils.getInstance().put("is_show_cj", "1");
                            setSwitchOn(cj_ib, true);
                            break;
                        case "1":
                            SPUtils.getInstance().put("is_show_cj", "0");
                            setSwitchOn(cj_ib, false);
                            break;
                    }
                }
                sendBroadcast(broadcast);
                break;
            case R.id.cj_long:
                String isLongStr = SPUtils.getInstance().getString("is_long");
                // Same toggle for is_long: empty turns on, "0" and "1" swap.
                if(TextUtils.isEmpty(isLongStr)){
                    SPUtils.getInstance().put("is_long", "1");
                    setSwitchOn(cj_long, true);
                }else{
                    switch (isLongStr){
                        case "0":
                            SPUtils.getInstance().put("is_long", "1");
                            setSwitchOn(cj_long, true);
                            break;
                        case "1":
                            SPUtils.getInstance().put("is_long", "0");
                            setSwitchOn(cj_long, false);
                            break;
                    }
                }
                sendBroadcast(broadcast);
                break;
            case R.id.show_status:
                // Flips the boolean, so true becomes false and false becomes true; the same
                // broadcast follows.
                boolean isShow = SPUtils.getInstance().getBoolean("status_is_open");
                if(isShow){
                    SPUtils.getInstance().put("status_is_open", false);
                    setSwitchOn(show_status, false);
                }else{
                    SPUtils.getInstance().put("status_is_open", true);
                    setSwitchOn(show_status, true);
                }
                sendBroadcast(broadcast);
                break;
        }
    }
}
