/*
 * Shows the apps of one category in a list. onCreateView reads the category name back from the
 * arguments, binds the views and creates fresh working lists. ContinueWorkWithPermission then
 * loads the saved app list, keeps the entries whose subtitle contains that name and puts apps that
 * are not installed ahead of installed ones. It sorts them by rate and fills the ListView through
 * an AppAdapter, or shows the nointernet view when nothing matched.
 */
package com.dalsafen.new_implementation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellebex.Constant;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.welneto.AppAdapter;
import com.dalsafen.R;

import java.util.ArrayList;
import java.util.Collections;

public class Fragment_One extends Fragment {

    private String category_name = "";
    ListView app_list;
    TextView nointernet;
    private AppAdapter appAdapter;

    ArrayList<ApplicationDetailWrapperNewDesign> appDetailList, installedList, unInstalledList;

    // used by the system when it recreates the fragment; the category comes back from the arguments
    public Fragment_One() {
    }

    public Fragment_One(String category_name) {
        this.category_name = category_name;
        Bundle arguments = new Bundle();
        arguments.putString("category_name", category_name);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name is read from the arguments because a fragment rebuilt through the empty
        // constructor has nothing else to restore it from; without arguments it stays empty.
        if (getArguments() != null)
            category_name = getArguments().getString("category_name", "");
        View view = inflater.inflate(R.layout.fragment_one_layout, container, false);
        findByViewId(view);
        ContinueWorkWithPermission();
        return view;
    }

    void ContinueWorkWithPermission() {


        if (appDetailList != null)
            appDetailList.clear();

        try {
            // The list was just emptied, so the saved list is loaded on every call; if loading
            // throws, the empty list from findByViewId stays.
            if (appDetailList.size() < 1)
                appDetailList = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", getActivity());
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        for (int i=0; i<appDetailList.size(); i++) {
            // A plain substring test: an empty name matches every entry, and "Game" also matches a
            // subtitle "Games & Puzzles".
            if(appDetailList.get(i).getSubTittle().contains(category_name)) {
                if (Constant.IsPackageExistOrNot(getActivity(), appDetailList.get(i).getAppPkgName()))
                    installedList.add(appDetailList.get(i));
                else
                    unInstalledList.add(appDetailList.get(i));
            }

        }
        appDetailList.clear();
        appDetailList.addAll(unInstalledList);
        appDetailList.addAll(installedList);



        // Collections.sort is stable, so entries the comparator rates equal keep the
        // not-installed-first order built above.
        Collections.sort(appDetailList, ApplicationDetailWrapperNewDesign.RateComparator);

        if (appDetailList.size() > 0) {

            appAdapter = new AppAdapter(getActivity(), appDetailList);
            app_list.setAdapter(appAdapter);
            app_list.setVisibility(View.VISIBLE);
            nointernet.setVisibility(View.GONE);
        } else {

            nointernet.setVisibility(View.VISIBLE);
            app_list.setVisibility(View.GONE);
        }


    }

    private void findByViewId(View view) {
        app_list = view.findViewById(R.id.app_list);
        nointernet = view.findViewById(R.id.nointernet);
        // Created anew with each view, so the split lists start empty and earlier entries are not
        // added twice.
        appDetailList = new ArrayList<>();
        installedList = new ArrayList<>();
        unInstalledList = new ArrayList<>();
    }
}
