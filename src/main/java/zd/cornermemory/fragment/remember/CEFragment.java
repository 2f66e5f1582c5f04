/*
 * Configures the combined corner-and-edge drill for RememberDrillFragment: type 2, a fixed team of
 * 0, and each draw picks its corner and edge code lengths independently at random.
 */
package zd.cornermemory.fragment.remember;

import java.util.Random;

import zd.cornermemory.R;
import zd.cornermemory.utils.CodeUtil;

/**
 * 角棱复合记忆：同时记一组随机长度的角块和棱块编码
 */
public class CEFragment extends RememberDrillFragment {

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected int getGroupArray() {
        return R.array.remember_all;
    }

    @Override
    public int getTeam() {
        return 0;
    }

    @Override
    protected String[] drawCodes() {
        Random random = new Random();
        // nextInt(5) gives 0–4 and nextInt(8) gives 0–7, so the arguments run 1–5 and 1–8; for
        // example, draws of 2 and 6 pass 3 and 7.
        return new String[]{CodeUtil.getCornerCode(1 + random.nextInt(5)), CodeUtil.getEdgeCode(1 + random.nextInt(8))};
    }
}
