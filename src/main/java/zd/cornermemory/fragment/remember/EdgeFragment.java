/*
 * Configures the edge-only drill: the selected spinner position is itself the team, position 0
 * draws a random team of 1–8 each time, and only the first code slot is filled.
 */
package zd.cornermemory.fragment.remember;

import java.util.Random;

import zd.cornermemory.R;
import zd.cornermemory.utils.CodeUtil;

/**
 * 棱块编码记忆：组别即 2 个编码一组的组数，0 为随机
 */
public class EdgeFragment extends RememberDrillFragment {

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected int getGroupArray() {
        return R.array.remember_edge;
    }

    @Override
    public int getTeam() {
        return getSelectedGroup();
    }

    @Override
    protected String[] drawCodes() {
        // The saved record still gets team 0 for a random draw, because save reads getTeam()
        // rather than the drawn size.
        int team = getTeam() == 0 ? 1 + new Random().nextInt(8) : getTeam();
        return new String[]{CodeUtil.getEdgeCode(team), ""};
    }
}
