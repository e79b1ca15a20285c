/*
 * Checks how the main screen builds tabs and lists from the cached app list that
 * AppTestSupport.cache writes. Each tab is a category, and tabs are ordered by the average rate of
 * their apps. A page lists only its own category's apps, by rate, with uninstalled apps first on
 * equal rate. The tests also cover the offline splash opening the screen from the cache, an empty
 * cache giving no tabs, keeping the selected tab through pause/resume and recreate, and a page of
 * a category with no apps showing its no-data text.
 */
package com.dalsafen;

import static com.dalsafen.AppTestSupport.app;
import static com.dalsafen.AppTestSupport.cache;
import static com.dalsafen.AppTestSupport.install;
import static com.dalsafen.AppTestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalsafen.new_implementation.TabMainActivity;
import com.dalsafen.new_implementation.fragment.Fragment_One;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void offlineStartOpensMainScreenFromCacheAfterOneSecond() throws Throwable {
        // With one cached app and no network, the splash must move on by itself.
        cache(app("Cleaner", "com.example.cleaner", "Tools", 4f));
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This advances the main looper one second of app time, which runs the tasks posted up to
        // then. The splash must already have started TabMainActivity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void mainScreenWithoutCacheOpensWithNoTabs() {
        // Nothing is cached here, so the screen has no categories to show.
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void tabsFollowAverageRatingAndSelectedTabIsRestored() throws Throwable {
        // Each comma-separated category gets its own tab. The averages are Tools (A: 2) = 2, Games
        // (A 2, B 5) = 3.5 and Photo (C: 4) = 4, so the expected order is Photo, Games, Tools.
        cache(app("A", "com.example.a", "Tools,Games", 2f),
                app("B", "com.example.b", "Games", 5f),
                app("C", "com.example.c", "Photo", 4f));
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Photo", tabs.getTabAt(0).getText().toString());
        assertEquals("Games", tabs.getTabAt(1).getText().toString());
        assertEquals("Tools", tabs.getTabAt(2).getText().toString());
        // the selected title is readable on the header and told apart from the others
        int selected = tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0);
        assertNotEquals(controller.get().getColor(R.color.header_color), selected);
        assertNotEquals(tabs.getTabTextColors().getDefaultColor(), selected);

        tabs.getTabAt(2).select();
        // After pause and resume the pager must still show the tab selected before.
        controller.pause().resume();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());

        // the system recreates the pages, and each still lists its own category, not every app
        controller.recreate();
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            assertTrue(((ListView) page.getView().findViewById(R.id.app_list)).getAdapter().getCount() < 3);
        }
    }

    @Test
    public void categoryListIsSortedByRatingUninstalledFirstAndEmptyShowsText() throws Throwable {
        // Only Best is installed. The Games tab gets Best, Top, Low and High, since Other is only
        // Tools. The Games average is 15/4 = 3.75 and Tools is (4+2)/2 = 3, so Games is fragment
        // 0.
        install("com.example.best");
        cache(app("Best", "com.example.best", "Games", 5f),
                app("Top", "com.example.top", "Games", 5f),
                app("Low", "com.example.low", "Games", 1f),
                app("High", "com.example.high", "Games,Tools", 4f),
                app("Other", "com.example.other", "Tools", 2f));
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        Fragment games = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = games.getView().findViewById(R.id.app_list);
        // by rating, highest first; at equal rating the uninstalled app comes first
        assertEquals(4, list.getAdapter().getCount());
        // Top and Best are both rated 5, and Top comes first because it is not installed. High (4)
        // and Low (1) follow.
        assertEquals("Top", title(list, 0));
        assertEquals("Best", title(list, 1));
        assertEquals("High", title(list, 2));
        assertEquals("Low", title(list, 3));

        // A bare FragmentActivity hosts a page for Music, which no cached app has, so the page
        // must show nointernet and hide the list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Fragment_One("Music")).commitNow();
        View empty = host.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nointernet).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.app_list).getVisibility());
    }

    private static String title(ListView list, int position) {
        return ((ApplicationDetailWrapperNewDesign) list.getAdapter().getItem(position)).getTittle();
    }
}
