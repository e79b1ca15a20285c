/*
 * Checks the app's exchange with the vendor server, which a fresh MockWebServer answers in each
 * test. SplashActivity posts a token to the product-list endpoint, saves the parsed answer in the
 * cache and opens TabMainActivity. The refresh menu item fetches again, keeps the cache on an
 * error answer and updates the shown page on success. cached() reads back the list stored under
 * the same name that AppTestSupport.cache writes. shownTitle asserts that the first page has
 * exactly one row and returns its title.
 */
package com.dalsafen;

import static com.dalsafen.AppTestSupport.app;
import static com.dalsafen.AppTestSupport.cache;
import static com.dalsafen.AppTestSupport.context;
import static com.dalsafen.AppTestSupport.offline;
import static com.dalsafen.AppTestSupport.runFor;
import static com.dalsafen.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.dalsafen.new_implementation.TabMainActivity;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.sellebex.Constant;
import com.sellebex.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = VendorServerTestSupport.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @SuppressWarnings("unchecked")
    private static List<ApplicationDetailWrapperNewDesign> cached() throws Throwable {
        return (List<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", context());
    }

    private static String shownTitle(TabMainActivity activity) {
        ListView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.app_list);
        assertEquals(1, list.getAdapter().getCount());
        return ((ApplicationDetailWrapperNewDesign) list.getAdapter().getItem(0)).getTittle();
    }

    @Test
    public void onlineStartFetchesCachesAndOpensMainScreen() throws Throwable {
        // A stored tab position of 3 must be reset to 0 as soon as the splash is set up.
        new Session(context()).settab_position(3);
        server.enqueue(VendorServerTestSupport.products());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, new Session(context()).gettab_position());

        // This waits up to 10 s for the request. The body must be a JSON object with one non-empty
        // stoken field.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/wcfRegisterDeviceRelease/RegisterMobile.svc/ProductFeaturesList", request.getPath());
        assertTrue(request.getBody().readUtf8().matches("\\{\"stoken\":\"[^\"]+\"}"));

        // peek leaves the intent recorded, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        // The server's answer sets the shared static tracking link, which must then point at the
        // vendor's track page.
        assertTrue(Constant.url_commonLink.startsWith("http://vendor.example/PushNotificationPortal/track.aspx?"));

        List<ApplicationDetailWrapperNewDesign> apps = cached();
        // The two products keep the server's order. The first is a plain app with rate 3.25, and
        // the second is an ad entry with two categories and id "11".
        assertEquals(2, apps.size());
        ApplicationDetailWrapperNewDesign plain = apps.get(0), ad = apps.get(1);
        assertEquals("com.example.plain", plain.getAppPkgName());
        assertEquals(1596274400000L, plain.getProduct_add_time());
        assertFalse(plain.isAnt());
        assertEquals(3.25f, plain.getRate(), 0f);
        assertEquals("Tools,Games", ad.getSubTittle());
        assertEquals(1596188000000L, ad.getProduct_add_time());
        assertTrue(ad.isAnt());
        assertEquals("11", ad.getAppID());
    }

    @Test
    public void serverErrorLeavesSplashOpenAndNoAnswerOpensMainScreen() throws Throwable {
        // An error answer keeps the splash open: after 3000 ms (30 steps) nothing has started and
        // it is not finishing.
        server.enqueue(VendorServerTestSupport.json("{\"err\":401,\"msg\":\"Invalid service token\"}"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        server.takeRequest(10, TimeUnit.SECONDS);
        runFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // With the server shut down there is no answer at all, and then a new splash must open the
        // main screen.
        server.shutdown();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(TabMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshFetchesAgainOrToastsWhenOffline() throws Throwable {
        cache(app("Old", "com.example.old", "Tools", 4f));
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The cache holds one app in Tools, so the first page shows only Old.
        assertEquals("Old", shownTitle(activity));
        // a refused refresh closes its dialog and keeps the list
        server.enqueue(VendorServerTestSupport.json("{\"err\":401,\"msg\":\"Invalid service token\"}"));
        // Menu item 1 is refresh. On the error answer its progress dialog must close while the
        // cached list stays at one app.
        shadowOf(activity).clickMenuItem(1);
        ProgressDialog refused = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !refused.isShowing());
        assertEquals(1, cached().size());

        server.enqueue(VendorServerTestSupport.products());
        shadowOf(activity).clickMenuItem(1);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Success shows this toast, hides the dialog and stores both products. The first page then
        // lists just one of them.
        waitFor(() -> "Application list has been refreshed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertEquals(2, cached().size());
        // the page shown lists the refreshed apps of its category
        assertEquals("Ad App", shownTitle(activity));

        // no answer: the dialog closes too
        server.shutdown();
        // With the server down the request gets no answer, and the dialog must still close.
        shadowOf(activity).clickMenuItem(1);
        ProgressDialog unanswered = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !unanswered.isShowing());

        offline();
        shadowOf(activity).clickMenuItem(1);
        assertEquals(activity.getString(R.string.no_internet_msg), ShadowToast.getTextOfLatestToast());
        // Two requests reached the server: the refused refresh and the products. The offline tap
        // must only toast and send nothing.
        assertEquals(2, server.getRequestCount());
    }
}
