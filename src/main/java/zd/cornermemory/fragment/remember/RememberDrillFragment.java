/*
 * Runs a memorization drill as a four-state machine driven by one button. Each click in onClick
 * moves IDLE to MEMO to RECALL, then either saves a correct result or moves to WRONG, where the
 * next click saves a DNF. Subclasses supply the codes, spinner entries, team and type, and the
 * base class owns the clock. A Handler reposts tick every 50 ms from the start click until save or
 * onDestroyView removes it. Elapsed times come from SystemClock.uptimeMillis, while the stored
 * record gets the wall-clock time. show() is the only place that sets state, and it also updates
 * visibility and the button label.
 */
package zd.cornermemory.fragment.remember;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import zd.cornermemory.R;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.db.RememberCj;
import zd.cornermemory.utils.Statistics;

/**
 * 编码记忆训练：点一下出编码并开始记忆计时，再点隐藏编码、输入回忆，完成后核对并保存成绩；
 * 答错时显示正确编码，计时继续，再点一下以错误时间保存为 DNF。
 */
public abstract class RememberDrillFragment extends Fragment implements View.OnClickListener {
    /**
     * These values double as indexes into the labels array in show(), so their order must match
     * that array.
     */
    private static final int IDLE = 0, MEMO = 1, RECALL = 2, WRONG = 3;

    private Spinner group_spinner;
    private TextView code_text;
    private TextView time_text;
    private EditText answer;
    private Button action;
    private int state = IDLE;
    private String[] codes;
    /**
     * All values are in uptime milliseconds. memoTime and totalTime are both measured from
     * startTime, so totalTime includes memorization. errorStart marks the failed check, so the DNF
     * can add the time spent after it.
     */
    private long startTime, memoTime, totalTime, errorStart;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposts itself, so the single post at start keeps the display updating until
            // removeCallbacks clears it.
            time_text.setText(Statistics.timeToString((int) (SystemClock.uptimeMillis() - startTime)));
            handler.postDelayed(this, 50);
        }
    };

    /** 0 角，1 棱，2 角棱 */
    protected abstract int getType();

    protected abstract int getGroupArray();

    public abstract int getTeam();

    /** 返回 {编码, 棱编码}：编码为角块（棱块训练时为棱块）编码，棱编码只在复合训练时有 */
    protected abstract String[] drawCodes();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_remember, container, false);
        group_spinner = (Spinner) view.findViewById(R.id.group_spinner);
        code_text = (TextView) view.findViewById(R.id.code_text);
        time_text = (TextView) view.findViewById(R.id.time_text);
        answer = (EditText) view.findViewById(R.id.answer);
        action = (Button) view.findViewById(R.id.action);
        group_spinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_checked_text,
                getResources().getStringArray(getGroupArray())));
        action.setOnClickListener(this);
        show(IDLE);
        return view;
    }

    /**
     * Only valid after onCreateView has assigned group_spinner; subclasses call it from getTeam.
     */
    protected int getSelectedGroup() {
        return group_spinner.getSelectedItemPosition();
    }

    /**
     * codes[1] is the edge part in the combined drill and empty otherwise. trim then drops the
     * leading newline, so {"X", ""} shows just "X".
     */
    private String shownCode() {
        return (codes[1] + "\n" + codes[0]).trim();
    }

    @Override
    public void onClick(View view) {
        // Read once, so every branch of a single click uses the same instant.
        long now = SystemClock.uptimeMillis();
        switch (state) {
            case IDLE:
                codes = drawCodes();
                code_text.setText(shownCode());
                answer.setText("");
                startTime = now;
                // Starts the display ticker; it keeps running through MEMO, RECALL and WRONG.
                handler.post(tick);
                show(MEMO);
                break;
            case MEMO:
                // Memorization ends when the codes are hidden, but the clock keeps running into
                // recall.
                memoTime = now - startTime;
                show(RECALL);
                break;
            case RECALL:
                totalTime = now - startTime;
                // The typed text is uppercased, and whitespace, including the newline between edge
                // and corner codes, is ignored on both sides before comparing.
                String typed = answer.getText().toString().replaceAll("\\s", "").toUpperCase();
                // An empty answer always counts as wrong.
                if (typed.length() > 0 && typed.equals(shownCode().replaceAll("\\s", ""))) {
                    // Status 0 with no error time marks a correct recall.
                    save(0, 0);
                } else {
                    // The ticker is not stopped here; it keeps running until the next click saves
                    // the DNF.
                    errorStart = now;
                    show(WRONG);
                }
                break;
            default:
                // Status 2 records the time spent after the failed check as error time, while
                // totalTime stays the time up to the check.
                save(2, (int) (now - errorStart));
                break;
        }
    }

    private void save(int status, int errorTime) {
        // The ticker is stopped first so it cannot overwrite the final time written below.
        handler.removeCallbacks(tick);
        // The team is read from the spinner at save time. It cannot have changed since the draw,
        // because the spinner is only enabled in IDLE.
        RememberCj cj = new RememberCj(null, (int) totalTime, (int) memoTime, errorTime, System.currentTimeMillis(),
                status, codes[0], codes[1], null, getTeam(), getType());
        // Each save opens a new DaoSession just for this one insert.
        GreenDaoManager.getInstance().getNewSession().getRememberCjDao().insert(cj);
        // For a DNF the shown value is the sum, so 40000 ms total plus 5000 ms error is formatted
        // from 45000.
        time_text.setText(Statistics.timeToString((int) totalTime + errorTime));
        show(IDLE);
    }

    private void show(int newState) {
        state = newState;
        // INVISIBLE keeps the code area's space in the layout, while the answer box uses GONE
        // outside recall.
        code_text.setVisibility(state == MEMO || state == WRONG ? View.VISIBLE : View.INVISIBLE);
        answer.setVisibility(state == RECALL || state == WRONG ? View.VISIBLE : View.GONE);
        // In WRONG the answer stays visible but read-only, next to the correct code.
        answer.setEnabled(state == RECALL);
        group_spinner.setEnabled(state == IDLE);
        int[] labels = {R.string.remember_start, R.string.remember_done, R.string.remember_check, R.string.remember_next};
        action.setText(labels[state]);
    }

    @Override
    public void onDestroyView() {
        // Without this, the Runnable would keep posting updates to a view that no longer exists.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
