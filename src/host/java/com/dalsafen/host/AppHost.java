/*
 * Launches the app the way a device's launcher would, then waits for the first screen to start
 * another activity. It polls the main looper for up to 300 rounds, and each round advances the
 * app's clock by 100 ms and also sleeps 50 ms of real time so that background threads can finish.
 * It builds the activity from the recorded intent and reads its tab layout and pager. It then
 * prints every tab title, with an asterisk on the pager's current item. Finally it asks the
 * pager's adapter for the current page's fragment and prints one line for each row of that page's
 * list.
 */
package com.dalsafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsafen.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of the start command (build/start.sh): Robolectric stands in for the device.
 * It launches the app's launcher activity as a device would, runs the main looper, starts the
 * activity that the app asks for, and prints the tabs and the rows of the page shown.
 * Everything else is the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The package manager resolves the activity that the manifest declares for MAIN/LAUNCHER,
        // so the start matches the device's launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so any delayed
        // work it posts is already queued.
        Activity current = Robolectric.buildActivity(launchedClass(launch), launch).setup().get();
        System.out.println("Started " + current.getClass().getSimpleName());

        Intent next = null;
        // There are at most 300 rounds of 100 ms, which is 30 s of app time. The loop ends as soon
        // as an intent has been recorded.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The looper only runs the main thread's tasks. The real sleep gives worker threads
            // time to post their results.
            Thread.sleep(50);
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(current.getClass().getSimpleName() + " opened no screen");
        }
        // The next activity is built from the recorded intent, so it gets the same extras that the
        // app put in.
        current = Robolectric.buildActivity(launchedClass(next), next).setup().get();
        // This runs the tasks posted during setup, such as the pager filling its pages, before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Opened " + current.getClass().getSimpleName());

        TabLayout tabs = current.findViewById(R.id.tabLayout);
        ViewPager pager = current.findViewById(R.id.pager);
        System.out.println("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // This assumes that tab i and pager page i are the same category.
            System.out.println((i == pager.getCurrentItem() ? "  * " : "    ") + tabs.getTabAt(i).getText());
        }
        // With no tabs the adapter has no pages, so there is no current page to instantiate.
        if (tabs.getTabCount() == 0) {
            return;
        }
        // instantiateItem returns the fragment that the adapter already holds for that position,
        // so the page already on screen is read rather than a new copy.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        ListView list = page.getView().findViewById(R.id.app_list);
        ListAdapter rows = list.getAdapter();
        System.out.println("Rows of \"" + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + "\":");
        // A list with no adapter prints only the heading.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            android.view.View row = rows.getView(i, null, list);
            // The name is padded to 20 characters and the rate to 5, with the link label in
            // brackets. For example: "  Cleaner              4.0   [Install Now]".
            System.out.printf("  %-20s %-5s [%s]%n", text(row, R.id.app_name), text(row, R.id.tv_rate_value),
                    text(row, R.id.googleplaylink));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchedClass(Intent intent) throws ClassNotFoundException {
        // The intent's component names the class. It is loaded by name and cast without a check.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static CharSequence text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
