/*
 * Draws a graph of the Cj list for the position taken from the hosting GraphicActivity into a
 * bitmap shown by an ImageView. The drawing is posted to a Handler, so it runs after onCreateView
 * returns, once imageView is set.
 */
package zd.cornermemory.fragment.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.ui.GraphicActivity;
import zd.cornermemory.utils.Configs;
import zd.cornermemory.utils.Graph;

public class GraphFragment extends Fragment {

    private ImageView imageView;

    // 当前位置
    private int currentPos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_graphic, container, false);

        imageView = (ImageView) view.findViewById(R.id.imageView);

        // The host must be a GraphicActivity, or this cast throws ClassCastException.
        GraphicActivity activity = (GraphicActivity) getActivity();
        currentPos = activity.getCurrentPos();

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                drawGraph();
            }
        });

        return view;
    }

    private void drawGraph() {
        // A missing list is replaced by an empty one, so Graph.drawGraph always receives a list.
        List<Cj> cjList = App.getInstance().getAllCjMap().get(currentPos);
        if (cjList == null) cjList = new ArrayList<>();
        // Sorts the fetched list in place by id: ids 9 and 5 compare as 4, so 5 comes first.
        Collections.sort(cjList, new Comparator<Cj>() {
            @Override
            public int compare(Cj cj, Cj t1) {
                return (int) (cj.getId() - t1.getId());
            }
        });
        // 坐标系
        Bitmap bm = Bitmap.createBitmap(Configs.width, Configs.height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        Paint p = new Paint();
        p.setAntiAlias(true);
        // Passes the same Configs width and height that the bitmap was created with.
        Graph.drawGraph(Configs.width, Configs.height, p, c, cjList);
        imageView.setImageBitmap(bm);
    }

}
