/*
 * Loads the bundled index.html into a JavaScript-enabled WebView and lets the page store, read and
 * remove string values through a bridge backed by SPUtils, with each key prefixed by HTML_KEY. Two
 * keys trigger extra work when set. The code key splits the first 48 characters of its value into
 * twelve four-character preferences and broadcasts modify_code_success. The codeinput key maps a
 * value from 1 to 24 to a two-digit COORDINATE string and broadcasts modify_coorniate_success.
 * Navigation stays inside the asset pages, and Back steps through WebView history before leaving
 * the activity.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

public class HTMLActivity extends BaseActivity {

    private WebView webView;
    /**
     * Every page key is stored with this prefix in front, so the page key code is saved as
     * html_keycode.
     */
    public static final String HTML_KEY = "html_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        setBackImage();
        webView = (WebView) findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        String url = "file:///android_asset/index.html";
        // The page needs no access to other files, so it is turned off. The setter exists from API
        // 16. Older devices call it by reflection, and any failure is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Class<?> clazz = webSettings.getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webSettings, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the bundled pages may load here, since they reach the bridge.
                return !request.getUrl().toString().startsWith("file:///android_asset/");
            }

            // Older WebView versions call this String overload; it applies the same asset-prefix
            // rule, and returning true cancels loading of any other URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith("file:///android_asset/");
            }
        });
        // The page must use exactly this name. Only methods marked @JavascriptInterface are
        // reachable from it, and only from API 17; older releases get no bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "androidFuction");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back while the WebView has history, so Back returns to earlier asset pages
        // first and leaves the activity only once the history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void setLocalValue(String key, String value) {
        SPUtils.getInstance().put(HTML_KEY + key, value);
        if (TextUtils.equals(key, "code")) {
            changeCodeToJava(value);
        }

        if (TextUtils.equals(key, "codeinput")) {
            changeInputToJava(value);
        }
    }

    @JavascriptInterface
    public void removeLocalValue(String key) {
        // Removes only the prefixed page entry; the preferences derived by changeCodeToJava and
        // the COORDINATE value stay as they are.
        SPUtils.getInstance().remove(HTML_KEY + key);
    }

    @JavascriptInterface
    public String getLocalValue(String key) {
        // A missing key comes back to the page as an empty string rather than null.
        return SPUtils.getInstance().getString(HTML_KEY + key, "");
    }

    //以下是java调用js是，可能js返回给java值得方法写这

    // 1. js → Java
    private void changeCodeToJava(String value) {
        char[] chars = value.toCharArray();
        // Needs at least 48 characters, or indexing throws ArrayIndexOutOfBoundsException. Each
        // face uses an 8-character block starting at 0, 8, 16, 24, 32 or 40: the corner string
        // takes offsets 2, 7, 5, 0 and the edge string takes 1, 4, 6, 3. For example, a block
        // abcdefgh gives corner chfa and edge begd.
        String UP_CORNER = "" + chars[2] + chars[7] + chars[5] + chars[0];
        String UP_EDGE = "" + chars[1] + chars[4] + chars[6] + chars[3];
        String DOWN_CORNER = "" + chars[10] + chars[15] + chars[13] + chars[8];
        String DOWN_EDGE = "" + chars[9] + chars[12] + chars[14] + chars[11];
        String LEFT_CORNER = "" + chars[18] + chars[23] + chars[21] + chars[16];
        String LEFT_EDGE = "" + chars[17] + chars[20] + chars[22] + chars[19];
        String RIGHT_CORNER = "" + chars[26] + chars[31] + chars[29] + chars[24];
        String RIGHT_EDGE = "" + chars[25] + chars[28] + chars[30] + chars[27];
        String FRONT_CORNER = "" + chars[34] + chars[39] + chars[37] + chars[32];
        String FRONT_EDGE = "" + chars[33] + chars[36] + chars[38] + chars[35];
        String BACK_CORNER = "" + chars[42] + chars[47] + chars[45] + chars[40];
        String BACK_EDGE = "" + chars[41] + chars[44] + chars[46] + chars[43];
        SPUtils.getInstance().put("UP_CORNER", UP_CORNER);
        SPUtils.getInstance().put("UP_EDGE", UP_EDGE);
        SPUtils.getInstance().put("DOWN_CORNER", DOWN_CORNER);
        SPUtils.getInstance().put("DOWN_EDGE", DOWN_EDGE);
        SPUtils.getInstance().put("LEFT_CORNER", LEFT_CORNER);
        SPUtils.getInstance().put("LEFT_EDGE", LEFT_EDGE);
        SPUtils.getInstance().put("RIGHT_CORNER", RIGHT_CORNER);
        SPUtils.getInstance().put("RIGHT_EDGE", RIGHT_EDGE);
        SPUtils.getInstance().put("FRONT_CORNER", FRONT_CORNER);
        SPUtils.getInstance().put("FRONT_EDGE", FRONT_EDGE);
        SPUtils.getInstance().put("BACK_CORNER", BACK_CORNER);
        SPUtils.getInstance().put("BACK_EDGE", BACK_EDGE);
        // Sent only after all twelve values are stored, so a receiver of this action reads a
        // complete set.
        Intent intent = new Intent("modify_code_success");
        sendBroadcast(intent);
    }

    // 2. Java → JavaScript
    private void changeCodeToJs() {

    }

    // 1. js → Java
    private void changeInputToJava(String value) {
        // This default means any value outside 1 to 24, such as 0 or 25, stores 15, the same as 1.
        // A null value throws at the switch.
        String totalCode = "15";
        // The first digit is the group of four the input falls in: 1 to 4 give 1x and 5 to 8 give
        // 2x, up to 21 to 24 giving 6x. For example, 5 gives 25 and 23 gives 61.
        switch (value) {
            case "1":
                totalCode = "15";
                break;
            case "2":
                totalCode = "16";
                break;
            case "3":
                totalCode = "13";
                break;
            case "4":
                totalCode = "14";
                break;
            case "5":
                totalCode = "25";
                break;
            case "6":
                totalCode = "26";
                break;
            case "7":
                totalCode = "23";
                break;
            case "8":
                totalCode = "24";
                break;
            case "9":
                totalCode = "35";
                break;
            case "10":
                totalCode = "36";
                break;
            case "11":
                totalCode = "31";
                break;
            case "12":
                totalCode = "32";
                break;
            case "13":
                totalCode = "45";
                break;
            case "14":
                totalCode = "46";
                break;
            case "15":
                totalCode = "41";
                break;
            case "16":
                totalCode = "42";
                break;
            case "17":
                totalCode = "53";
                break;
            case "18":
                totalCode = "54";
                break;
            case "19":
                totalCode = "51";
                break;
            case "20":
                totalCode = "52";
                break;
            case "21":
                totalCode = "63";
                break;
            case "22":
                totalCode = "64";
                break;
            case "23":
                totalCode = "61";
                break;
            case "24":
                totalCode = "62";
                break;
        }
        // Stored under the plain key COORDINATE, not under the HTML_KEY prefix, and then announced
        // by broadcast.
        SPUtils.getInstance().put("COORDINATE", totalCode);
        Intent intent = new Intent("modify_coorniate_success");
        sendBroadcast(intent);
    }

    // 2. Java → JavaScript
    private void changeInputToJs() {

    }


}
