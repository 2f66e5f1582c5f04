/*
 * Builds the shared list of 24 orientation pairs from VALUES. initCoordinateValues clears and
 * refills the list, so calling it again leaves no duplicates.
 */
package zd.cornermemory.utils;

import java.util.ArrayList;
import java.util.List;

import zd.cornermemory.bean.CoordinateKeyValue;

/**
 * 24 种朝向：display 为打乱末尾的宽层转动，disrupt 为其面转动部分的逆
 * （宽层转动 = 对面层转动 + 整体转动，如 Rw = L x）。
 */
public class CoordinateUtil {
    public static List<CoordinateKeyValue> coordinateKeyValues = new ArrayList<>();

    /**
     * Each line holds the four Uw variants (none, Uw, Uw', Uw2) of one base rotation, and row 0 is
     * the identity. Non-empty column-1 strings start with a space so they can be appended directly
     * to a scramble.
     */
    private static final String[][] VALUES = {
            {"", ""}, {"D'", " Uw"}, {"D", " Uw'"}, {"D2", " Uw2"},
            {"L'", " Rw"}, {"B' L'", " Rw Uw"}, {"B L'", " Rw Uw'"}, {"B2 L'", " Rw Uw2"},
            {"L", " Rw'"}, {"F' L", " Rw' Uw"}, {"F L", " Rw' Uw'"}, {"F2 L", " Rw' Uw2"},
            {"L2", " Rw2"}, {"U' L2", " Rw2 Uw"}, {"U L2", " Rw2 Uw'"}, {"U2 L2", " Rw2 Uw2"},
            {"B'", " Fw"}, {"R' B'", " Fw Uw"}, {"R B'", " Fw Uw'"}, {"R2 B'", " Fw Uw2"},
            {"B", " Fw'"}, {"L' B", " Fw' Uw"}, {"L B", " Fw' Uw'"}, {"L2 B", " Fw' Uw2"}};

    public static void initCoordinateValues() {
        coordinateKeyValues.clear();
        for (String[] value : VALUES) {
            coordinateKeyValues.add(new CoordinateKeyValue(value[0], value[1]));
        }
    }
}
