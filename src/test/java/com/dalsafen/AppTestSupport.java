package com.dalsafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.sellebex.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test data and host-side helpers shared by the tests. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ApplicationDetailWrapperNewDesign app(String title, String pkg, String categories, float rate) {
        return new ApplicationDetailWrapperNewDesign("https://store.example/" + pkg, "/nowhere/" + pkg + ".png",
                "1", categories, title, pkg, "7", 0, 1596188000000L, false, rate);
    }

    /** Writes the list where the app caches the server's answer. */
    public static void cache(ApplicationDetailWrapperNewDesign... apps) throws Throwable {
        Constant.SavingSerializedObject(context(), "systweakfamily", new ArrayList<>(Arrays.asList(apps)));
    }

    /** Installs a package that has no launcher activity. */
    public static void installWithoutLauncher(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Installs a package with a launcher activity, as a device with that app has it. */
    public static void install(String pkg) {
        installWithoutLauncher(pkg);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** A device with a browser and no store app: only https links open. */
    public static void browserOnly() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the loopers (as the device's threads would) for 100 ms of the app's time. */
    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        Thread.sleep(20);
    }

    public static void runFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            step();
        }
    }

    /** Runs the loopers until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
