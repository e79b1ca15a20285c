/*
 * Checks what each list row shows and does when tapped, and what the main screen's menu items
 * open. Row tests cache apps in the single category Tools, so the first fragment's list holds
 * every app, in rate order. Each install state gets its own label and tap result: not installed
 * opens the store, installed with a launcher starts it, the app's own package toasts, and
 * installed without a launcher does nothing. The tests read results from the activity's recorded
 * started intents and from the latest toast or dialog.
 */
package com.dalsafen;

import static com.dalsafen.AppTestSupport.app;
import static com.dalsafen.AppTestSupport.browserOnly;
import static com.dalsafen.AppTestSupport.cache;
import static com.dalsafen.AppTestSupport.install;
import static com.dalsafen.AppTestSupport.installWithoutLauncher;
import static com.dalsafen.AppTestSupport.offline;
import static com.dalsafen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalsafen.new_implementation.TabMainActivity;
import com.gardaRex.ApplicationDetailWrapperNewDesign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MenuAndRowsTest {

    /**
     * This is the web store page prefix the app falls back to when no activity handles the market:
     * scheme.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private static TabMainActivity mainScreen() {
        return Robolectric.buildActivity(TabMainActivity.class).setup().get();
    }

    private static ListView rows(TabMainActivity activity) {
        // All the cached apps are in one category, so fragment 0 is the only page and holds every
        // row.
        return activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.app_list);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row for each call, so each tap goes
        // to that row's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowAppAndLabelAndTapsLaunchOrToast() throws Throwable {
        install("com.example.launch");
        installWithoutLauncher("com.example.service");
        // The rates 5, 4, 3.5 and 3 put the rows in the order cached. com.dalsafen is the package
        // under test, and the test expects "Installed" and a toast for it.
        cache(app("Store App", "com.example.store", "Tools", 5f),
                app("Launch App", "com.example.launch", "Tools", 4f),
                app("This App", "com.dalsafen", "Tools", 3.5f),
                app("Service App", "com.example.service", "Tools", 3f));
        TabMainActivity activity = mainScreen();
        ListView list = rows(activity);

        View store = row(list, 0);
        assertEquals("Store App", text(store, R.id.app_name));
        assertEquals("Tools", text(store, R.id.app_tagline));
        // The float 5f is shown as "5.0" in the rate label.
        assertEquals("5.0", text(store, R.id.tv_rate_value));
        assertEquals(5f, ((RatingBar) store.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals("Install Now", text(store, R.id.googleplaylink));
        store.findViewById(R.id.googleplaylink).performClick();
        // The market intent carries the referrer URL-encoded after the package id.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=com.example.store&referrer=utm_source%3Dapp_downloader_ads"));

        View launch = row(list, 1);
        assertEquals("Launch Now", text(launch, R.id.googleplaylink));
        // A tap on the row body of an app with a launcher starts that package's launcher activity.
        launch.findViewById(R.id.child_uprlayout).performClick();
        assertEquals("com.example.launch", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        View self = row(list, 2);
        assertEquals("Installed", text(self, R.id.googleplaylink));
        self.findViewById(R.id.child_uprlayout).performClick();
        assertEquals("Current app is already running", ShadowToast.getTextOfLatestToast());

        // installed with nothing to launch: the tap starts nothing
        row(list, 3).findViewById(R.id.child_uprlayout).performClick();
        // getNextStartedActivity returns null when the tap recorded no intent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeTapWithoutStoreAppOpensWebPageAndOfflineToasts() throws Throwable {
        // Only an https viewer exists, and checkActivities(true) makes an unresolvable intent
        // throw as on a device. The store tap must therefore fall back to the web page.
        browserOnly();
        cache(app("Store App", "com.example.store", "Tools", 5f));
        TabMainActivity activity = mainScreen();

        row(rows(activity), 0).findViewById(R.id.child_uprlayout).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith(STORE + "com.example.store&referrer="));

        // Once offline, the link tap must toast the no-internet text and start nothing.
        offline();
        row(rows(activity), 0).findViewById(R.id.googleplaylink).performClick();
        assertEquals(activity.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowIconComesFromTheNetworkOrShowsLoadingImage() throws Throwable {
        MockWebServer server = VendorServerTestSupport.startWithIcon();
        try {
            ApplicationDetailWrapperNewDesign withIcon = app("Icon", "com.example.icon", "Tools", 5f);
            ApplicationDetailWrapperNewDesign broken = app("Broken", "com.example.broken", "Tools", 4f);
            // /icon.png is served, while /none.png is not, so that load fails.
            withIcon.setImgAppLink(server.url("/icon.png").toString());
            broken.setImgAppLink(server.url("/none.png").toString());
            cache(withIcon, broken);
            ListView list = rows(mainScreen());
            View icon = row(list, 0), error = row(list, 1);
            // The progress bar going away marks a finished load. waitFor steps the loopers until
            // it is gone.
            waitFor(() -> icon.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertTrue(((ImageView) icon.findViewById(R.id.img_top)).getDrawable() != null);
            waitFor(() -> ((ImageView) error.findViewById(R.id.img_top)).getDrawable() != null);
            // getCreatedFromResId shows that the failed row fell back to the loading_image
            // resource.
            assertEquals(R.drawable.loading_image,
                    shadowOf(((ImageView) error.findViewById(R.id.img_top)).getDrawable()).getCreatedFromResId());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void likeUsOpensFacebookAppOrBrowser() throws Throwable {
        TabMainActivity activity = mainScreen();
        shadowOf(activity).clickMenuItem(2);
        assertEquals("https://www.facebook.com/AppVendor/", shadowOf(activity).getNextStartedActivity().getDataString());

        install("com.facebook.katana");
        shadowOf(activity).clickMenuItem(2);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/AppVendor/",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsYearVersionLinkAndCloses() {
        TabMainActivity activity = mainScreen();
        shadowOf(activity).clickMenuItem(3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // About is built from the recorded intent, as the app would start it.
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " ",
                ((TextView) about.findViewById(R.id.copyrighttext)).getText().toString());
        assertEquals("Version : 1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        about.findViewById(R.id.about_rb_link).performClick();
        assertEquals(about.getString(R.string.about_url), shadowOf(about).getNextStartedActivity().getDataString());
        // The back button must finish About.
        about.findViewById(R.id.backbutton).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateUsOpensStoreAndClosesDialog() {
        TabMainActivity activity = mainScreen();
        // Menu item 4 shows a dialog. Its OK button opens the store page of the app's own package
        // and then dismisses the dialog.
        shadowOf(activity).clickMenuItem(4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_rate_us).performClick();
        assertEquals("market://details?id=com.dalsafen", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }
}
