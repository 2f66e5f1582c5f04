/*
 * Edits the corner and edge cycle-order strings. Both are loaded from SPUtils, and the save button
 * writes them back with spaces removed and letters uppercased, keeping the page open.
 */
package zd.cornermemory.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

/**
 * 换循环顺序：按填写的编码顺序开始新循环，未填的块按位置顺序排在后面
 */
public class MotifySortActivity extends BaseActivity {
    private EditText corner_sort, edge_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motify_sort);
        corner_sort = (EditText) findViewById(R.id.corner_sort);
        edge_sort = (EditText) findViewById(R.id.edge_sort);
        corner_sort.setText(SPUtils.getInstance().getString("CORNER_SORT", ""));
        edge_sort.setText(SPUtils.getInstance().getString("EDGE_SORT", ""));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only space characters are removed, not other whitespace, so "a b c" is stored as
                // "ABC".
                SPUtils.getInstance().put("CORNER_SORT", corner_sort.getText().toString().replace(" ", "").toUpperCase());
                SPUtils.getInstance().put("EDGE_SORT", edge_sort.getText().toString().replace(" ", "").toUpperCase());
                Toast.makeText(mContext, getString(R.string.saved), Toast.LENGTH_SHORT).show();
            }
        });
        MotifyBufferActivity.setHelpLink(this);
        setBackImage();
    }
}
