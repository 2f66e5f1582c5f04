/*
 * Two constants, CORNER and EDGE, with ordinals 0 and 1.
 */
package zd.cornermemory.bean;

public enum CornerOrEdge {
    CORNER, EDGE
}
