/*
 * Drives a speed-cubing timer screen. It builds a scramble for the puzzle mode picked in a popup
 * list, paints the resulting sticker colours onto a net of small layouts, and times a solve from
 * touch events. Each press and release moves the shared static Timer.state between 0, 1 and 3,
 * with an optional hold check whose java.util.Timer task reports back through mHandler. When a
 * solve stops, a dialog records it through saveCj, which writes to the greenDAO table and to the
 * in-memory map held by App; setCj then recomputes the count and the mo3, ao5 and ao12 lines. Mode
 * 11 builds its scramble from stored preferences on a worker thread and hands the text back to
 * mHandler as message 22 or 33.
 */
package zd.cornermemory.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cs.min2phase.Search;
import cs.min2phase.Tools;
import greendao.CjDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.adapter.TextAdapter;
import zd.cornermemory.bean.CoordinateKeyValue;
import zd.cornermemory.bean.CornerOrEdge;
import zd.cornermemory.bean.Cube;
import zd.cornermemory.bean.CubeColor;
import zd.cornermemory.bean.DisplayBean;
import zd.cornermemory.bean.NumberType;
import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.ui.CjActivity;
import zd.cornermemory.utils.Configs;
import zd.cornermemory.utils.CoordinateUtil;
import zd.cornermemory.utils.FourCube;
import zd.cornermemory.utils.SPUtils;
import zd.cornermemory.utils.Statistics;
import zd.cornermemory.utils.Timer;
import zd.cornermemory.utils.Utils;
import zd.cornermemory.view.CustomDialog;
import zd.cornermemory.view.TimerDialog;

