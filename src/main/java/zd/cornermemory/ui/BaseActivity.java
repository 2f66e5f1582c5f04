/*
 * Base class for the app's activities. Every onCreate copies the current display metrics into the
 * static Configs fields, so the most recently created activity sets them. Helpers wire the
 * title-bar back button, show or dismiss one progress dialog, and set the window's alpha and dim
 * flag. Subclasses must call super.onCreate first, so that mContext and Configs are set before
 * they are used.
 */
package zd.cornermemory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import zd.cornermemory.R;
import zd.cornermemory.utils.Configs;

/**
 * 所有界面的基类：记下屏幕尺寸，提供返回键、进度框和背景变暗。
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configs.width = dm.widthPixels;
        Configs.height = dm.heightPixels;
        // 300 dp converted to pixels and rounded; for example, density 2.0 gives 600.
        Configs.dip300 = Math.round(300 * dm.density);
        Configs.scale = dm.density;
        // scaledDensity includes the user's font-size setting, unlike density.
        Configs.fontScale = dm.scaledDensity;
    }

    /**
     * 标题栏的返回按钮关闭当前界面
     */
    protected void setBackImage() {
        // The current layout must contain R.id.back; otherwise findViewById returns null and this
        // call throws.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // Each call creates a new dialog and replaces the reference, so dismissProgressDialog only
        // reaches the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void darkenBackground(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha ranges from 0 (fully transparent) to 1 (opaque), and it is applied through
        // setAttributes together with the dim flag.
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
