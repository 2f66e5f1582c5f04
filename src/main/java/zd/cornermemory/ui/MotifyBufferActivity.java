/*
 * Lets the user pick corner and edge buffer pieces from two spinners. bind ties each spinner to a
 * SharedPreferences key that stores the selected position and is rewritten on every selection.
 * setHelpLink is shared with the read and sort settings pages.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

/**
 * 缓冲块设置：角块、棱块缓冲位置（按 R.array.corner_pieces / edge_pieces 的序号保存）
 */
public class MotifyBufferActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_buffer);
        bind(R.id.corner_buffer, R.array.corner_pieces, "CORNER_BUFFER", 0);
        // Defaults differ: the corner buffer starts at position 0 and the edge buffer at position
        // 1.
        bind(R.id.edge_buffer, R.array.edge_pieces, "EDGE_BUFFER", 1);
        setHelpLink(this);
        setBackImage();
    }

    private void bind(int spinnerId, int arrayId, final String key, int defValue) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        spinner.setAdapter(new ArrayAdapter<>(mContext, R.layout.spinner_checked_text, getResources().getStringArray(arrayId)));
        // The value is an index into the piece array, so reordering that array changes which piece
        // a stored value refers to.
        spinner.setSelection(SPUtils.getInstance().getInt(key, defValue));
        // The selection is restored before the listener is attached. Spinner can still deliver an
        // initial onItemSelected after layout, which simply rewrites the same position.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SPUtils.getInstance().put(key, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * 缓冲、顺序、读法三个设置页的“帮助”链接
     */
    static void setHelpLink(final BaseActivity activity) {
        // Static so other activities can reuse it; the activity's layout must contain R.id.help.
        activity.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, HelpActivity.class));
            }
        });
    }
}
