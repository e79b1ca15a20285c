package com.dalsafen.new_implementation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalsafen.new_implementation.Contants;
import com.dalsafen.new_implementation.fragment.Fragment_One;

/**
 * One page per main category; tabCount must not exceed the size of Contants.mainCategory, because
 * titles and pages are looked up by position.
 */
public class Pager extends FragmentStatePagerAdapter {

    //integer to count number of tabs
    int tabCount;

    //Constructor to the class
    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount = tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Contants.mainCategory.get(position).getName();
    }

    //Each tab lists the apps of its main category
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each request, because the state adapter may drop off-screen
        // pages and ask for them again.
        return new Fragment_One(Contants.mainCategory.get(position).getName());
    }

    // Pages are built again on notifyDataSetChanged, so that they list the refreshed apps
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
