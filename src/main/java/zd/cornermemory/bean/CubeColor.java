/*
 * Six color constants, with ordinals 0 to 5 in declared order.
 */
package zd.cornermemory.bean;

public enum  CubeColor {
    YELLOW, WIHTE, BLUE, GREEN, RED, ORANGE
}
