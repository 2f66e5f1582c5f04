/*
 * Holds a pair of strings, disrupt and display, set once in the constructor and read back only
 * through getters.
 */
package zd.cornermemory.bean;

public class CoordinateKeyValue {

    // 键值 键值对
    // 坐标转换 扰乱/还原
    private String disrupt;
    private String display;

    public CoordinateKeyValue(String disrupt, String display) {
        this.disrupt = disrupt;
        this.display = display;
    }

    public String getDisrupt() {
        return disrupt;
    }

    public String getDisplay() {
        return display;
    }
}
