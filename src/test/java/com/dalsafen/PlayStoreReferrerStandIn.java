/*
 * Makes Robolectric report an installed com.android.vending package with the referrer service and
 * its bind intent filter. It then routes bindService for that intent to a binder that returns a
 * fixed install referrer. Calling install before the code under test binds is what makes the
 * binding succeed.
 */
package com.dalsafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Play Store's install-referrer service (not the store's code): installs a
 * com.android.vending package under Robolectric and binds its referrer service to this binder,
 * which answers the given referrer.
 */
public class PlayStoreReferrerStandIn extends IGetInstallReferrerService.Stub {

    /**
     * The value returned on every query; it is fixed when install builds the binder.
     */
    private final String referrer;

    private PlayStoreReferrerStandIn(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Ignores the request bundle and answers a new Bundle holding only "install_referrer", set to
     * the stored referrer, which may be null.
     */
    @Override
    public Bundle c(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        return answer;
    }

    public static void install(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(83000000);
        store.applicationInfo = new android.content.pm.ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        // The component, its intent filter and the bind mapping must all name the same
        // ComponentName, or the bind intent would not resolve to this binder.
        ComponentName service = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Registers the binder for an intent that carries both the action and the explicit
        // component, so only a matching bind intent receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service),
                service, new PlayStoreReferrerStandIn(referrer));
    }
}
