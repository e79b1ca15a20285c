/*
 * Robolectric tests for the main list screen, the two paged list fragments and the album card
 * adapter. Each test seeds state through the AppTestSupport helpers: faked installed packages, a
 * cached app list, and storage permission. It then builds the screen under test and checks row
 * order, labels, visibility and the intents that taps start. The private helpers read row titles,
 * attach a fragment to a fresh activity and fetch the latest popup's list. The refresh test also
 * starts the local server from VendorServerTestSupport on the app's configured port.
 */
package com.dalsafen;

import static com.dalsafen.AppTestSupport.app;
import static com.dalsafen.AppTestSupport.browserOnly;
import static com.dalsafen.AppTestSupport.cache;
import static com.dalsafen.AppTestSupport.context;
import static com.dalsafen.AppTestSupport.install;
import static com.dalsafen.AppTestSupport.installWithoutLauncher;
import static com.dalsafen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.new_implementation.fragment.Fragment_Three;
import com.dalsafen.new_implementation.fragment.Fragment_Two;
import com.gardaRex.AlbumsAdapter;
import com.gardaRex.ApplicationDetailWrapperNewDesign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Casts the adapter item to ApplicationDetailWrapperNewDesign, so it only works on adapters
     * that hold those wrappers; any other item type throws ClassCastException.
     */
    private static String title(ListAdapter adapter, int position) {
        return ((ApplicationDetailWrapperNewDesign) adapter.getItem(position)).getTittle();
    }

    /**
     * This must run before the activity is built, because MainActivity requests the permission
     * during setup when it lacks it; mainActivityClosesWhenStorageIsDenied skips this call to
     * exercise that request.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The cache holds One then Two, but only One is installed, so the expected rows are Two at
     * position 0 and One at position 1: uninstalled entries come before installed ones.
     */
    @Test
    public void mainActivityListsCachedAppsUninstalledFirst() throws Throwable {
        install("com.example.one");
        cache(app("One", "com.example.one", "Tools", 5f), app("Two", "com.example.two", "Games", 1f));
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.app_list)).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Two", title(adapter, 0));
        assertEquals("One", title(adapter, 1));

        // Rate Us with no store app opens the store page in the browser
        browserOnly();
        // With browserOnly in effect no store app can take the link, so confirming the rating
        // dialog is expected to fall back to the https store page.
        shadowOf(activity).clickMenuItem(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalsafen",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mainActivityClosesWhenStorageIsDenied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission was granted, so setup has already asked for storage with request code 104;
        // the result is fed back under that same code.
        assertEquals(104, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial must both show the storage_permission_denied toast and finish the activity;
        // both are checked.
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActivityRefreshShowsTheNewList() throws Throwable {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        // Nothing is listening on the server port yet, so the activity starts in its no-connection
        // state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nointernet).getVisibility());
        // The server binds the port from Contants.BASE_URL and is shut down in finally, so later
        // tests can bind that port again even if waitFor fails.
        MockWebServer server = VendorServerTestSupport.start();
        try {
            server.enqueue(VendorServerTestSupport.products());
            shadowOf(activity).clickMenuItem(1);
            // The list loads off the main thread after menu item 1 is clicked, so the test polls
            // until an adapter appears rather than asserting right away.
            waitFor(() -> list.getAdapter() != null);
        } finally {
            server.shutdown();
        }
        // The two rows match the two products in VendorServerTestSupport.products.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nointernet).getVisibility());
    }

    /**
     * Each call builds a new FragmentActivity, and commitNow attaches the fragment synchronously,
     * so getView is non-null on return.
     */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Eleven cached apps App0 to App10, with App4 and App9 installed. Fragment_Two's expected rows
     * fit indices 4 to 8: App5 to App8 first, then the installed App4 last, 5 rows in all.
     * Fragment_Three's fit indices 9 and 10: App10, then the installed App9.
     */
    @Test
    public void fragmentsTwoAndThreeShowTheirPositionsUninstalledFirst() throws Throwable {
        ApplicationDetailWrapperNewDesign[] apps = new ApplicationDetailWrapperNewDesign[11];
        for (int i = 0; i < apps.length; i++) {
            apps[i] = app("App" + i, "com.example.app" + i, "Tools", 3f);
        }
        install("com.example.app4");
        install("com.example.app9");
        cache(apps);
        ListAdapter two = ((ListView) host(new Fragment_Two()).findViewById(R.id.app_list)).getAdapter();
        assertEquals(5, two.getCount());
        assertEquals("App5", title(two, 0));
        assertEquals("App8", title(two, 3));
        assertEquals("App4", title(two, 4));
        ListAdapter three = ((ListView) host(new Fragment_Three()).findViewById(R.id.app_list)).getAdapter();
        assertEquals(2, three.getCount());
        assertEquals("App10", title(three, 0));
        assertEquals("App9", title(three, 1));

        // With only four apps cached, Fragment_Two has no entries, so its no-connection view is
        // shown instead of rows.
        cache(Arrays.copyOf(apps, 4));
        View empty = host(new Fragment_Two());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nointernet).getVisibility());
    }

    /**
     * The tall screen qualifier gives the RecyclerView room to lay out all four cards, so
     * getChildAt can reach each one.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void albumCardsAreReversedLabelledAndOpenTheStore() throws Throwable {
        install("com.example.launch");
        installWithoutLauncher("com.example.service");
        // The bundled test icon is copied to a local file, and its path becomes Store's image
        // link, so the thumbnail loads without the network.
        File icon = new File(context().getCacheDir(), "icon.png");
        Files.copy(getClass().getResourceAsStream("/icon.png"), icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ApplicationDetailWrapperNewDesign store = app("Store", "com.example.store", "Tools", 4.5f);
        store.setImgAppLink(icon.getPath());
        ArrayList<ApplicationDetailWrapperNewDesign> apps = new ArrayList<>(Arrays.asList(store,
                app("Launch", "com.example.launch", "Tools", 3f), app("Self", "com.dalsafen", "Tools", 2f),
                app("Service", "com.example.service", "Tools", 1f)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new AlbumsAdapter(activity, apps));
        activity.setContentView(recycler);
        // Idling the main looper lets the RecyclerView measure and bind its children before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Cards appear in reverse of the list order Store, Launch, Self, Service, so Service is
        // child 0 and Store is child 3.
        View service = recycler.getChildAt(0), self = recycler.getChildAt(1), launch = recycler.getChildAt(2),
                card = recycler.getChildAt(3);
        assertEquals("Installed", ((TextView) self.findViewById(R.id.category_value)).getText().toString());
        assertEquals("Launch", ((TextView) launch.findViewById(R.id.category_value)).getText().toString());
        assertEquals("Store", ((TextView) card.findViewById(R.id.title)).getText().toString());
        // A rating of 4.5f is expected to show as the text "4.5 *".
        assertEquals("4.5 *", ((TextView) card.findViewById(R.id.count)).getText().toString());
        assertEquals("Install", ((TextView) card.findViewById(R.id.category_value)).getText().toString());
        ImageView missing = self.findViewById(R.id.thumbnail), thumbnail = card.findViewById(R.id.thumbnail);
        // The thumbnail decodes asynchronously, so the test waits for a BitmapDrawable. Self has
        // no image link and shows the ic_android resource instead.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.ic_android, shadowOf(missing.getDrawable()).getCreatedFromResId());

        card.findViewById(R.id.card_view).performClick();
        // Only the prefix is compared, because the market link carries further query parameters
        // after the package id.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.store&"));
        // installed with nothing to launch: the tap starts nothing
        service.findViewById(R.id.card_view).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Overflow item 1 is expected to start nothing, while item 0 opens the same market link as
        // tapping the card.
        card.findViewById(R.id.overflow).performClick();
        ListView items = popupItems();
        items.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        card.findViewById(R.id.overflow).performClick();
        popupItems().performItemClick(null, 0, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.store&"));
    }

    /**
     * Idling first lets the popup show. Its content view is either the ListView itself or a view
     * holding one under android.R.id.list, and both shapes are handled.
     */
    private static ListView popupItems() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        return content instanceof ListView ? (ListView) content : content.findViewById(android.R.id.list);
    }
}
