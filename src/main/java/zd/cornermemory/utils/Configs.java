package zd.cornermemory.utils;

/**
 * 系统配置集合
 */
public class Configs {
    //页面高度
    public static int height;
    //页面宽度
    public static int width;
    //换算300dp单位
    public static int dip300;
    //密度缩放
    public static float scale;
    //字体缩放效果
    public static float fontScale;
}
