/*
 * Hosts three child fragments behind three tabs (corner, edge, combined) and shows one at a time.
 * The chosen tab index is stored as "0", "1" or "2" under the SPUtils key remember_lx_type, so the
 * view reopens on the last tab. selectTab hides all the children, then shows the chosen one or
 * adds it with its index as tag. gotoCj reads the stored index and passes it as type, together
 * with the fragment's team, to RemeberCjActivity.
 */
package zd.cornermemory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zd.cornermemory.R;
import zd.cornermemory.fragment.remember.CEFragment;
import zd.cornermemory.fragment.remember.CornerFragment;
import zd.cornermemory.fragment.remember.EdgeFragment;
import zd.cornermemory.ui.RemeberCjActivity;
import zd.cornermemory.utils.SPUtils;

public class RememberFragment extends Fragment implements View.OnClickListener {
    // 标签栏
    private TextView tab1, tab2, tab3;

    // 当前类型
    private String currentType = "0";
    // 列表按钮
    private TextView cjlb_button;
    // 列表画面
    private ImageView cjlb_img;

    // Fragment 1-3
    private CornerFragment mFrag1;
    /**
     * The three child fields start null; selectTab fills each one by tag lookup or on its first
     * visit.
     */
    private EdgeFragment mFrag2;
    private CEFragment mFrag3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1, container, false);

        cjlb_button = (TextView) view.findViewById(R.id.cjlb_button);
        cjlb_img = (ImageView) view.findViewById(R.id.cjlb_img);

        tab1 = (TextView) view.findViewById(R.id.tab1); // 角
        tab2 = (TextView) view.findViewById(R.id.tab2); // 棱
        tab3 = (TextView) view.findViewById(R.id.tab3); // 复合

        cjlb_button.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        cjlb_img.setOnClickListener(this);

        // Reads the last saved tab before the first selectTab; with nothing saved, the default "0"
        // opens the corner tab.
        currentType = SPUtils.getInstance().getString("remember_lx_type", "0");
        // parseInt needs a numeric string; selectTab itself writes only "0", "1" or "2".
        int tab = Integer.parseInt(currentType);
        selectTab(tab);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1: // 角
                selectTab(0);
                break;
            case R.id.tab2: // 棱
                selectTab(1);
                break;
            case R.id.tab3: // 复合
                selectTab(2);
                break;
            // The list image and the list button both lead to the same screen.
            case R.id.cjlb_img:
                gotoCj();
                break;
            case R.id.cjlb_button:
                gotoCj();
                break;
        }
    }

    private void gotoCj() {
        // Reads the stored tab rather than the field, so it follows the last selectTab call.
        currentType = SPUtils.getInstance().getString("remember_lx_type", "0");
        int tab = Integer.parseInt(currentType);
        // 前往Activity
        Intent intent = new Intent(getActivity(), RemeberCjActivity.class);

        Bundle bundle = new Bundle();
        // 传递当前位置 type
        int team = 0;
        // selectTab has already created or found the fragment for the stored tab, so getTeam has a
        // target; for tab 2, team stays 0.
        if (tab == 0) team = mFrag1.getTeam();
        if (tab == 1) team = mFrag2.getTeam();
        bundle.putInt("currentPos", team); // 当前组别
        bundle.putInt("type", tab);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 根据点击 列表变换
    private void selectTab(int type) {
        // 重置颜色
        resetImgs();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After recreation the manager has restored the children; they are found again by tag.
        if (mFrag1 == null) mFrag1 = (CornerFragment) manager.findFragmentByTag("0");
        if (mFrag2 == null) mFrag2 = (EdgeFragment) manager.findFragmentByTag("1");
        if (mFrag3 == null) mFrag3 = (CEFragment) manager.findFragmentByTag("2");
        // Hiding comes after the tag lookups so that restored children are hidden as well;
        // otherwise they would stay visible under the new one.
        hideFragments(transaction); // 隐藏Fragments

        switch (type) {
            case 0: // 角
                // Saves the tab before showing it, so a restart or gotoCj sees this tab.
                SPUtils.getInstance().put("remember_lx_type", "0");
                tab1.setBackgroundResource(R.drawable.jy_tab_pressed_bg);
                // The first visit adds the fragment tagged with its index, which matches the
                // findFragmentByTag calls; later visits only show it.
                if (mFrag1 == null) {
                    mFrag1 = new CornerFragment();
                    transaction.add(R.id.id_content, mFrag1, "0");
                } else {
                    transaction.show(mFrag1);
                }
                break;
            case 1: // 棱
                SPUtils.getInstance().put("remember_lx_type", "1");
                tab2.setBackgroundResource(R.drawable.jy_tab_pressed_bg);
                if (mFrag2 == null) {
                    mFrag2 = new EdgeFragment();
                    transaction.add(R.id.id_content, mFrag2, "1");
                } else {
                    transaction.show(mFrag2);
                }
                break;
            case 2: // 复合
                SPUtils.getInstance().put("remember_lx_type", "2");
                tab3.setBackgroundResource(R.drawable.jy_tab_pressed_bg);
                if (mFrag3 == null) {
                    mFrag3 = new CEFragment();
                    transaction.add(R.id.id_content, mFrag3, "2");
                } else {
                    transaction.show(mFrag3);
                }
                break;
        }
        // For a type outside 0 to 2 no case matches, so the commit only hides every child and no
        // tab stays highlighted.
        transaction.commit();
    }

    // 隐藏fragment
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs never visited, so hiding works before all three children
        // exist.
        if (mFrag1 != null) {
            transaction.hide(mFrag1);
        }
        if (mFrag2 != null) {
            transaction.hide(mFrag2);
        }
        if (mFrag3 != null) {
            transaction.hide(mFrag3);
        }
    }

    /**
     * Sets every tab back to the plain color before selectTab highlights the chosen one.
     */
    private void resetImgs() {
        tab1.setBackgroundResource(R.color.jy_tab_color);
        tab2.setBackgroundResource(R.color.jy_tab_color);
        tab3.setBackgroundResource(R.color.jy_tab_color);
    }
}
