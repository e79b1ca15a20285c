/*
 * Checks the app's background work: reporting the install referrer once, saving images in the
 * folder the app uses, building the tracking link, sorting rates and handling permission results.
 * Before each test a MockWebServer is started by VendorServerTestSupport, and it serves the icon
 * bytes kept in png. The server is shut down after each test. Tests that start SplashActivity set
 * the device offline first and then count the requests that reach the server.
 */
package com.dalsafen;

import static com.dalsafen.AppTestSupport.context;
import static com.dalsafen.AppTestSupport.offline;
import static com.dalsafen.AppTestSupport.runFor;
import static com.dalsafen.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.dalsafen.new_implementation.TabMainActivity;
import com.sellebex.Constant;
import com.sellebex.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private MockWebServer server;
    private byte[] png;

    @Before
    public void startServer() throws Exception {
        // The icon bytes are kept so that the saved copies can be compared with what the server
        // sent.
        png = VendorServerTestSupport.icon();
        server = VendorServerTestSupport.startWithIcon();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstLaunchSendsInstallReferrerOnce() throws Throwable {
        PlayStoreReferrerStandIn.install("utm_source=test&utm_medium=cpc");
        offline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Session's referrer flag turning true marks the report as sent. waitFor gives it up to
        // 200 steps.
        waitFor(() -> new Session(context()).getInstallReferrer());
        RecordedRequest request = server.takeRequest();
        // The regex fixes product 55, the referrer parameters copied in order, non-blank device
        // fields, a numeric random number, an empty ad_id and the parameter order.
        assertTrue(request.getPath(), request.getPath().matches("/InstallTracking\\.aspx\\?productId=55&utm_source=test"
                + "&utm_medium=cpc&device_name=\\S+&os_version=\\S+&random_number=\\d+&ad_id=&device_type=\\S+"));

        // The second launch, with the flag already set, runs 1500 ms (15 steps) and must leave the
        // count at the single first request.
        Robolectric.buildActivity(SplashActivity.class).setup();
        runFor(1500);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void withoutPlayStoreNoReferrerIsSent() throws Throwable {
        // No referrer is installed here, so nothing is sent and the flag stays false.
        offline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        runFor(1500);
        assertEquals(0, server.getRequestCount());
        assertFalse(new Session(context()).getInstallReferrer());
    }

    @Test
    public void imagesAreSavedInTheFamilyFolder() throws Exception {
        GetDataFromServer data = new GetDataFromServer(context(), false);
        File folder = new File(Environment.getExternalStorageDirectory(), "DalsafenFamily");
        // DownloadImage returns the path of the file under the name it was given, and the bytes
        // must equal the served icon.
        String copy = data.DownloadImage(server.url("/icon.png").toString(), "copy.png");
        assertEquals(new File(folder, "copy.png").getPath(), copy);
        assertArrayEquals(png, Files.readAllBytes(new File(copy).toPath()));
        // The preview call takes a name without an extension. It returns the absolute path with
        // ".png" added, and the file it writes decodes to 48 px wide.
        String preview = data.DownloadImagePreview(server.url("/icon.png").toString(), "preview");
        assertEquals(new File(folder, "preview.png").getAbsolutePath(), preview);
        assertEquals(48, BitmapFactory.decodeFile(preview).getWidth());
    }

    @Test
    public void trackingLinkCarriesProductAndWifiAddress() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The Wi-Fi address set here must appear as the last parameter of the link, after
        // product_id=42.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("10.0.2.15"));
        shadowOf((WifiManager) context().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        String link = Constant.MakeCompleteCommonURL(context(), Constant.url_commonLink, "42");
        assertTrue(link, link.contains("?product_id=42&") && link.endsWith("&ipaddress=10.0.2.15"));
    }

    @Test
    public void sortByValueIsAscendingAndStable() {
        // The map keeps insertion order a, b, c, d, and a and c tie at 3. The expected b (1.5), d
        // (2), a, c shows an ascending sort in which ties keep their insertion order.
        Map<String, Float> rates = new LinkedHashMap<>();
        rates.put("a", 3f);
        rates.put("b", 1.5f);
        rates.put("c", 3f);
        rates.put("d", 2f);
        assertEquals(Arrays.asList("b", "d", "a", "c"),
                Arrays.asList(TabMainActivity.sortByValue(rates).keySet().toArray()));
    }

    @Test
    public void permissionsNeedEveryGrantAndDenialClosesSplash() {
        // An empty result array counts as not granted, and a single denial among grants also
        // fails.
        assertFalse(TabMainActivity.verifyPermissions(new int[0]));
        assertFalse(TabMainActivity.verifyPermissions(
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(TabMainActivity.verifyPermissions(new int[]{PackageManager.PERMISSION_GRANTED}));

        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One denied result must show the denial toast and finish the splash.
        splash.onRequestPermissionsResult(104, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
