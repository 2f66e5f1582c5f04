/*
 * Robolectric tests that work the timer settings screen and the letter-pair picture screen through
 * their views, then check what lands in SPUtils preferences and in the live MainActivity. The
 * first test flips switches and a spinner and reads the results back. The second searches pairs,
 * edits a remark, picks pictures through a faked picker result and resets. It waits in real time
 * for pictures to appear, because they load on other threads.
 */
package zd.cornermemory.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerSettingAndPicturesTest {

    /**
     * Drawables loaded from the same resource share one constant state, so this is true only when
     * the view currently shows that resource. The view must already hold a drawable.
     */
    private static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void timerTogglesReachTheTimerAtOnce() {
        // MainActivity is built first and kept running, so the test can check that settings
        // changes reach its views without a restart.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TimerSettingActivity setting = Robolectric.buildActivity(TimerSettingActivity.class).setup().get();
        ImageView input = (ImageView) setting.findViewById(R.id.input_ib);
        assertTrue(shows(input, R.drawable.switch_off));
        // After these four clicks, the test expects both preferences at "1", the timer to read
        // IMPORT, cj_layout hidden and status_layout shown.
        input.performClick();
        setting.findViewById(R.id.cj_ib).performClick();
        setting.findViewById(R.id.cj_long).performClick();
        setting.findViewById(R.id.show_status).performClick();
        // Runs the work posted by the clicks before anything is asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(input, R.drawable.switch_on));
        assertEquals("1", SPUtils.getInstance().getString("is_input"));
        assertEquals("1", SPUtils.getInstance().getString("is_long"));
        assertEquals("IMPORT", ((TextView) main.findViewById(R.id.tv_timer)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.cj_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.status_layout).getVisibility());
        // A second click turns input back off, and the timer is then expected to read "0.000".
        input.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0.000", ((TextView) main.findViewById(R.id.tv_timer)).getText().toString());
        ((Spinner) setting.findViewById(R.id.sound_sp)).setSelection(3);
        // The spinner reports a selection through posted work, so the looper must idle before the
        // stored sound index reads 3.
        ShadowLooper.idleMainLooper();
        assertEquals(3, SPUtils.getInstance().getInt("timer_sound"));
    }

    private static void search(LxPicActivity activity, String pair) {
        EditText ans = (EditText) activity.findViewById(R.id.ans);
        ans.setText(pair);
        // Fires the search action as the keyboard would, so the activity's editor-action listener
        // runs the lookup.
        ans.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A square PNG of noise: 40 px is a few KB, 700 px about 1.9 MB. */
    private static File picture(File dir, int side) throws IOException {
        // One random int per pixel, alpha included, makes the PNG nearly incompressible. That is
        // how 700 px reaches about 1.9 MB.
        int[] noise = new int[side * side];
        // Seeding with the side gives the same picture on every run.
        Random random = new Random(side);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextInt();
        }
        Bitmap bitmap = Bitmap.createBitmap(noise, side, side, Bitmap.Config.ARGB_8888);
        // The side in the name keeps the small and big files apart.
        File file = new File(dir, "pick" + side + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Waits (in real time, as Picasso decodes on its own threads and hands results on after a
     * delay) for a picture of that width to be shown.
     */
    private static void awaitShown(ImageView img, int width) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds. Each round sleeps for the loader threads
        // and then runs the looper tasks due in that time.
        for (int i = 0; i < 500 && !(img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == width); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(width, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
    }

    private static void pick(LxPicActivity activity, File file) {
        activity.findViewById(R.id.img).performClick();
        // Takes the recorded picker request off the queue, so a later call sees only newer
        // requests.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Answers the picker as if the user chose this file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void letterPairsShowTheirRemarkAndPictureAndTakeOverrides() throws IOException, InterruptedException {
        LxPicActivity activity = Robolectric.buildActivity(LxPicActivity.class).setup().get();
        TextView remark = (TextView) activity.findViewById(R.id.remark);
        ImageView img = (ImageView) activity.findViewById(R.id.img);
        search(activity, "zz");
        assertEquals("ZZ", remark.getText().toString());
        // "zz" is expected to show its upper-cased name as the remark, with the error image.
        assertTrue(shows(img, R.drawable.image_error));
        search(activity, "ab");
        assertEquals("阿爸", remark.getText().toString());
        assertTrue(shows(img, R.drawable.lx_pic));

        remark.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("阿宝");
        // The new remark is expected to be kept after the negative button. The search below uses
        // "AB", so the lookup is expected to ignore case.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        search(activity, "AB");
        assertEquals("阿宝", remark.getText().toString());

        activity.findViewById(R.id.img).performClick();
        // Without the storage permission, clicking the picture starts no picker. The permission
        // stub denies any permission that is not already held.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File small = picture(activity.getFilesDir(), 40);
        pick(activity, small);
        awaitShown(img, 40);
        // A small file is stored by its own path, uncompressed.
        assertEquals(small.getAbsolutePath(), SPUtils.getInstance().getString("AB_LXPIC"));
        File big = picture(activity.getFilesDir(), 700);
        assertTrue(big.length() > 1024 * 1024);
        pick(activity, big);
        // Width 700 is expected to survive compression. With the compressor stub's default
        // maxSize, the scale is min(1, 1280/700) = 1.
        awaitShown(img, 700);
        String stored = SPUtils.getInstance().getString("AB_LXPIC");
        // A file over 1 MiB is expected to be replaced by a JPEG under 1 MiB. 0xFFD8 is the JPEG
        // start-of-image marker.
        assertTrue(stored, stored.endsWith(".jpg") && new File(stored).length() < 1024 * 1024);
        try (FileInputStream in = new FileInputStream(stored)) {
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
        // A new search must load the stored JPEG path again and show it at 700 px.
        search(activity, "AB");
        awaitShown(img, 700);

        // Reset asks for confirmation. After the positive button, the remark, the stored path and
        // the picture all return to their defaults.
        activity.findViewById(R.id.reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("阿爸", remark.getText().toString());
        assertEquals("", SPUtils.getInstance().getString("AB_LXPIC"));
        assertTrue(shows(img, R.drawable.lx_pic));
    }
}
