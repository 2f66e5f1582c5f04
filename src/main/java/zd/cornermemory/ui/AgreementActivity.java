/*
 * Shows the user agreement in the shared text layout, filling the title and content from string
 * resources and wiring the back button.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.widget.TextView;

import zd.cornermemory.R;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.title)).setText(R.string.agreement_title);
        ((TextView) findViewById(R.id.content)).setText(R.string.agreement_text);
        // This must run after setContentView, because setBackImage looks up R.id.back in that
        // layout.
        setBackImage();
    }
}
