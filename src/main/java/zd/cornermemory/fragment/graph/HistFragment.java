/*
 * Builds a histogram of the Cj records for the hosting GraphicActivity's position, leaving out
 * records with status 2. The kept records are copied into a new list and drawn with Graph.drawHist
 * on a bitmap of the Configs size. That bitmap is then set on the ImageView.
 */
package zd.cornermemory.fragment.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.ui.GraphicActivity;
import zd.cornermemory.utils.Configs;
import zd.cornermemory.utils.Graph;

public class HistFragment extends Fragment {

    private ImageView imageView;

    // 当前位置
    private int currentPos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_hist, container, false);

        imageView = (ImageView) view.findViewById(R.id.imageView);

        // The host must be a GraphicActivity, or this cast throws ClassCastException.
        GraphicActivity activity = (GraphicActivity) getActivity();
        // drawHist runs only here and synchronously; a later setCurrentPos does not redraw the
        // bitmap.
        currentPos = activity.getCurrentPos();
        drawHist();
        return view;
    }

    // 设置位置
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    private void drawHist() {
        List<Cj> temp = App.getInstance().getAllCjMap().get(currentPos);
        // With no list stored, an empty list is filtered and drawn.
        if (temp == null) temp = new ArrayList<>();

        // Filtering into a new list leaves the fetched list unchanged for its other readers.
        List<Cj> cjList = new ArrayList<>();
        // 剔除状态为 2 的成绩
        for (Cj cj : temp) {
            if (cj.getStatus() != 2)
                cjList.add(cj);
        }
        // 坐标系
        Bitmap bm = Bitmap.createBitmap(Configs.width, Configs.height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // The bitmap stays clear wherever nothing is drawn.
        c.drawColor(Color.TRANSPARENT);
        // Anti-aliasing smooths the edges of the shapes and text that Graph.drawHist draws.
        Paint p = new Paint();
        p.setAntiAlias(true);
        Graph.drawHist(Configs.width, Configs.height, p, c, cjList);
        imageView.setImageBitmap(bm);
    }
}
