/*
 * Shows a fixed picture layout with the shared background image.
 */
package zd.cornermemory.ui;

import android.os.Bundle;

import zd.cornermemory.R;

public class RoatePicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        setBackImage();
    }

}
