package zd.cornermemory.ui;

import android.os.Bundle;

import zd.cornermemory.R;

/**
 * Static screen that only inflates the help layout and calls setBackImage.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_help);
        setBackImage();
    }
}
