/*
 * Holds the colors of one cube face for display: a direction plus the corner and edge color lists,
 * stored by reference as passed in and read back only through getters.
 */
package zd.cornermemory.bean;

import java.util.List;

/**
 * 一个面的显示颜色：4 个角块（右上起顺时针），5 个棱块（上起顺时针，最后是中心）
 */
public class DisplayBean {
    private CubeDirection cubeDirection;
    private List<CubeColor> cornerColors;
    private List<CubeColor> edgeColors;

    /**
     * List sizes are not checked here, so callers must supply the counts the class comment
     * describes.
     */
    public DisplayBean(CubeDirection cubeDirection, List<CubeColor> cornerColors, List<CubeColor> edgeColors) {
        this.cubeDirection = cubeDirection;
        this.cornerColors = cornerColors;
        this.edgeColors = edgeColors;
    }

    public CubeDirection getCubeDirection() {
        return cubeDirection;
    }

    public List<CubeColor> getCornerColors() {
        return cornerColors;
    }

    public List<CubeColor> getEdgeColors() {
        return edgeColors;
    }
}
