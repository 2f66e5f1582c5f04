/*
 * Hosts two fragments in one container and switches between them with a radio group, showing the
 * HistFragment tab first. Each fragment is created and added only the first time it is selected.
 * After that, selectTab hides both and shows the chosen one, so a fragment keeps its views and
 * state across switches. The title extra labels the header, and currentPos is kept for
 * getCurrentPos.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import zd.cornermemory.R;
import zd.cornermemory.fragment.graph.GraphFragment;
import zd.cornermemory.fragment.graph.HistFragment;

public class GraphicActivity extends BaseActivity {

    private int currentPos;
    private TextView cj_group;
    private RadioGroup radio_group;

    private HistFragment mFrag1;
    private GraphFragment mFrag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic);

        // Requires an extras bundle holding currentPos and title. Started without extras,
        // getExtras() returns null and this line throws.
        currentPos = getIntent().getExtras().getInt("currentPos");
        String title = getIntent().getExtras().getString("title");

        cj_group = (TextView) findViewById(R.id.cj_group);
        cj_group.setText(title);
        radio_group = ((RadioGroup) findViewById(R.id.radio_group));
        selectTab(0);

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.radio_0:
                        selectTab(0);
                        break;
                    case R.id.radio_1:
                        selectTab(1);
                        break;

                }

            }
        });
        setBackImage();
    }

    /**
     * Takes a tab index, not a view id: 0 selects HistFragment and 1 selects GraphFragment. Any
     * other value hides both and commits an otherwise empty transaction.
     */
    private void selectTab(int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every existing fragment first means only the chosen one is visible after commit,
        // whichever was shown before.
        hideFragments(transaction);
        switch (checkedId) {
            case 0:
                if (mFrag1 == null) {
                    mFrag1 = new HistFragment();
                    transaction.add(R.id.id_content, mFrag1);
                } else {
                    transaction.show(mFrag1);
                }
                break;
            case 1:
                if (mFrag2 == null) {
                    mFrag2 = new GraphFragment();
                    transaction.add(R.id.id_content, mFrag2);
                } else {
                    transaction.show(mFrag2);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mFrag1 != null) {
            transaction.hide(mFrag1);
        }
        if (mFrag2 != null) {
            transaction.hide(mFrag2);
        }
    }

    public int getCurrentPos() {
        return currentPos;
    }


}