public class TimerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private TextView tvScramble;
    private TextView tvTimer;

    private Button nextButton;
    private TextView count;
    private TextView mo3;
    private TextView ao5;
    private TextView ao12;
    private Button txt_sesname;
    private Button bt_scr;
    private Context mContext;
    private RelativeLayout scrameble_layout;
    private LinearLayout cj_layout;
    private LinearLayout status_layout;
    /**
     * Read once in onCreateView and reused as the colour that marks the timer as ready to start.
     */
    int green;

    private View view;
    private PopupWindow popupWindow;
    private ListView listView;
    private TextAdapter scrAdapter;

    /**
     * Both solvers live as long as the fragment and are reused by every scramble() call for modes
     * 0-2 and 8-10.
     */
    private Search cubeSearch = new Search();
    private cs.threephase.Search cube4 = new cs.threephase.Search();

    /**
     * Static, so one generator is shared by every instance of this fragment; modes 0 and 10 draw
     * from it.
     */
    private static Random randomCube = new Random();

    private TimerDialog.Builder dialog;
    /**
     * Created in onCreateView with this fragment; the touch handlers call count2() on it to start
     * and stop a run, and getTime() supplies the value that is saved.
     */
    public Timer timer;
    private CjDao cjDao;
    /**
     * Solves of the current group ordered by descending id, rebuilt by setCj; setAoX reads its
     * first entries as the latest ones.
     */
    private List<Cj> cjs;

    /**
     * When true, a release only starts the timer after the finger has been held for more than 500
     * ms (see message 11 in mHandler).
     */
    private boolean isLong;
    /**
     * When true, a plain tap opens the manual entry dialog instead of starting the timer.
     */
    private boolean isInputCj;
    /**
     * Whether the statistics row is shown; show() checks it when restoring the layout after a
     * solve.
     */
    private boolean isShowCj;
    /**
     * Set during ACTION_MOVE once the finger has moved more than 150 px, cleared on every
     * ACTION_DOWN and read by touchUp.
     */
    private boolean isLeftFling;
    private boolean isUpFling;

    /**
     * Whether the sticker net is shown; computed by setOpenStatus and checked by show().
     */
    private boolean isOpenStatus;

    /**
     * Keeps the countdown cue to one play per solve; touchUp clears it when the timer starts.
     */
    private boolean isPlay;
    /**
     * Sample ids returned by SoundPool.load for the seventeen cue sounds; getSound picks one of
     * them.
     */
    private int s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15,s16,s17,s18,s19,s20;
    private SoundPool soundPool;

    /**
     * True while the result dialog is open; onTouch ignores every event until the dialog's
     * listener clears it.
     */
    private boolean isShowDialog;

    /**
     * Formatted scramble text last shown; stored with each saved solve and sent with the cj_dnf
     * broadcast.
     */
    private String currentCode;

    private LinearLayout up_corner_0, up_corner_1, up_corner_2, up_corner_3, down_corner_0, down_corner_1, down_corner_2, down_corner_3,
            left_corner_0, left_corner_1, left_corner_2, left_corner_3, right_corner_0, right_corner_1, right_corner_2, right_corner_3,
            front_corner_0, front_corner_1, front_corner_2, front_corner_3, back_corner_0, back_corner_1, back_corner_2, back_corner_3;

    private LinearLayout up_edge_0, up_edge_1, up_edge_2, up_edge_3, up_edge_4, down_edge_0, down_edge_1, down_edge_2, down_edge_3, down_edge_4,
            left_edge_0, left_edge_1, left_edge_2, left_edge_3, left_edge_4, right_edge_0, right_edge_1, right_edge_2, right_edge_3, right_edge_4,
            front_edge_0, front_edge_1, front_edge_2, front_edge_3, front_edge_4, back_edge_0, back_edge_1, back_edge_2, back_edge_3, back_edge_4;

    /**
     * Mode 11 settings reloaded by initDisrupt; the count strings use the forms that getRangeType
     * parses, such as "7", "3-6", "5+" or "8-".
     */
    private int cornerIshoming;
    private String cornerCodeLength;
    private String cornerFanseCount;
    private String cornerXunhuanCount;

    private int edgeIshoming;
    private String edgeCodeLength;
    private String edgeFanseCount;
    private String edgeXunhuanCount;
    /**
     * Parity choice handed straight to cube.cubeRandomStatus; read with getInt and no explicit
     * default.
     */
    private int is_parity_all;
    private int is_dl_zb_all;
    private int dlms_type;
    private String cornerCode;
    private String cornerFanse;
    private String edgeCode;
    private String edgeFanse;
    /**
     * Set by randomCodeType when both fanse strings are long; scramble2 then allows 23 moves
     * instead of 21.
     */
    private boolean is23;
    /**
     * Set once a hold has lasted more than 500 ms; in hold mode touchUp only starts the timer when
     * it is true.
     */
    private boolean isOk;
    /**
     * Built once in onCreateView so repeated failures show the same Toast object again.
     */
    private Toast toast;
    private Toast toastNo;

    /**
     * Inflates the layout and wires it in an order the later calls depend on: views are found
     * before any setter touches them, currentPos is read before the mode label and the first
     * scramble, and the static Timer.state is reset to 0 before a new Timer is bound to this
     * fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timer_layout, container, false);
        mContext = getActivity();
        toast = Toast.makeText(mContext,getString(R.string.no_input) , Toast.LENGTH_SHORT);
        toastNo = Toast.makeText(getActivity(),getString(R.string.no_exist), Toast.LENGTH_SHORT);
        // One DAO from a new session is kept for every insert made by saveCj.
        cjDao = GreenDaoManager.getInstance().getNewSession().getCjDao();
        findViews(view);
        tvTimer.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "timer.ttf"));
        tvScramble.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "scramble.ttf"));
        green = getResources().getColor(R.color.green_text);
        // Restores the last chosen mode; the value indexes R.array.scr and selects the branch in
        // scramble().
        currentPos = SPUtils.getInstance().getInt("currentPos", 0);
        setOpenStatus();
        String[] scr = getResources().getStringArray(R.array.scr);
        bt_scr.setText(scr[currentPos]);
        // scramble() only posts its work, so the solver runs after this method has returned and
        // the layout is attached.
        scramble();
        Timer.state = 0;
        timer = new Timer(this);
        setIsInput();
        setIsShowCj();
        setIsLong();
        setCj();
        tvTimer.setOnTouchListener(this);
        nextButton.setOnClickListener(this);
        bt_scr.setOnClickListener(this);
        txt_sesname.setOnClickListener(this);
        tvScramble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing the scramble copies its text; API levels above HONEYCOMB use the
                // content clipboard, older ones the android.text clipboard.
                String scr = tvScramble.getText().toString();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText("text", scr));
                } else {
                    android.text.ClipboardManager clip = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(scr);
                }
                Toast.makeText(mContext, getString(R.string.copied), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // One receiver object is registered for three actions; onReceive tells them apart by
        // action string.
        mContext.registerReceiver(broadcastReceiver, new IntentFilter("notify_timer"));
        mContext.registerReceiver(broadcastReceiver, new IntentFilter("update_cj"));
        mContext.registerReceiver(broadcastReceiver, new IntentFilter("delete_cj"));
        // Up to 10 simultaneous streams on the music stream; the 17 samples load in the background
        // and their ids are kept for getSound.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        s4 = soundPool.load(mContext, R.raw.s4, 1);
        s5= soundPool.load(mContext, R.raw.s5, 1);
        s6= soundPool.load(mContext, R.raw.s6, 1);
        s7= soundPool.load(mContext, R.raw.s7, 1);
        s8= soundPool.load(mContext, R.raw.s8, 1);
        s9= soundPool.load(mContext, R.raw.s9, 1);
        s10= soundPool.load(mContext, R.raw.s10, 1);
        s11= soundPool.load(mContext, R.raw.s11, 1);
        s12= soundPool.load(mContext, R.raw.s12, 1);
        s13= soundPool.load(mContext, R.raw.s13, 1);
        s14= soundPool.load(mContext, R.raw.s14, 1);
        s15= soundPool.load(mContext, R.raw.s15, 1);
        s16= soundPool.load(mContext, R.raw.s16, 1);
        s17= soundPool.load(mContext, R.raw.s17, 1);
        s18= soundPool.load(mContext, R.raw.s18, 1);
        s19= soundPool.load(mContext, R.raw.s19, 1);
        s20= soundPool.load(mContext, R.raw.s20, 1);
        return view;
    }

    /**
     * Undoes what onCreateView set up: the receiver, the sound samples and the hold poll thread.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(broadcastReceiver);
        soundPool.release();
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    /**
     * The net is shown only when the status_is_open preference is on and the mode lies outside
     * 8-10, the modes served by the threephase solver; for example currentPos 9 hides it whatever
     * the preference says.
     */
    private void setOpenStatus() {
        isOpenStatus = SPUtils.getInstance().getBoolean("status_is_open", false) && (currentPos < 8 || currentPos > 10);
        if (isOpenStatus) {
            status_layout.setVisibility(View.VISIBLE);
        } else {
            status_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view once; the 24 corner and 30 edge cells are four corner and five edge
     * cells for each of six faces, painted later by show(List).
     */
    private void findViews(View view) {
        tvScramble = (TextView) view.findViewById(R.id.tv_scr);
        tvTimer = (TextView) view.findViewById(R.id.tv_timer);

        nextButton = (Button) view.findViewById(R.id.bt_option);
        txt_sesname = (Button) view.findViewById(R.id.txt_sesname);
        bt_scr = (Button) view.findViewById(R.id.bt_scr);

        scrameble_layout = (RelativeLayout) view.findViewById(R.id.scrameble_layout);

        cj_layout = (LinearLayout) view.findViewById(R.id.cj_layout);
        count = (TextView) view.findViewById(R.id.count);
        mo3 = (TextView) view.findViewById(R.id.mo3);
        ao5 = (TextView) view.findViewById(R.id.ao5);
        ao12 = (TextView) view.findViewById(R.id.ao12);

        up_corner_0 = (LinearLayout) view.findViewById(R.id.up_corner_0);
        up_corner_1 = (LinearLayout) view.findViewById(R.id.up_corner_1);
        up_corner_2 = (LinearLayout) view.findViewById(R.id.up_corner_2);
        up_corner_3 = (LinearLayout) view.findViewById(R.id.up_corner_3);

        up_edge_0 = (LinearLayout) view.findViewById(R.id.up_edge_0);
        up_edge_1 = (LinearLayout) view.findViewById(R.id.up_edge_1);
        up_edge_2 = (LinearLayout) view.findViewById(R.id.up_edge_2);
        up_edge_3 = (LinearLayout) view.findViewById(R.id.up_edge_3);
        up_edge_4 = (LinearLayout) view.findViewById(R.id.up_edge_4);

        down_corner_0 = (LinearLayout) view.findViewById(R.id.down_corner_0);
        down_corner_1 = (LinearLayout) view.findViewById(R.id.down_corner_1);
        down_corner_2 = (LinearLayout) view.findViewById(R.id.down_corner_2);
        down_corner_3 = (LinearLayout) view.findViewById(R.id.down_corner_3);

        down_edge_0 = (LinearLayout) view.findViewById(R.id.down_edge_0);
        down_edge_1 = (LinearLayout) view.findViewById(R.id.down_edge_1);
        down_edge_2 = (LinearLayout) view.findViewById(R.id.down_edge_2);
        down_edge_3 = (LinearLayout) view.findViewById(R.id.down_edge_3);
        down_edge_4 = (LinearLayout) view.findViewById(R.id.down_edge_4);

        left_corner_0 = (LinearLayout) view.findViewById(R.id.left_corner_0);
        left_corner_1 = (LinearLayout) view.findViewById(R.id.left_corner_1);
        left_corner_2 = (LinearLayout) view.findViewById(R.id.left_corner_2);
        left_corner_3 = (LinearLayout) view.findViewById(R.id.left_corner_3);

        left_edge_0 = (LinearLayout) view.findViewById(R.id.left_edge_0);
        left_edge_1 = (LinearLayout) view.findViewById(R.id.left_edge_1);
        left_edge_2 = (LinearLayout) view.findViewById(R.id.left_edge_2);
        left_edge_3 = (LinearLayout) view.findViewById(R.id.left_edge_3);
        left_edge_4 = (LinearLayout) view.findViewById(R.id.left_edge_4);

        right_corner_0 = (LinearLayout) view.findViewById(R.id.right_corner_0);
        right_corner_1 = (LinearLayout) view.findViewById(R.id.right_corner_1);
        right_corner_2 = (LinearLayout) view.findViewById(R.id.right_corner_2);
        right_corner_3 = (LinearLayout) view.findViewById(R.id.right_corner_3);

        right_edge_0 = (LinearLayout) view.findViewById(R.id.right_edge_0);
        right_edge_1 = (LinearLayout) view.findViewById(R.id.right_edge_1);
        right_edge_2 = (LinearLayout) view.findViewById(R.id.right_edge_2);
        right_edge_3 = (LinearLayout) view.findViewById(R.id.right_edge_3);
        right_edge_4 = (LinearLayout) view.findViewById(R.id.right_edge_4);

        front_corner_0 = (LinearLayout) view.findViewById(R.id.front_corner_0);
        front_corner_1 = (LinearLayout) view.findViewById(R.id.front_corner_1);
        front_corner_2 = (LinearLayout) view.findViewById(R.id.front_corner_2);
        front_corner_3 = (LinearLayout) view.findViewById(R.id.front_corner_3);

        front_edge_0 = (LinearLayout) view.findViewById(R.id.front_edge_0);
        front_edge_1 = (LinearLayout) view.findViewById(R.id.front_edge_1);
        front_edge_2 = (LinearLayout) view.findViewById(R.id.front_edge_2);
        front_edge_3 = (LinearLayout) view.findViewById(R.id.front_edge_3);
        front_edge_4 = (LinearLayout) view.findViewById(R.id.front_edge_4);

        back_corner_0 = (LinearLayout) view.findViewById(R.id.back_corner_0);
        back_corner_1 = (LinearLayout) view.findViewById(R.id.back_corner_1);
        back_corner_2 = (LinearLayout) view.findViewById(R.id.back_corner_2);
        back_corner_3 = (LinearLayout) view.findViewById(R.id.back_corner_3);

        back_edge_0 = (LinearLayout) view.findViewById(R.id.back_edge_0);
        back_edge_1 = (LinearLayout) view.findViewById(R.id.back_edge_1);
        back_edge_2 = (LinearLayout) view.findViewById(R.id.back_edge_2);
        back_edge_3 = (LinearLayout) view.findViewById(R.id.back_edge_3);
        back_edge_4 = (LinearLayout) view.findViewById(R.id.back_edge_4);
        status_layout = (LinearLayout) view.findViewById(R.id.status_layout);
    }

    private void insertCj() {
        int minTime = 28000;// the min time
        int maxTime = 50000;// the max time

        Random random = new Random();
        for (int i = 0; i < 10000; i++) {
            int s = random.nextInt(maxTime) % (maxTime - minTime + 1) + minTime;
            long time = s;

            Long date = System.currentTimeMillis()-4 * 60 * 60 * 1000;
            Cj cj = new Cj();
            cj.setDate(date + i * 100);
            cj.setSingTime(time);
            cj.setCode("F2 R' D2 R2 U L2 U' R2 D' F2 L2 R2 U' B' L B' F D2 L' D' Rw Uw");
            cj.setStatus(0);
            cj.setGroup(currentPos);
            cjDao.insert(cj);
        }

    }

    /**
     * Reads is_input and writes the default "0" when it is absent; any stored value other than "0"
     * or "1" leaves isInputCj as it was. The timer text then shows IMPORT or 0.000 to match the
     * mode.
     */
    private void setIsInput() {
        String isInputStr = SPUtils.getInstance().getString("is_input");
        if (TextUtils.isEmpty(isInputStr)) {
            SPUtils.getInstance().put("is_input", "0");
            isInputCj = false;
        } else {
            switch (isInputStr) {
                case "0":
                    isInputCj = false;
                    break;
                case "1":
                    isInputCj = true;
                    break;
                default:
                    break;
            }

        }

        if (isInputCj) {
            tvTimer.setText("IMPORT");
        } else {
            tvTimer.setText("0.000");
        }
    }

    /**
     * Same pattern as setIsInput, but the default written for is_show_cj is "1", so the statistics
     * row is visible on first run.
     */
    private void setIsShowCj() {
        String isShowCjStr = SPUtils.getInstance().getString("is_show_cj");
        if (TextUtils.isEmpty(isShowCjStr)) {
            SPUtils.getInstance().put("is_show_cj", "1");
            isShowCj = true;
        } else {
            switch (isShowCjStr) {
                case "0":
                    isShowCj = false;
                    break;
                case "1":
                    isShowCj = true;
                    break;
                default:
                    break;
            }
        }
        if (isShowCj) {
            cj_layout.setVisibility(View.VISIBLE);
        } else {
            cj_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for is_long with default "0"; it only sets the flag, since hold mode changes
     * nothing on screen until a press.
     */
    private void setIsLong() {
        String isLongStr = SPUtils.getInstance().getString("is_long");
        if (TextUtils.isEmpty(isLongStr)) {
            SPUtils.getInstance().put("is_long", "0");
            isLong = false;
        } else {
            switch (isLongStr) {
                case "0":
                    isLong = false;
                    break;
                case "1":
                    isLong = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the group's list out of App before sorting, so the shared list keeps its own order; a
     * group with no list gives an empty copy and N/A averages.
     */
    private void setCj() {
        List<Cj> temp = App.getInstance().getAllCjMap().get(currentPos);
        if (temp == null) {
            temp = new ArrayList<>();
        }
        cjs = new ArrayList<>();
        cjs.addAll(temp);
        // Highest id first; setAoX treats the first entries as the most recent solves.
        Collections.sort(cjs, new Comparator<Cj>() {
            @Override
            public int compare(Cj cj, Cj t1) {
                return (int) (t1.getId() - cj.getId());
            }
        });
        // Counts entries whose status is not 2, the DNF status; with 10 solves of which one has
        // status 2 the label reads 9/10.
        List<Cj> cjList = new ArrayList<>();
        for (Cj cj : cjs) {
            if (cj.getStatus() != 2) {
                cjList.add(cj);
            }
        }

        count.setText(cjList.size() + "/" + cjs.size());
        setAoX(3);
        setAoX(5);
        setAoX(12);
    }

    /**
     * Fills one of the mo3, ao5 or ao12 labels from the first number entries of cjs. Fewer entries
     * than number gives N/A. More than one status-2 entry gives DNF, and mo3 also gives DNF for a
     * single one. Otherwise ao5 and ao12 drop entries before averaging, while mo3 keeps all three.
     */
    private void setAoX(int number) {
        List<Cj> aoList = new ArrayList<>();
        if (cjs.size() < number) {
            if (number == 3) {
                mo3.setText("mo3: N/A");
            } else if (number == 5) {
                ao5.setText("ao5: N/A");
            } else {
                ao12.setText("ao12: N/A");
            }

        } else {
            // Only the newest number entries count; ao5, for example, looks at cjs indexes 0 to 4.
            for (int i = 0; i < number; i++) {
                aoList.add(cjs.get(i));
            }
            int dnf = 0;
            for (Cj cj : aoList) {
                if (cj.getStatus() == 2) {
                    dnf++;
                }
            }
            if (dnf > 1) {
                if (number == 3) {
                    mo3.setText("mo3: DNF");
                } else if (number == 5) {
                    ao5.setText("ao5: DNF");
                } else {
                    ao12.setText("ao12: DNF");
                }

            } else {
                // With exactly one status-2 entry, that entry takes the place of the worst time:
                // it is removed, and then only the smallest remaining entry is dropped.
                if (dnf == 1) {
                    if (number == 3) {
                        mo3.setText("mo3: DNF");
                        return;
                    }
                    for (Cj cj : aoList) {
                        if (cj.getStatus() == 2) {
                            aoList.remove(cj);
                            break;
                        }
                    }
                    // Collections.min and max use Cj's own ordering, which is defined in the Cj
                    // class rather than here.
                    Cj min = Collections.min(aoList);
                    aoList.remove(min);

                } else if (number != 3) {
                    Cj min = Collections.min(aoList);
                    Cj max = Collections.max(aoList);
                    aoList.remove(min);
                    aoList.remove(max);
                }
                // Summed in a long, so twelve times of several minutes each cannot overflow.
                long avg = 0;
                for (Cj cj : aoList) {
                    avg += cj.getSingTime();
                }
                // Divided as a double and then rounded: 33002 / 3 gives 11001.
                double a = (double) avg / aoList.size();
                String avgStr = Statistics.timeToString((int) Math.round(a));
                if (number == 3) {
                    mo3.setText("mo3: " + avgStr);
                } else if (number == 5) {
                    ao5.setText("ao5: " + avgStr);
                } else {
                    ao12.setText("ao12: " + avgStr);
                }
            }
        }
    }

    /**
     * Clears everything but the timer while a solve runs; show() undoes it but brings back the
     * statistics and the net only when their settings allow.
     */
    private void hide() {
        tvScramble.setVisibility(View.GONE);
        scrameble_layout.setVisibility(View.GONE);
        cj_layout.setVisibility(View.GONE);
        status_layout.setVisibility(View.GONE);
    }

    private void show() {
        tvScramble.setVisibility(View.VISIBLE);
        scrameble_layout.setVisibility(View.VISIBLE);
        if (isShowCj) {
            cj_layout.setVisibility(View.VISIBLE);
        }
        if (isOpenStatus) {
            status_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index of the chosen mode in R.array.scr, stored under the currentPos preference; it also
     * keys the group under which solves are saved and read.
     */
    private int currentPos = 0;

    /**
     * Shows the loading text first, then posts the work to mHandler so the text is set before the
     * solver occupies the handler's thread.
     */
    private void scramble() {
        tvScramble.setText(getString(R.string.dl_));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String result = "";
                Cube cube = new Cube();
                cube.init();
                switch (currentPos) {
                    case 0:
                        // min2phase solution(state, max depth 21, probe max, probe min, flags 2);
                        // flag 2 asks for the inverse solution, a sequence that produces the state
                        // from solved.
                        result = cubeSearch.solution(Tools.randomCube(randomCube), 21, 100000000, 0, 2);
                        break;
                    case 1:
                        // The states from randomCornerSolved and randomEdgeSolved get a smaller
                        // probe budget of 10000 with a minimum of 100.
                        result = cubeSearch.solution(Tools.randomCornerSolved(), 21, 10000, 100, 2);
                        break;
                    case 2:
                        result = cubeSearch.solution(Tools.randomEdgeSolved(), 21, 10000, 100, 2);
                        break;
                    // Modes 3-7 choose between Cube.handleShenType and Cube.handleEmType before
                    // scramble(Cube) adds a random coordinate pair.
                    case 3:
                        cube.handleShenType();
                        result = scramble(cube);
                        break;
                    case 4:
                        cube.handleEmType();
                        result = scramble(cube);
                        break;
                    case 5:
                        // A draw of 0 or 1 from nextInt(10) picks handleShenType, so 2 draws in 10
                        // take it and 8 take handleEmType; mode 6 swaps the two.
                        int am = new Random().nextInt(10);
                        if (am <= 1) {
                            cube.handleShenType();
                        } else {
                            cube.handleEmType();
                        }
                        result = scramble(cube);
                        break;
                    case 6:
                        int sa = new Random().nextInt(10);
                        if (sa <= 1) {
                            cube.handleEmType();
                        } else {
                            cube.handleShenType();
                        }
                        result = scramble(cube);
                        break;
                    case 7:
                        // Even split: nextInt(2) == 1 picks handleShenType, 0 picks handleEmType.
                        Random random = new Random();
                        int ran = random.nextInt(2);
                        if (ran == 1) {
                            cube.handleShenType();
                        } else {
                            cube.handleEmType();
                        }
                        result = scramble(cube);
                        break;
                    case 8:
                        // Modes 8-10 use the threephase solver; 8 and 9 pass FourCube.getPhaseStr
                        // with true and false, while 10 asks it for a random state.
                        result = cube4.solution(FourCube.getPhaseStr(true));
                        break;
                    case 9:
                        result = cube4.solution(FourCube.getPhaseStr(false));
                        break;
                    case 10:
                        result = cube4.randomState(randomCube);
                        break;
                    case 11:
                        // Mode 11 works asynchronously and shows its own result through mHandler,
                        // so showCube is skipped below for it.
                        initDisrupt();
                        break;
                    default:
                        break;
                }
                if (currentPos != 11) {
                    showCube(result);
                }
            }
        });
    }

    /**
     * Formats the move text, shows it, and replays that same formatted text on a freshly
     * initialised Cube, so the painted net matches exactly what is displayed. setOpenStatus runs
     * again here because the mode may have changed since the layout was last set.
     */
    private void showCube(String result) {
        currentCode = Statistics.getFormatCodes(result);
        tvScramble.setText(currentCode);
        setOpenStatus();
        Cube showCube = new Cube();
        showCube.init();
        showCube.disrupt(currentCode);
        List<DisplayBean> displayBeanList = showCube.getCubeColorStatusData();
        show(displayBeanList);
    }

    /**
     * Applies a random entry of CoordinateUtil.coordinateKeyValues to the given cube, which
     * changes it, solves the changed state with a new Search, and appends that entry's display
     * text to the sequence.
     */
    private String scramble(Cube cube) {
        CoordinateKeyValue keyValue = CoordinateUtil.coordinateKeyValues.get(new Random().nextInt(CoordinateUtil.coordinateKeyValues.size()));
        cube.disrupt(keyValue.getDisrupt());
        String phaseStr2 = cube.get2phaseStr();
        String result2 = new Search().solution(phaseStr2, 21, 100000000, 0, 2);
        return result2 + keyValue.getDisplay();
    }

    /**
     * Sets the window alpha: 0.5 while the mode popup is open and 1 again when it is dismissed.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgcolor;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * The session button opens CjActivity for the current group, the option button rescrambles,
     * and the mode button opens the mode list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_sesname:
                Intent intent = new Intent(mContext, CjActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("currentPos", currentPos);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.bt_option:
                scramble();
                break;
            case R.id.bt_scr:
                int resId = (R.layout.pop_window);
                view = LayoutInflater.from(mContext).inflate(resId, null);
                listView = ((ListView) view.findViewById(R.id.list));
                final String[] scr = getResources().getStringArray(R.array.scr);
                // The adapter receives currentPos so it can mark the current mode, and the list
                // scrolls to that row.
                scrAdapter = new TextAdapter(mContext, scr, currentPos);
                listView.setAdapter(scrAdapter);
                listView.setSelection(currentPos);
                listView.setOnItemClickListener(listener);
                // The final true makes the popup focusable; with a background set, a touch outside
                // dismisses it, and the dismiss listener restores the window alpha.
                popupWindow = new PopupWindow(view, Configs.dip300, Configs.dip300, true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        darkenBackground(1f);
                    }
                });
                // The x offset centres the popup under the button: a 200 px button with a 300 px
                // popup gives (200 - 300) / 2 = -50.
                popupWindow.showAsDropDown(v, (bt_scr.getWidth() - popupWindow.getWidth()) / 2, 0);
                darkenBackground(0.5f);
                break;
            default:
                break;
        }
    }

    /**
     * notify_timer reloads the four settings; update_cj and delete_cj, the only other registered
     * actions, rebuild the statistics from App's map.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("notify_timer", action)) {
                setIsInput();
                setIsShowCj();
                setIsLong();
                setOpenStatus();
            } else {
                setCj();
            }
        }
    };

    /**
     * Rescrambles only when a different mode is picked, then stores the choice, relabels the
     * button, closes the popup and recomputes statistics for the new group.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (currentPos != i) {
                currentPos = i;
                scramble();
            }
            currentPos = i;
            SPUtils.getInstance().put("currentPos", currentPos);
            String[] scr = getResources().getStringArray(R.array.scr);
            bt_scr.setText(scr[currentPos]);
            popupWindow.dismiss();
            setCj();
        }
    };

    /**
     * Returns true for every event, including those ignored while the dialog is open, so this view
     * keeps receiving the gesture through ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isShowDialog) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();
                    isLeftFling = false;
                    isUpFling = false;
                    touchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Horizontal movement beyond 150 px is checked before vertical; either one
                    // turns the timer black, and touchUp then rescrambles or opens manual entry
                    // instead of starting.
                    if (Math.abs(event.getX() - x) > 150) {
                        isLeftFling = true;
                        setTimerColor(getResources().getColor(R.color.black));
                    } else if (Math.abs(event.getY() - y) > 150) {
                        isUpFling = true;
                        setTimerColor(getResources().getColor(R.color.black));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    break;
                // A cancelled gesture is handled like a release.
                case MotionEvent.ACTION_CANCEL:
                    touchUp();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Public entry for a key press; it acts only while running (state 1), stopping the timer and
     * opening the result dialog at once without waiting for a release.
     */
    public void onKeyDown() {
        if (Timer.state == 1) {
            clocking();
            showCjDialog();
        }
    }

    /**
     * Release side of the touch cycle. In state 0 it acts on a fling, opens manual entry, aborts a
     * hold that was too short, or starts the run (state 1, scramble hidden, screen kept on). In
     * state 3 it opens the result dialog.
     */
    private void touchUp() {
        if (Timer.state == 0) {
            setTimerColor(getResources().getColor(R.color.black));
            if (isLeftFling) {
                scramble();
            } else if (isUpFling) {
                inputCj();
            } else {
                if (isInputCj) {
                    inputCj();
                } else {
                    // Released before the 500 ms hold was reached: the poll task is stopped and
                    // the timer stays in state 0.
                    if(isLong && !isOk){
                        try{
                            clockTask.cancel();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        clockTask=null;
                    }else{
                        // isPlay is cleared here so the countdown cue can sound once during this
                        // solve.
                        Timer.state = 1;
                        isPlay = false;
                        timer.count2();
                        hide();
                        acquireWakeLock();
                    }

                }
            }
        } else if (Timer.state == 3) {
            showCjDialog();
        }
    }

    /**
     * Press side of the touch cycle. In state 0 it either marks the timer ready in green or starts
     * the hold poll, in state 1 the press itself stops the run, and in state 3 it returns to 0.
     */
    private void touchDown() {
        if (Timer.state == 0) {
            if (isLong && !isInputCj) {
                setTimerColor(getResources().getColor(R.color.colorAccent));
                isOk=false;
                mStartTime = System.currentTimeMillis();
                clockTask = new ClockTask();
                // One poll thread serves every press; only its task is cancelled, and the thread
                // ends with the view.
                if (myTimer == null) {
                    myTimer = new java.util.Timer();
                }
                // Polls every 17 ms starting at once; each run posts message 11, and the handler
                // decides when the hold is long enough.
                myTimer.schedule(clockTask, 0, 17);
            }else{
                setTimerColor(green);
            }
        } else if (Timer.state == 1) {
            clocking();
        } else if (Timer.state == 3) {
            setTimerColor(green);
            Timer.state = 0;
        }
    }

    // Measures how long the timer has been held down before start
    private class ClockTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the java.util.Timer thread, so it only measures the elapsed time and leaves
            // every view change to mHandler.
            mCurrentTime = System.currentTimeMillis() - mStartTime;
            mHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Poll thread shared by all presses, the task for the current press, and the hold timestamps
     * written by touchDown and ClockTask.
     */
    private java.util.Timer myTimer;
    private ClockTask clockTask;
    private long mStartTime;
    private long mCurrentTime;

    /**
     * Created with the fragment on the thread that constructs it. Message 11 comes from ClockTask,
     * 22 and 33 from the scramble2 worker thread, and all three end in view changes made here.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 11:
                    if (Timer.state == 0) {
                        // held long enough: the timer may start on release
                        if(mCurrentTime > 500){
                            isOk=true;
                            setTimerColor(green);
                            try{
                                clockTask.cancel();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            clockTask=null;
                        }
                    } else{
                        isOk = false;
                        try{
                            clockTask.cancel();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        clockTask=null;
                    }
                    break;
                // 22 carries a sequence with a coordinate pair appended by dlzb, 33 the plain
                // solver output from noDlzb; both are shown the same way.
                case 22:
                    String disrupt=(String) message.obj;
                    showCube(disrupt);
                    break;
                case 33:
                    String result=(String) message.obj;
                    showCube(result);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Restores the layout, resets Timer.state to 0 and opens the result dialog; touches stay
     * blocked until one of its buttons is chosen.
     */
    private void showCjDialog() {
        isShowDialog = true;
        show();
        Timer.state = 0;
        setTimerColor(getResources().getColor(R.color.black));
        // Read here for the dialog title; the listener reads the time again when a button is
        // pressed.
        Long t = timer.getTime();
        String ti = Statistics.timeToString(t.intValue());
        dialog = new TimerDialog.Builder(mContext);
        dialog.setTimerStr(getString(R.string.time) + ti);
        dialog.setmOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isShowDialog = false;
                Long time = timer.getTime();
                // The button index becomes the saved status: 1 adds 2000 ms to the time, 3
                // discards the solve and only rescrambles, and any other index is saved as it is,
                // 2 being the status setAoX counts as DNF.
                if (i == 1) {
                    time += 2000l;
                }
                if (i != 3) {
                    saveCj(i, time);
                } else {
                    scramble();
                }
            }
        });
        dialog.show();
    }

    /**
     * Status 2 is first announced as cj_dnf carrying the scramble. The row then goes to the
     * database, and the same object is appended to App's list for the group, creating and
     * registering that list when the group has none, so setCj sees it without a reload. A new
     * scramble follows.
     */
    private void saveCj(int which, Long time) {
        if (which == 2) {
            Intent broadcast = new Intent("cj_dnf");
            broadcast.putExtra("currentCode", currentCode);
            mContext.sendBroadcast(broadcast);
        }
        Long date = System.currentTimeMillis();
        Cj cj = new Cj();
        cj.setDate(date);
        cj.setSingTime(time);
        cj.setCode(currentCode);
        cj.setStatus(which);
        cj.setGroup(currentPos);
        cjDao.insert(cj);
        List<Cj> cjList=App.getInstance().getAllCjMap().get(currentPos);
        if(cjList==null){
            cjList=new ArrayList<>();
            App.getInstance().getAllCjMap().put(currentPos,cjList);
        }
        cjList.add(cj);
        setCj();
        scramble();
    }

    /**
     * Kept as a field so the dialog listeners can read the typed text.
     */
    private EditText editText;

    /**
     * Manual time entry. The button labelled with R.string.confirm, passed as the negative button,
     * saves status 0; the DNF button saves status 2 with the typed time; the button labelled
     * cancel only hides the keyboard.
     */
    private void inputCj() {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final int layoutId = R.layout.editbox_layout;
        view = factory.inflate(layoutId, null);
        editText = (EditText) view.findViewById(R.id.edit_text);

        new CustomDialog.Builder(mContext)
                .setTitle(getString(R.string.input_time))
                .setView(view)
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.hideKeyboard(editText);
                    }
                })
                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = Utils.convertStr(editText.getText().toString());
                        // Text that convertStr turns into Error, or that parses to 0, shows the
                        // no_input toast and saves nothing, and the dialog stays the only result
                        // of the tap.
                        if (time.equals("Error") || Utils.parseTime(time) == 0l) {
                            toast.show();
                        } else {
                            saveCj(0, Utils.parseTime(time));
                            Utils.hideKeyboard(editText);
                        }
                    }
                })
                .setNeutralButton("DNF", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String time = Utils.convertStr(editText.getText().toString());
                        if (time.equals("Error") || Utils.parseTime(time) == 0l) {
                            toast.show();
                        } else {
                            saveCj(2, Utils.parseTime(time));
                            Utils.hideKeyboard(editText);
                        }


                    }
                }).show();

        // Shown after the dialog is built so the keyboard opens for the field just inflated.
        Utils.showKeyboard(editText);
    }

    /**
     * Ends a run: black text, state 3, and a second count2() call on the same Timer that touchUp
     * started with it.
     */
    private void clocking() {
        setTimerColor(getResources().getColor(R.color.black));
        Timer.state = 3;
        timer.count2();
    }

    public void setTimerColor(int color) {
        tvTimer.setTextColor(color);
    }

    /**
     * Public; besides showing the string it plays the chosen cue once the elapsed time reaches the
     * cue time minus half a second. With timer_sound 3, getSoundS gives 6, so the cue plays at
     * 6000 - 500 = 5500 ms, and isPlay stops it from repeating.
     */
    public void setTimerText(String str) {
        tvTimer.setText(str);
        int sounds = SPUtils.getInstance().getInt("timer_sound", 0);
        if(sounds!=0){
            Long t=timer.getTime();
            int s=getSoundS(sounds)*1000-500;
            if(t>=s){
                if(!isPlay){
                    isPlay=true;
                    soundPool.play(getSound(sounds), 1, 1, 0, 0, 1);
                }
            }
        }

    }
    /**
     * Maps timer_sound values 1-17 to the samples s4-s20; any other value falls back to s20. The
     * local variable shadows the field of the same name.
     */
    private int getSound(int sounds){
        int s4=this.s4;
        switch (sounds){
            case 1:
                s4=this.s4;
                break;
            case 2:
                s4=s5;
                break;
            case 3:
                s4=s6;
                break;
            case 4:
                s4=s7;
                break;
            case 5:
                s4=s8;
                break;
            case 6:
                s4=s9;
                break;
            case 7:
                s4=s10;
                break;
            case 8:
                s4=s11;
                break;
            case 9:
                s4=s12;
                break;
            case 10:
                s4=s13;
                break;
            case 11:
                s4=s14;
                break;
            case 12:
                s4=s15;
                break;
            case 13:
                s4=s16;
                break;
            case 14:
                s4=s17;
                break;
            case 15:
                s4=s18;
                break;
            case 16:
                s4=s19;
                break;
            case 17:
                s4=s20;
                break;
            default:
                s4=s20;
                break;
        }
        return s4;
    }
    /**
     * Cue time in seconds: values 1-16 give 4-19, and anything else keeps the default 20, so for
     * 1-17 a value n gives n + 3 seconds, matching the sample getSound picks.
     */
    private int getSoundS(int sounds){
        int s4=20;
        switch (sounds){
            case 1:
                s4=4;
                break;
            case 2:
                s4=5;
                break;
            case 3:
                s4=6;
                break;
            case 4:
                s4=7;
                break;
            case 5:
                s4=8;
                break;
            case 6:
                s4=9;
                break;
            case 7:
                s4=10;
                break;
            case 8:
                s4=11;
                break;
            case 9:
                s4=12;
                break;
            case 10:
                s4=13;
                break;
            case 11:
                s4=14;
                break;
            case 12:
                s4=15;
                break;
            case 13:
                s4=16;
                break;
            case 14:
                s4=17;
                break;
            case 15:
                s4=18;
                break;
            case 16:
                s4=19;
                break;
        }
        return s4;
    }

    private float x = 0;
    private float y = 0;

    /**
     * Keeps the screen on once a run starts.
     */
    private void acquireWakeLock() {
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Paints every face found in the list: corner colours 0-3 and edge colours 0-4 go to that
     * face's cells in index order. A face missing from the list keeps its earlier colours.
     */
    private void show(List<DisplayBean> displayBeanList) {
        for (DisplayBean displayBean : displayBeanList) {
            switch (displayBean.getCubeDirection()) {
                case UP:
                    up_corner_0.setBackground(getDisplayColor(displayBean.getCornerColors().get(0)));
                    up_corner_1.setBackground(getDisplayColor(displayBean.getCornerColors().get(1)));
                    up_corner_2.setBackground(getDisplayColor(displayBean.getCornerColors().get(2)));
                    up_corner_3.setBackground(getDisplayColor(displayBean.getCornerColors().get(3)));

                    up_edge_0.setBackground(getDisplayColor(displayBean.getEdgeColors().get(0)));
                    up_edge_1.setBackground(getDisplayColor(displayBean.getEdgeColors().get(1)));
                    up_edge_2.setBackground(getDisplayColor(displayBean.getEdgeColors().get(2)));
                    up_edge_3.setBackground(getDisplayColor(displayBean.getEdgeColors().get(3)));
                    up_edge_4.setBackground(getDisplayColor(displayBean.getEdgeColors().get(4)));

                    break;
                case DOWN:
                    down_corner_0.setBackground(getDisplayColor(displayBean.getCornerColors().get(0)));
                    down_corner_1.setBackground(getDisplayColor(displayBean.getCornerColors().get(1)));
                    down_corner_2.setBackground(getDisplayColor(displayBean.getCornerColors().get(2)));
                    down_corner_3.setBackground(getDisplayColor(displayBean.getCornerColors().get(3)));

                    down_edge_0.setBackground(getDisplayColor(displayBean.getEdgeColors().get(0)));
                    down_edge_1.setBackground(getDisplayColor(displayBean.getEdgeColors().get(1)));
                    down_edge_2.setBackground(getDisplayColor(displayBean.getEdgeColors().get(2)));
                    down_edge_3.setBackground(getDisplayColor(displayBean.getEdgeColors().get(3)));
                    down_edge_4.setBackground(getDisplayColor(displayBean.getEdgeColors().get(4)));
                    break;
                case LEFT:
                    left_corner_0.setBackground(getDisplayColor(displayBean.getCornerColors().get(0)));
                    left_corner_1.setBackground(getDisplayColor(displayBean.getCornerColors().get(1)));
                    left_corner_2.setBackground(getDisplayColor(displayBean.getCornerColors().get(2)));
                    left_corner_3.setBackground(getDisplayColor(displayBean.getCornerColors().get(3)));

                    left_edge_0.setBackground(getDisplayColor(displayBean.getEdgeColors().get(0)));
                    left_edge_1.setBackground(getDisplayColor(displayBean.getEdgeColors().get(1)));
                    left_edge_2.setBackground(getDisplayColor(displayBean.getEdgeColors().get(2)));
                    left_edge_3.setBackground(getDisplayColor(displayBean.getEdgeColors().get(3)));
                    left_edge_4.setBackground(getDisplayColor(displayBean.getEdgeColors().get(4)));
                    break;
                case RIGHT:
                    right_corner_0.setBackground(getDisplayColor(displayBean.getCornerColors().get(0)));
                    right_corner_1.setBackground(getDisplayColor(displayBean.getCornerColors().get(1)));
                    right_corner_2.setBackground(getDisplayColor(displayBean.getCornerColors().get(2)));
                    right_corner_3.setBackground(getDisplayColor(displayBean.getCornerColors().get(3)));

                    right_edge_0.setBackground(getDisplayColor(displayBean.getEdgeColors().get(0)));
                    right_edge_1.setBackground(getDisplayColor(displayBean.getEdgeColors().get(1)));
                    right_edge_2.setBackground(getDisplayColor(displayBean.getEdgeColors().get(2)));
                    right_edge_3.setBackground(getDisplayColor(displayBean.getEdgeColors().get(3)));
                    right_edge_4.setBackground(getDisplayColor(displayBean.getEdgeColors().get(4)));
                    break;
                case FRONT:
                    front_corner_0.setBackground(getDisplayColor(displayBean.getCornerColors().get(0)));
                    front_corner_1.setBackground(getDisplayColor(displayBean.getCornerColors().get(1)));
                    front_corner_2.setBackground(getDisplayColor(displayBean.getCornerColors().get(2)));
                    front_corner_3.setBackground(getDisplayColor(displayBean.getCornerColors().get(3)));

                    front_edge_0.setBackground(getDisplayColor(displayBean.getEdgeColors().get(0)));
                    front_edge_1.setBackground(getDisplayColor(displayBean.getEdgeColors().get(1)));
                    front_edge_2.setBackground(getDisplayColor(displayBean.getEdgeColors().get(2)));
                    front_edge_3.setBackground(getDisplayColor(displayBean.getEdgeColors().get(3)));
                    front_edge_4.setBackground(getDisplayColor(displayBean.getEdgeColors().get(4)));
                    break;
                case BACK:
                    back_corner_0.setBackground(getDisplayColor(displayBean.getCornerColors().get(0)));
                    back_corner_1.setBackground(getDisplayColor(displayBean.getCornerColors().get(1)));
                    back_corner_2.setBackground(getDisplayColor(displayBean.getCornerColors().get(2)));
                    back_corner_3.setBackground(getDisplayColor(displayBean.getCornerColors().get(3)));

                    back_edge_0.setBackground(getDisplayColor(displayBean.getEdgeColors().get(0)));
                    back_edge_1.setBackground(getDisplayColor(displayBean.getEdgeColors().get(1)));
                    back_edge_2.setBackground(getDisplayColor(displayBean.getEdgeColors().get(2)));
                    back_edge_3.setBackground(getDisplayColor(displayBean.getEdgeColors().get(3)));
                    back_edge_4.setBackground(getDisplayColor(displayBean.getEdgeColors().get(4)));
                    break;
            }

        }
    }

    /**
     * Maps a CubeColor to its background drawable; a value without a case returns null.
     */
    private Drawable getDisplayColor(CubeColor colorEnum) {
        Drawable color = null;
        switch (colorEnum) {
            case YELLOW:
                color = getResources().getDrawable(R.drawable.color_yellow_bg);
                break;
            case WIHTE:
                color = getResources().getDrawable(R.drawable.color_white_bg);
                break;
            case BLUE:
                color = getResources().getDrawable(R.drawable.color_blue_bg);
                break;
            case GREEN:
                color = getResources().getDrawable(R.drawable.color_green_bg);
                break;
            case RED:
                color = getResources().getDrawable(R.drawable.color_red_bg);
                break;
            case ORANGE:
                color = getResources().getDrawable(R.drawable.color_orange_bg);
                break;
        }
        return color;
    }

    /**
     * Mode 11 setup. It reloads every scramble preference on each call, then builds the cube from
     * ranges when dl_ms is 0 or from explicit codes when it is 1; any other dl_ms leaves the
     * loading text in place.
     */
    private void initDisrupt() {
        dlms_type = SPUtils.getInstance().getInt("dl_ms", 0);

        cornerCodeLength = SPUtils.getInstance().getString("corner_code_length", "");
        cornerFanseCount = SPUtils.getInstance().getString("corner_fanse_count", "");
        cornerXunhuanCount = SPUtils.getInstance().getString("corner_xunhuan_count", "");
        cornerIshoming = SPUtils.getInstance().getInt("corner_is_homing", 0);

        edgeCodeLength = SPUtils.getInstance().getString("edge_code_length", "");
        edgeFanseCount = SPUtils.getInstance().getString("edge_fanse_count", "");
        edgeXunhuanCount = SPUtils.getInstance().getString("edge_xunhuan_count", "");
        edgeIshoming = SPUtils.getInstance().getInt("edge_is_homing", 0);
        is_parity_all = SPUtils.getInstance().getInt("is_parity");

        String isDlzb = SPUtils.getInstance().getString("is_dl_zb", "0");
        // is_dl_zb is stored as text and parsed here; scramble2 uses 0, 1 or any other value to
        // decide how often dlzb runs.
        is_dl_zb_all = Integer.parseInt(isDlzb);


        cornerCode = SPUtils.getInstance().getString("corner_code", "");
        cornerFanse = SPUtils.getInstance().getString("corner_fanse", "");
        edgeCode = SPUtils.getInstance().getString("edge_code", "");
        edgeFanse = SPUtils.getInstance().getString("edge_fanse", "");
        // Spaces are removed so the lengths checked in randomCodeType count letters only.
        cornerCode = cornerCode.replace(" ", "");
        cornerFanse = cornerFanse.replace(" ", "");
        edgeCode = edgeCode.replace(" ", "");
        edgeFanse = edgeFanse.replace(" ", "");

        if (dlms_type == 0) {
            Cube cube = new Cube();
            cube.init();
            int[][] cornerRanges = getRanges(CornerOrEdge.CORNER);
            int[][] edgeRanges = getRanges(CornerOrEdge.EDGE);

            // cubeRandomStatus fills the cube to meet the ranges and returns false when it cannot,
            // which shows the no_exist toast instead of scrambling.
            boolean isExist = cube.cubeRandomStatus(cornerRanges, edgeRanges, cornerIshoming, edgeIshoming, is_parity_all);
            if (isExist) {
                toScramble(cube);
            } else {
                toastNo.show();
            }
        } else if (dlms_type == 1) {
            randomCodeType();
        }


    }

    /**
     * Rejects inputs before any cube is built: corner and edge codes of different length parity,
     * corner fanse longer than 14 characters, edge fanse longer than 22, or an odd length in
     * either fanse string. For example corner code ABCD (4) with edge code EFG (3) fails the first
     * test.
     */
    private void randomCodeType() {
        if (cornerCode.length() % 2 != edgeCode.length() % 2) {
            tvScramble.setText("");
            toastNo.show();
        } else if (cornerFanse.length() > 14) {//大于7轮
            tvScramble.setText("");
            toastNo.show();
        } else if (edgeFanse.length() > 22) {
            tvScramble.setText("");
            toastNo.show();
        } else if (cornerFanse.length() % 2 == 0 && edgeFanse.length() % 2 == 0) {
            // All four strings empty clears the scramble text without a toast.
            if ((cornerCode.length() == 0 && cornerFanse.length() == 0 &&
                    edgeCode.length() == 0 && edgeFanse.length() == 0)) {
                tvScramble.setText("");
            } else {
                // Corner fanse of 10 or more characters together with edge fanse of 11 or more
                // raises the move limit to 23 for this scramble.
                if (cornerFanse.length() >= 10 && edgeFanse.length() > 10) {
                    is23 = true;
                } else {
                    is23 = false;
                }
                Cube cube = new Cube();
                cube.init();
                // codeType returns null on success; any other result shows the no_exist toast.
                String result = cube.codeType(cornerCode.toUpperCase(), cornerFanse.toUpperCase(), edgeCode.toUpperCase(), edgeFanse.toUpperCase());
                if (result != null) {
                    tvScramble.setText("");
                    toastNo.show();
                } else {
                    toScramble(cube);
                }
            }
        } else {
            tvScramble.setText("");
            toastNo.show();
        }
    }

    /**
     * Shows the generating text and runs the solver on a new thread; mHandler replaces the text
     * later.
     */
    private void toScramble(final Cube cube) {
        tvScramble.setText(getString(R.string.generate_));
        new Thread(new Runnable() {
            @Override
            public void run() {
                scramble2(cube);
            }
        }).start();
    }

    /**
     * Runs on the worker thread and never touches views itself: the Error text is posted as a
     * Runnable and every result goes to mHandler as a message.
     */
    private void scramble2(Cube cube) {
        String phaseStr = cube.get2phaseStr();
        int step = 21;
        if (is23) {
            step = 23;
        }
        String result = new Search().solution(phaseStr, step, 100000000, 0, 2);
        // min2phase reports failure as a string that starts with Error, so that text is shown in
        // place of a scramble.
        if (result.contains("Error")) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    tvScramble.setText("Error");
                }
            });
        } else if (is_dl_zb_all == 0) {
            // With is_dl_zb 0, nextInt(24) returns 1 in one draw of 24, which keeps the plain
            // result; the other 23 add a coordinate pair.
            int r =new Random().nextInt(24);
            if(r!=1){
                dlzb(cube,step);
            }else{
                noDlzb(result);
            }
        } else if (is_dl_zb_all == 1) {
            dlzb(cube,step);
        }else{
            noDlzb(result);
        }


    }

    /**
     * Message.obtain takes a message from the shared pool; the handler shows its text as message
     * 33.
     */
    private void noDlzb(String result){
        Message message=Message.obtain();
        message.what=33;
        message.obj=result;
        mHandler.sendMessage(message);
    }
    /**
     * Same steps as scramble(Cube), but with the chosen move limit and the result sent as message
     * 22; the solution found in scramble2 is discarded and the cube is changed by the extra
     * sequence.
     */
    private void dlzb(Cube cube,int step){
        CoordinateKeyValue keyValue = CoordinateUtil.coordinateKeyValues.get(new Random().nextInt(CoordinateUtil.coordinateKeyValues.size()));
        cube.disrupt(keyValue.getDisrupt());
        String phaseStr2 = cube.get2phaseStr();
        String result2 = new Search().solution(phaseStr2, step, 100000000, 0, 2);
        String disrupt = result2 + keyValue.getDisplay();
        Message message=Message.obtain();
        message.what=22;
        message.obj=disrupt;
        mHandler.sendMessage(message);
    }
    /**
     * Returns three [min, max] pairs for the code length, fanse and xunhuan settings, in that
     * order, as handed to cubeRandomStatus.
     */
    private int[][] getRanges(CornerOrEdge cornerOrEdge) {
        int[] codeLengthRange = getRange(cornerOrEdge, 0);
        int[] fanseLengthRange = getRange(cornerOrEdge, 1);
        int[] xunhuanLengthRange = getRange(cornerOrEdge, 2);
        return new int[][]{codeLengthRange, fanseLengthRange, xunhuanLengthRange};
    }

    /**
     * Position 0, 1 or 2 picks the code length, fanse or xunhuan string of the chosen piece type.
     */
    private int[] getRange(CornerOrEdge cornerOrEdge, int position) {
        int[] range = new int[]{};
        switch (cornerOrEdge) {
            case EDGE:
                if (position == 0) {
                    range = getRangeType(edgeCodeLength);
                } else if (position == 1) {
                    range = getRangeType(edgeFanseCount);
                } else {
                    range = getRangeType(edgeXunhuanCount);
                }
                break;
            case CORNER:
                if (position == 0) {
                    range = getRangeType(cornerCodeLength);
                } else if (position == 1) {
                    range = getRangeType(cornerFanseCount);
                } else {
                    range = getRangeType(cornerXunhuanCount);
                }
                break;
        }
        return range;
    }

    /**
     * Turns one setting into [min, max], with 20 as the open bound: empty gives {0, 20}, "7" gives
     * {7, 7}, "3-6" gives {3, 6}, "5+" gives {5, 20} and "8-" gives {0, 8}.
     */
    private int[] getRangeType(String counts) {
        NumberType numberType = getNumberType(counts);
        int[] rangeType = new int[]{};
        switch (numberType) {
            case NONE:
                rangeType = new int[]{0, 20};
                break;
            case NUMBER:
                int count = Integer.parseInt(counts);
                rangeType = new int[]{count, count};
                break;
            case BETWEEN:
                String[] s = counts.split("-");
                int start = Integer.parseInt(s[0]);
                int end = Integer.parseInt(s[1]);
                rangeType = new int[]{start, end};
                break;
            case PLUS:
                int startPlus = Integer.parseInt(counts.split("\\+")[0]);
                rangeType = new int[]{startPlus, 20};
                break;
            case MINUS:
                int endMinus = Integer.parseInt(counts.split("\\-")[0]);
                rangeType = new int[]{0, endMinus};
                break;
        }
        return rangeType;
    }

    /**
     * Classifies a setting by whole-string regex matches of up to five digits per number, tried in
     * the order BETWEEN, PLUS, MINUS, NUMBER; an empty or unmatched string is NONE, so "12-" is
     * MINUS and "abc" is NONE.
     */
    private NumberType getNumberType(String code) {
        String between = "(\\d{1,5})(\\-)(\\d{1,5})";
        String plus = "(\\d{1,5})(\\+)";
        String minus = "(\\d{1,5})(\\-)";
        String number = "\\d{1,5}";
        boolean isBetween = code.matches(between);
        boolean isPlus = code.matches(plus);
        boolean isMinus = code.matches(minus);
        boolean isNumber = code.matches(number);
        return isBetween ? NumberType.BETWEEN :
                (
                        isPlus ? NumberType.PLUS :
                                (isMinus ? NumberType.MINUS :
                                        ((isNumber ? NumberType.NUMBER : NumberType.NONE)))
                );
    }
}
