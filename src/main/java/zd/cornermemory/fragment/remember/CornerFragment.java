/*
 * Configures the corner-only drill: the spinner position maps through TEAMS to a team value, where
 * -1 means a random value of 1–5 chosen on each draw, and the edge slot of the result is always
 * empty.
 */
package zd.cornermemory.fragment.remember;

import java.util.Random;

import zd.cornermemory.R;
import zd.cornermemory.utils.CodeUtil;

/**
 * 角块编码记忆：组别随机、6、8、10 个编码
 */
public class CornerFragment extends RememberDrillFragment {
    /**
     * Indexed by spinner position, so R.array.remember must not have more than four entries;
     * position 0 maps to the random sentinel -1.
     */
    private static final int[] TEAMS = {-1, 3, 4, 5};

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    protected int getGroupArray() {
        return R.array.remember;
    }

    @Override
    public int getTeam() {
        return TEAMS[getSelectedGroup()];
    }

    @Override
    protected String[] drawCodes() {
        int team = getTeam() == -1 ? 1 + new Random().nextInt(5) : getTeam();
        return new String[]{CodeUtil.getCornerCode(team), ""};
    }
}
