/*
 * Exercises the launcher screen against CatalogServer running locally on port 80, covering the
 * catalog grid, store links, the no-network notice, the storage permission request and the next
 * button. launch finds the launcher activity through the package manager and builds it with that
 * intent. It runs AsyncTasks inline, so the catalog download and icon loads finish before a test
 * reads the grid.
 */
package appalert.applekeyboard.ioskeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;
import catalog.CatalogServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @BeforeClass
    public static void serveCatalog() throws Exception {
        // Started once for the class and kept running for all of its tests.
        CatalogServer.start(80);
    }

    /** Starts the app as the launcher does; tasks run in turn. */
    private static Activity launch() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("appalert.applekeyboard.ioskeyboard");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void listsTheCatalogAppsButTheAskingOne() throws Exception {
        GridView grid = launch().findViewById(R.id.adGrid);
        String names = "";
        for (int i = 0; i < grid.getCount(); i++) {
            names += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)).getText() + ";";
        }
        // The result is the catalog in file order, minus the entry whose package matches the pid
        // this app posts.
        assertEquals("Emoji Keys;Photo Frames;Torch;", names);
    }

    @Test
    public void tappingAnAppOpensItsStorePage() throws Exception {
        StartActivity activity = (StartActivity) launch();
        GridView grid = activity.findViewById(R.id.adGrid);
        grid.performItemClick(null, 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.photo.frames", store.getDataString());
        // subList(1, 3).clear() removes positions 1 and 2 and leaves only the emoji app, so the
        // click at 0 shows the handler reads activity.apps by position.
        activity.apps.subList(1, 3).clear();
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=example.emoji.keys", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkShowsTheNoticeAndNoApps() throws Exception {
        // The test expects that with a null active network, the screen shows the notice and never
        // gives the grid an adapter.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
        Activity activity = launch();
        assertTrue(activity.findViewById(R.id.nointernet).isShown());
        assertNull(((GridView) activity.findViewById(R.id.adGrid)).getAdapter());
    }

    @Test
    public void asksForStorageAgainWhenRefusedAndNotOnceGranted() throws Exception {
        ShadowActivity activity = shadowOf(launch());
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(112, asked.requestCode);
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        // Delivers an empty permission result, read as a refusal, through the route Activity uses
        // for requestPermissions; the activity must then ask again with 112.
        activity.internalCallDispatchActivityResult("@android:requestPermissions:", 112, 0, null);
        assertNotSame(asked, activity.getLastRequestedPermission());
        assertEquals(112, activity.getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Once the permission is granted, a fresh launch makes no request at all.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void nextOpensTheSetupScreen() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
