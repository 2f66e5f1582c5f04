/*
 * Reuses AgreementActivity's layout and back button, then replaces the title and content with the
 * privacy-policy strings.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.widget.TextView;

import zd.cornermemory.R;

/**
 * 隐私政策：与用户协议同一版式
 */
public class PrivacyActivity extends AgreementActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first, because the views exist only after the parent's onCreate has set
        // the layout and the agreement text, which the next two lines overwrite.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.privacy_title);
        ((TextView) findViewById(R.id.content)).setText(R.string.privacy_text);
    }
}
