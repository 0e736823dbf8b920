/*
 * Robolectric tests of the path from the launcher, through the scan screen, to the result screen.
 * Before each test, the activity the manifest declares as launcher is started from its launch
 * intent. Its second scan choice is tapped, and the scan screen is built from the intent that tap
 * started. The tests then check the choice's text at each step, the short-tap and long-press
 * behaviour, and the camera preview's lifetime.
 */
package midania.fullgirl.bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndScanTest {
    private String choice;
    private Intent toScan;
    private hunt_Camerapreview scan;

    /** Starts the app from its launcher, as Android does, and taps its second scan choice. */
    @Before
    public void startFromLauncherAndChoose() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent tests the manifest's launcher entry, instead of naming the
        // start activity directly.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf((ListView) start.findViewById(R.id.list_scan)).performItemClick(1);
        // The expected text comes from the resources, so the test holds whatever scan_items lists
        // at index 1.
        choice = context.getResources().getStringArray(R.array.scan_items)[1];
        toScan = shadowOf(start).getNextStartedActivity();
        scan = Robolectric.buildActivity(hunt_Camerapreview.class, toScan).setup().get();
    }

    @Test
    public void tappedChoiceReachesTheScanScreen() {
        assertEquals(hunt_Camerapreview.class.getName(), toScan.getComponent().getClassName());
        assertEquals(choice, toScan.getStringExtra("values"));
    }

    @Test
    public void showsTheChoiceAndAShortTapOnlyHints() {
        // The scan screen shows the chosen text as a toast as soon as it starts.
        assertEquals(choice, ShadowToast.getTextOfLatestToast());
        scan.findViewById(R.id.btn_scan).performClick();
        assertEquals("Please Press Long Time", ShadowToast.getTextOfLatestToast());
        // Even after five seconds of looper time, a short tap has started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void longPressScansThenTheResultShowsTheChoiceAndHomeOpensTheAdScreen() {
        scan.findViewById(R.id.btn_scan).performLongClick();
        // The long press starts nothing at once; the result screen comes only after main-looper
        // time passes, within five seconds.
        assertNull(shadowOf(scan).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent toResult = shadowOf(scan).getNextStartedActivity();
        assertEquals(hunt_X_Ray_Result.class.getName(), toResult.getComponent().getClassName());

        hunt_X_Ray_Result result = Robolectric.buildActivity(hunt_X_Ray_Result.class, toResult).setup().get();
        // The scan screen passes the choice on, so the result screen shows the same text.
        assertEquals(choice, ((TextView) result.findViewById(R.id.txt_values)).getText().toString());
        result.findViewById(R.id.btn_home).performClick();
        Intent toAds = shadowOf(result).getNextStartedActivity();
        assertEquals(hunt_AdViewInterstitialActivity.class.getName(), toAds.getComponent().getClassName());
        assertEquals("Home_Press", toAds.getStringExtra("Key_Press"));
    }

    @Test
    public void previewShowsTheCameraWhileItsSurfaceExistsAndBackCloses() {
        FrameLayout frame = scan.findViewById(R.id.preview);
        Preview preview = (Preview) frame.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // The test plays surface creation itself on each registered callback, the preview among
        // them.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Kept in a local because surfaceDestroyed sets the field to null.
        Camera camera = preview.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        assertTrue(shadowOf(camera).isReleased());

        scan.onBackPressed();
        // Back finishes the scan screen.
        assertTrue(scan.isFinishing());
    }
}
