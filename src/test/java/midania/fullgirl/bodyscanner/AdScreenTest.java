/*
 * Robolectric tests of the ad screen against the local ad service. Each test opens the screen as
 * the result screen does and lets its background fetch finish. It then checks the grid of ads,
 * click counting, store links, the privacy link, or where back leads. The service stays up across
 * tests in a static field, and each test starts with no recorded clicks and an empty ad cache, so
 * the screen fetches afresh. Background tasks are sent to a single executor thread so the tests
 * can wait for them in order.
 */
package midania.fullgirl.bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adservice.AdService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    private static HttpServer server;
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // Started once per JVM and then reused. The unreachable-service test stops it and clears
        // the field, so the next test starts a new one on the same port, taken from HOST_URL.
        if (server == null) {
            server = AdService.start(URI.create(hunt_AdViewInterstitialActivity.HOST_URL).getPort());
        }
        AdService.clicks.clear();
        // An empty cache makes the ad screen fetch instead of showing ads left over from an
        // earlier test.
        TapToStartActivity.AdData.setArrAdDataInterstitial(new ArrayList<TapToStartActivity.AdData>());
        // The app's AsyncTasks run on this thread, so that a test can wait for them.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private void finishBackgroundWork() throws Exception {
        // The executor has one thread and runs tasks in order, so this empty task finishes only
        // after every task queued before it. Idling the main looper then runs the results those
        // tasks posted back.
        background.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the ad screen as the result screen's Home button does; the fetch answers once it shows. */
    private hunt_AdViewInterstitialActivity openFromResultScreen() throws Exception {
        hunt_X_Ray_Result result = Robolectric.setupActivity(hunt_X_Ray_Result.class);
        result.findViewById(R.id.btn_home).performClick();
        CountDownLatch shown = new CountDownLatch(1);
        // This latch task holds the only background thread, so the ad screen's fetch queues behind
        // it and cannot answer before the activity is set up.
        background.submit(() -> shown.await(10, TimeUnit.SECONDS));
        hunt_AdViewInterstitialActivity ad = Robolectric.buildActivity(hunt_AdViewInterstitialActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // Freeing the thread lets the queued fetch run; finishBackgroundWork then waits for it and
        // delivers its result.
        shown.countDown();
        finishBackgroundWork();
        return ad;
    }

    @Test
    public void firstFetchShowsTheAdsLessTheAppsOwnAndATapIsCountedAndOpensTheStore() throws Exception {
        hunt_AdViewInterstitialActivity ad = openFromResultScreen();
        RecyclerView grid = ad.findViewById(R.id.ad_inter_recycle_view);
        ArrayList<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText());
        }
        // The asking app's own package is left out, so three ads remain, in file order.
        assertEquals("[Bubble Pop, Pocket Notes, Metronome]", names.toString());

        grid.getChildAt(2).performClick();
        finishBackgroundWork();
        // The tap is reported to the service as ad type 3 and counted once.
        assertEquals("{com.example.metronome adtype=3=1}", AdService.clicks.toString());
        // The first link tried is the market link for the tapped package.
        assertEquals(Uri.parse("market://details?id=com.example.metronome"), shadowOf(ad).getNextStartedActivity().getData());

        // No app takes market links now, but a browser takes web links.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.metronome");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(ad.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, starting an activity that no app resolves fails. The market link is
        // therefore refused, and the screen falls back to the web link the browser takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(2).performClick();
        assertEquals(web, shadowOf(ad).getNextStartedActivity().getData());
    }

    @Test
    public void unreachableServiceShowsNoAds() throws Exception {
        // Stopping the server makes the fetch fail, and the screen then sets no adapter at all.
        // Clearing the field makes the next test start a fresh server.
        server.stop(0);
        server = null;
        RecyclerView grid = openFromResultScreen().findViewById(R.id.ad_inter_recycle_view);
        assertNull(grid.getAdapter());
    }

    @Test
    public void privacyTextOpensThePrivacyPolicy() throws Exception {
        hunt_AdViewInterstitialActivity ad = openFromResultScreen();
        ad.findViewById(R.id.txt_inter_privacy).performClick();
        hunt_Privacy_Policy_activity policy = Robolectric.buildActivity(hunt_Privacy_Policy_activity.class,
                shadowOf(ad).getNextStartedActivity()).setup().get();
        ViewGroup content = policy.findViewById(android.R.id.content);
        // The policy layout's first view is a TextView holding the privacy_policy string.
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void backViewAndBackKeyReturnHomeAfterHomeAndOtherwiseClose() throws Exception {
        hunt_AdViewInterstitialActivity ad = openFromResultScreen();
        ad.findViewById(R.id.linear_ad_back).performClick();
        ad.onBackPressed();
        // Each call pops the next started intent in order: first the one from the back view, then
        // the one from the back key.
        for (Intent in : new Intent[] {shadowOf(ad).getNextStartedActivity(), shadowOf(ad).getNextStartedActivity()}) {
            assertEquals(TapToStartActivity.class.getName(), in.getComponent().getClassName());
            // CLEAR_TOP returns to the existing start screen and clears the screens above it,
            // instead of stacking a new one.
            assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }

        // Any Key_Press other than Home_Press makes back just close the ad screen.
        Intent other = new Intent(ad, hunt_AdViewInterstitialActivity.class).putExtra("Key_Press", "Other_Press");
        hunt_AdViewInterstitialActivity byView = Robolectric.buildActivity(hunt_AdViewInterstitialActivity.class, other).setup().get();
        RecyclerView cached = byView.findViewById(R.id.ad_inter_recycle_view);
        // The cache was filled by the fetch in openFromResultScreen earlier in this test.
        assertEquals(3, cached.getAdapter().getItemCount()); // the filled cache shows at once, with no fetch
        byView.findViewById(R.id.linear_ad_back).performClick();
        hunt_AdViewInterstitialActivity byKey = Robolectric.buildActivity(hunt_AdViewInterstitialActivity.class, other).setup().get();
        byKey.onBackPressed();
        // Both screens close themselves, and neither starts another screen.
        assertTrue(byView.isFinishing() && byKey.isFinishing());
        assertNull(shadowOf(byView).getNextStartedActivity());
    }
}
