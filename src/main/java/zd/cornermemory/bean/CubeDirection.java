/*
 * Six face directions, with ordinals 0 (UP) to 5 (BACK).
 */
package zd.cornermemory.bean;

public enum CubeDirection {
    UP, DOWN, LEFT, RIGHT, FRONT, BACK
}
