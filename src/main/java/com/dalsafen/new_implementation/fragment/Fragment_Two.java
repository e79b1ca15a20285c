/*
 * Shows a fixed five-entry window of the saved apps. onCreateView binds the views and creates
 * empty lists. ContinueWorkWithPermission then loads the saved list, splits that window by
 * installed state and lists the apps that are not installed before the installed ones. When the
 * window is empty, it shows the nointernet view instead.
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

public class Fragment_Two extends Fragment {


    ListView app_list;
    TextView nointernet;
    private AppAdapter appAdapter;

    ArrayList<ApplicationDetailWrapperNewDesign> appDetailList, installedList, unInstalledList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_layout, container, false);
        findByViewId(view);
        ContinueWorkWithPermission();
        return view;
    }

    void ContinueWorkWithPermission() {
        try {
            // The list was created empty in findByViewId just before, so this test passes on each
            // call from onCreateView; a failed load leaves that empty list in place.
            if (appDetailList.size() < 1)
                appDetailList = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", getActivity());
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        // Only the entries at positions 4 to 8 belong to this tab
        for (int i = 4; i < 9 && i < appDetailList.size(); i++) {

            // Both loop bounds keep short lists in range: with 6 saved entries only positions 4
            // and 5 are checked, and with 4 or fewer the loop does not run.
            if (Constant.IsPackageExistOrNot(getActivity(), appDetailList.get(i).getAppPkgName()))
                installedList.add(appDetailList.get(i));
            else
                unInstalledList.add(appDetailList.get(i));
        }
        // No sort follows, so entries keep their saved order within each group.
        appDetailList.clear();
        appDetailList.addAll(unInstalledList);
        appDetailList.addAll(installedList);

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
        appDetailList = new ArrayList<>();
        installedList = new ArrayList<>();
        unInstalledList = new ArrayList<>();
    }
    }
