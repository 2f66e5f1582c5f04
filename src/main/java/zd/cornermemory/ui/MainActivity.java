/*
 * Hosts two tab fragments in R.id.id_content. selectTab hides whichever fragments exist, then
 * shows the chosen one or adds it the first time, so each fragment is created once and stays alive
 * while hidden. The other two bottom buttons start separate activities. While the timer tab is
 * visible, onKeyDown passes every key except back to TimerFragment.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import zd.cornermemory.R;
import zd.cornermemory.fragment.RememberFragment;
import zd.cornermemory.fragment.TimerFragment;

/**
 * 主界面：计时与记忆两个页签，底栏另可打开自定义打乱设置和设置。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tab_timer, tab_remember;
    private TimerFragment timerFragment;
    private RememberFragment rememberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab_timer = (TextView) findViewById(R.id.tab_timer);
        tab_remember = (TextView) findViewById(R.id.tab_remember);
        tab_timer.setOnClickListener(this);
        tab_remember.setOnClickListener(this);
        findViewById(R.id.tab_custom).setOnClickListener(this);
        findViewById(R.id.tab_setting).setOnClickListener(this);
        // Opens on the timer tab; after recreation, selectTab first finds the fragments the
        // manager restored.
        selectTab(0);
    }

    private void selectTab(int tab) {
        // All hide, show and add steps go into one transaction, so the switch takes effect
        // together on commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the manager has restored both tabs; they are found again by tag.
        if (timerFragment == null) {
            timerFragment = (TimerFragment) getSupportFragmentManager().findFragmentByTag("timer");
        }
        if (rememberFragment == null) {
            rememberFragment = (RememberFragment) getSupportFragmentManager().findFragmentByTag("remember");
        }
        // Both fragments are hidden before one is shown, so switching works from any prior state,
        // including the first call when neither exists.
        if (timerFragment != null) {
            transaction.hide(timerFragment);
        }
        if (rememberFragment != null) {
            transaction.hide(rememberFragment);
        }
        if (tab == 0) {
            if (timerFragment == null) {
                timerFragment = new TimerFragment();
                // The tag lets a recreated activity find this fragment again instead of adding a
                // duplicate.
                transaction.add(R.id.id_content, timerFragment, "timer");
            } else {
                transaction.show(timerFragment);
            }
        } else {
            if (rememberFragment == null) {
                rememberFragment = new RememberFragment();
                transaction.add(R.id.id_content, rememberFragment, "remember");
            } else {
                transaction.show(rememberFragment);
            }
        }
        transaction.commit();
        // The background highlight marks the selected tab; tab is only ever 0 or 1.
        tab_timer.setBackgroundResource(tab == 0 ? R.drawable.jy_tab_pressed_bg : R.color.jy_tab_color);
        tab_remember.setBackgroundResource(tab == 1 ? R.drawable.jy_tab_pressed_bg : R.color.jy_tab_color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_timer:
                selectTab(0);
                break;
            case R.id.tab_remember:
                selectTab(1);
                break;
            case R.id.tab_custom:
                startActivity(new Intent(mContext, DisruptSettingActivity.class));
                break;
            case R.id.tab_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    /**
     * 计时页显示时，除返回键外的按键交给计时器（计时中按键停表）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back still reaches super and can close the activity. Any other key is consumed here and
        // returns true.
        if (keyCode != KeyEvent.KEYCODE_BACK && timerFragment != null && !timerFragment.isHidden()) {
            timerFragment.onKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
