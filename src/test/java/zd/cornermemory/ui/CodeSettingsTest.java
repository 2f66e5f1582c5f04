/*
 * Drives the settings screens under Robolectric and checks that what each one stores in SPUtils
 * changes how a Cube reports its letters. Each test builds a real activity, clicks or types into
 * its views, and then reads the stored preference or builds a new Cube through cube() to see the
 * effect. StartTest.nextStarted reads and removes the latest start intent, so each click is
 * checked against exactly the screen it opened.
 */
package zd.cornermemory.ui;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import zd.cornermemory.R;
import zd.cornermemory.bean.Cube;
import zd.cornermemory.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeSettingsTest {

    /**
     * Builds a new Cube for each check; init runs first, then disrupt applies the given
     * space-separated moves.
     */
    private static Cube cube(String moves) {
        Cube cube = new Cube();
        cube.init();
        cube.disrupt(moves);
        return cube;
    }

    @Test
    public void eachSettingRowOpensItsScreen() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The two arrays are parallel: the row at index i must open the class at index i, and
        // layout_1 and layout_3 both lead to HTMLActivity.
        int[] rows = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6, R.id.layout_7};
        Class<?>[] screens = {HTMLActivity.class, MotifyBufferActivity.class, HTMLActivity.class, MotifySortActivity.class,
                TimerSettingActivity.class, MotifyReadActivity.class, LxPicActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each intent is taken by nextStarted before the next click, so a row that starts
            // nothing leaves no intent, and getComponent on the null result throws.
            setting.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), StartTest.nextStarted(setting));
        }
    }

    @Test
    public void thePageBridgeStoresLettersAndOrientation() {
        HTMLActivity html = Robolectric.buildActivity(HTMLActivity.class).setup().get();
        WebView web = (WebView) html.findViewById(R.id.web);
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.com/")));
        assertFalse(client.shouldOverrideUrlLoading(web, request("file:///android_asset/index.html")));
        StringBuilder code = new StringBuilder();
        // Builds 48 letters, 'a' to 'x' twice over, since i % 24 wraps back to 'a' at 24.
        for (int i = 0; i < 48; i++) {
            code.append((char) ('a' + i % 24));
        }
        // setLocalValue is the page-to-app bridge: storing "code" also writes the separate letter
        // keys checked below, and a Cube turned by U then reads its first edge with a letter taken
        // from this string.
        html.setLocalValue("code", code.toString());
        assertEquals(code.toString(), html.getLocalValue("code"));
        assertEquals("chfa", SPUtils.getInstance().getString("UP_CORNER"));
        assertEquals("begd", SPUtils.getInstance().getString("UP_EDGE"));
        assertEquals("ruwt", SPUtils.getInstance().getString("BACK_EDGE"));
        assertEquals("e", cube("U").readEdge()[0].substring(0, 1));
        // "codeinput" is not stored as given: "8" is saved as COORDINATE "24" and "13" as "45", so
        // the bridge converts the value before saving.
        html.setLocalValue("codeinput", "8");
        assertEquals("24", SPUtils.getInstance().getString("COORDINATE"));
        html.setLocalValue("codeinput", "13");
        assertEquals("45", SPUtils.getInstance().getString("COORDINATE"));
    }

    /**
     * Builds a WebResourceRequest without the framework: the proxy's handler ignores which method
     * is called and returns the parsed Uri for every call.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void bufferSortAndReadingScreensChangeHowTheCubeReads() {
        MotifyBufferActivity buffer = Robolectric.buildActivity(MotifyBufferActivity.class).setup().get();
        // The edge buffer spinner opens on position 1 before anything is selected.
        assertEquals(1, ((Spinner) buffer.findViewById(R.id.edge_buffer)).getSelectedItemPosition());
        ((Spinner) buffer.findViewById(R.id.corner_buffer)).setSelection(2);
        ((Spinner) buffer.findViewById(R.id.edge_buffer)).setSelection(0);
        // Spinner selection listeners are delivered through the main looper, so the buffer setting
        // is stored only once the looper idles.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(2, SPUtils.getInstance().getInt("CORNER_BUFFER"));
        assertEquals("A", cube("R U R' U'").readCorner()[0].substring(0, 1));
        assertEquals(2, cube("R U R' U'").readEdge()[0].length());
        buffer.findViewById(R.id.help).performClick();
        assertEquals(HelpActivity.class.getName(), StartTest.nextStarted(buffer));
        // Puts the corner buffer back to 0 so the sorting and reading checks below start from that
        // buffer instead of position 2.
        SPUtils.getInstance().put("CORNER_BUFFER", 0);

        MotifySortActivity sort = Robolectric.buildActivity(MotifySortActivity.class).setup().get();
        ((EditText) sort.findViewById(R.id.corner_sort)).setText("h g");
        sort.findViewById(R.id.save).performClick();
        Cube twoCycles = cube("");
        // codeType loads corner letters into a solved cube, with null expected back; after the
        // sort "h g" is saved, "DEDHGH" reads back as "HGHDED", its two three-letter groups
        // swapped.
        assertNull(twoCycles.codeType("DEDHGH", "", "", ""));
        assertEquals("HGHDED", twoCycles.readCorner()[0]);

        MotifyReadActivity read = Robolectric.buildActivity(MotifyReadActivity.class).setup().get();
        // Turning on read_in stores READ_FANSE, after which the corner letters "DL" read back
        // unchanged.
        read.findViewById(R.id.read_in).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("READ_FANSE"));
        Cube twisted = cube("");
        assertNull(twisted.codeType("", "DL", "", ""));
        assertEquals("DL", twisted.readCorner()[0]);
    }
}
