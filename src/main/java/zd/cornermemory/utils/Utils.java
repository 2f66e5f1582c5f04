/*
 * Converts typed time text into a tagged string and then into milliseconds, and shows or hides the
 * soft keyboard. convertStr prefixes the characters it keeps with the dot count and the colon
 * count. parseTime reads that colon count to choose the layout, so it expects convertStr output.
 */
package zd.cornermemory.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *  一些工具性的函数.
 *
 */
public class Utils {
    /**
     * 过滤非法的成绩字符，返回字符串为Error表示成绩非法
     * 同时也能对比赛网站的各种成绩样式进行转换，从而方便成绩的录入
     * 返回值前两位分别为小数点个数和冒号个数
     * @param value
     * @return
     */
    public static String convertStr(String value) {
        // Empty text and a lone "0" are rejected up front; a null value throws here.
        if (value.length() == 0 || value.equals("0"))
            return "Error";

        StringBuffer res = new StringBuffer();
        int colon = 0, dot = 0, numCnt = 0;
        boolean flag = false;

        // Other characters are dropped, as are colons after a dot, so "12.3:4" keeps "12.34" with
        // counts 1 and 0.
        for (int i = 0; i < value.length(); ++i) {
            if (Character.isDigit(value.charAt(i))) {
                res.append(value.charAt(i));
                numCnt ++;
            }

            if (value.charAt(i) == '.' && dot < 1) {
                res.append('.');
                dot ++;
                flag = true;
            }

            if (value.charAt(i) == ':' && colon < 2 && !flag) {
                res.append(':');
                colon ++;
            }
        }
        if (numCnt == 0) {
            return "Error";
        }

        // Example: "1:23.45" has one dot and one colon, giving "111:23.45".
        res.insert(0, "" + dot + colon);

        return res.toString();
    }

    /**
     * 将时间文本解析成数字
     * 如：0分钟45.234秒 -> 45234
     * @param timeStr
     * @return
     */
    public static long parseTime(String timeStr) {
        long returnVal;

        // With no colons, "1045.234" yields 45.234 s, and the +0.5 rounds to the nearest
        // millisecond, giving 45234.
        if (timeStr.charAt(1) == '0') {
            returnVal = (long) (Double.parseDouble(timeStr.substring(2)) * 1000 + 0.5);
        }
        else {
            String[] times = timeStr.substring(2).split(":");
            long hour = 0, min = 0;
            double sec = 0;

            if (timeStr.charAt(1) == '1') {
                if (times[0].length() == 0) min = 0;
                else min = Long.parseLong(times[0]);

                // split drops trailing empty parts, so "1:" gives one element and the seconds
                // default to 0.
                if (times.length == 1) sec = 0;
                else if (times[1].length() == 0) sec = 0;
                else sec = Double.parseDouble(times[1]);
            }
            else {
                if (times[0].length() == 0) hour = 0;
                else hour = Long.parseLong(times[0]);

                if (times.length == 1) min = 0;
                else if (times[1].length() == 0) min = 0;
                else min = Long.parseLong(times[1]);

                if (times.length < 3) sec = 0;
                else if (times[2].length() == 0) sec = 0;
                else sec = Double.parseDouble(times[2]);
            }

            // For "111:23.45": (1*60 + 23.45)*1000 + 0.5 truncates to 83450.
            returnVal = (long) ((hour * 3600 + min * 60 + sec) * 1000 + 0.5);
        }

        return returnVal;
    }

    /**
     * 弹出输入法
     * @param et
     */
    public static void showKeyboard(final EditText et) {
        // Waits 200 ms on a new thread before asking the input method to show, so the caller
        // returns at once.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }

                InputMethodManager inm = (InputMethodManager)et.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inm.showSoftInput(et, 0);
            }
        }.start();
    }

    /**
     * 隐藏输入法
     * @param et
     */
    public static void hideKeyboard(EditText et) {
        InputMethodManager inm = (InputMethodManager)et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
