/*
 * Returns one code read from a freshly built Cube: each method calls init, passes two 3x2 arrays
 * to cubeRandomStatus and takes element 0 of readCorner or readEdge.
 */
package zd.cornermemory.utils;

import zd.cornermemory.bean.Cube;

public class CodeUtil {
    /**
     * 随机打乱角块后读取第一个角块编码
     */
    public static String getCornerCode(int team){
        Cube cubeInfo = new Cube();

        cubeInfo.init();

        // Only the first row depends on team, as {team * 2, team * 2}; team 3 gives {6, 6}.
        int[][] corner = {{team * 2, team * 2},
                {0, 3},
                {0, 5}};
        int[][] edge = {{0, 6},
                {0, 1},
                {0, 1}};
        cubeInfo.cubeRandomStatus(corner, edge, 0, 0, 0);
        return cubeInfo.readCorner()[0];
    }

    /**
     * 随机打乱棱块后读取第一个棱块编码
     */
    public static String getEdgeCode(int team){
        Cube cubeInfo = new Cube();

        cubeInfo.init();

        int[][] corner = {{0, 6},
                {0, 1},
                {0, 1}};
        int[][] edge = {{team * 2, team * 2},
                {0, 3},
                {0, 5}};
        cubeInfo.cubeRandomStatus(corner, edge, 0, 0, 0);
        return cubeInfo.readEdge()[0];
    }
}
