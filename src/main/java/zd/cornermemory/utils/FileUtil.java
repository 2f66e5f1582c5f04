/*
 * Tests whether a file is at most one megabyte: because unit is fixed to "M", the byte length is
 * divided by 1048576, and the result passes unless it exceeds size 1.
 */
package zd.cornermemory.utils;

import java.io.File;

/**
 * 文件相关工具类
 */
public class FileUtil {

    /**
     * 判断文件的大小是否不超过规定的大小（默认单位为M）
     */
    public static boolean checkFileSize(File file) {
        boolean flag = false;
        long len = file.length();
        int size = 1;
        String unit = "M";
        double fileSize = 0;
        if ("B".equals(unit.toUpperCase())) {
            fileSize = (double) len;
        } else if ("K".equals(unit.toUpperCase())) {
            fileSize = (double) len / 1024;
        } else if ("M".equals(unit.toUpperCase())) {
            fileSize = (double) len / 1048576;
        } else if ("G".equals(unit.toUpperCase())) {
            fileSize = (double) len / 1073741824;
        }
        // Exactly 1048576 bytes gives 1.0, which is not greater than 1, so it passes; one byte
        // more fails.
        if (fileSize > size) {
            flag = true;
        }
        return !flag;
    }
}
