/*
 * Shows, as one list, every saved app from position 9 onward. onCreateView binds the views and
 * makes empty lists. ContinueWorkWithPermission then loads the saved list, splits that range by
 * whether each package is installed and shows the apps that are not installed first. If no entry
 * falls in that range, it shows the nointernet view instead.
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

public class Fragment_Three extends Fragment {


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
            if (appDetailList.size() < 1)
                appDetailList = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", getActivity());
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        // Starting at 9 skips positions 0 to 8: with 12 saved entries only positions 9, 10 and 11
        // are shown, and with 9 or fewer the empty view appears.
        for (int i = 9; i < appDetailList.size(); i++) {
            if (Constant.IsPackageExistOrNot(getActivity(), appDetailList.get(i).getAppPkgName()))
                installedList.add(appDetailList.get(i));
            else
                unInstalledList.add(appDetailList.get(i));
        }
        // Clearing is possible because both split lists still hold the entries; no sort follows,
        // so each group keeps its saved order.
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
