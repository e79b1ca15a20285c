/*
 * Main screen that shows the cached apps as one tab per category. onCreate logs an analytics event
 * and asks for the messaging token asynchronously. Each onResume rebuilds the whole layout: it
 * reads the cache, splits every app's subtitle into CategoryModels in Contants, groups them by
 * name, and averages each group's rate into a MainCategory. It then sorts those into tab order and
 * restores the tab saved in Session. The options menu refreshes from the server, opens other
 * screens, or shows a rating dialog.
 */
package com.dalsafen.new_implementation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.sellebex.Constant;
import com.sellebex.Session;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.welneto.AppAdapter;
import com.dalsafen.About;
import com.dalsafen.BaseActivity;
import com.dalsafen.GetDataFromServer;
import com.dalsafen.R;
import com.dalsafen.new_implementation.adapter.Pager;
import com.dalsafen.wrapper.DataController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TabMainActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
	/**
	 * Replaced from the on-disk cache on every resume; ContinueWorkWithPermission reorders it in
	 * place.
	 */
	ArrayList<ApplicationDetailWrapperNewDesign> appDetailList;
	TextView noInternetTextView;
	ListView list;
	Pager adapter;
	DataController datacntrlr;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private View dialoglayout;
	private FirebaseAnalytics mFirebaseAnalytics;
	private AppAdapter appAdapter;
	ArrayList<ApplicationDetailWrapperNewDesign> installedList;
	ArrayList<ApplicationDetailWrapperNewDesign> unInstalledList;
	AlertDialog rating_alert;
	/**
	 * Set later by the token callback; on failure it holds the exception message instead of a
	 * token.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		FirebaseConnect();

		try{
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String s = "";
				for (String key : extras.keySet()) {
					Object value = extras.get(key);
					s += key + ": " + value + "\n\n";
				}
			}
			// The request returns at once; the listener fills token whenever the task completes.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
						@Override
						public void onComplete(Task<InstanceIdResult> task) {
							if (!task.isSuccessful()) {
								token = task.getException().getMessage();
								Log.w("FCM TOKEN Failed", task.getException());
							} else {
								token = task.getResult().getToken();
								Log.i("FCM TOKEN", token);
							}
						}
					});
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	void FirebaseConnect() {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "55");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AppDownloader");
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	// shows apps that are not installed first, then installed ones
	void ContinueWorkWithPermission() {
		try {
			// An empty list is refilled from the cache before it is partitioned.
			if (appDetailList.size() < 1) {
				appDetailList = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", this);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Splits entries by whether their package is installed on the device.
		for (int i = 0; i < appDetailList.size(); i++) {
			if (Constant.IsPackageExistOrNot(TabMainActivity.this, appDetailList.get(i).getAppPkgName())) {
				installedList.add(appDetailList.get(i));
			} else {
				unInstalledList.add(appDetailList.get(i));
			}
		}
		// Rebuilt as not-installed apps first, then installed ones, each group in its original
		// order: [A installed, B, C installed] becomes [B, A, C].
		appDetailList.clear();
		appDetailList.addAll(unInstalledList);
		appDetailList.addAll(installedList);

		// An empty result hides the list and shows the no-internet text in its place.
		if (appDetailList.size() > 0) {
			appAdapter = new AppAdapter(TabMainActivity.this, appDetailList);
			list.setAdapter(appAdapter);
			list.setVisibility(View.VISIBLE);
			noInternetTextView.setVisibility(View.GONE);
		} else {
			noInternetTextView.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The content view is set in onResume rather than onCreate, so the views and tabs are
		// rebuilt from scratch each time the screen returns and pick up the current cache.
		setContentView(R.layout.homescreen_new);
		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		datacntrlr = DataController.getInstance();
		noInternetTextView = findViewById(R.id.nointernet);
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.pager);

		if (appDetailList != null)
			appDetailList.clear();
		try {
			appDetailList = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", this);
		} catch (Throwable e) {
			e.printStackTrace();
			// no cache yet: open with no tabs
			appDetailList = new ArrayList<>();
		}

		// These Contants collections are static and outlive the activity, so they are cleared here
		// to keep repeated resumes from piling up duplicate categories.
		if (Contants.categories != null)
			Contants.categories.clear();
		if (Contants.mainCategory != null)
			Contants.mainCategory.clear();
		if (Contants.listMap != null)
			Contants.listMap.clear();

		String[] array = null;
		for (int i = 0; i < appDetailList.size(); i++) {
			// Names are split on commas without trimming, so "Games, Tools" yields "Games" and "
			// Tools". Each name adds one model that points to the same app.
			array = appDetailList.get(i).getSubTittle().split(",");
			for (int j = 0; j < array.length; j++) {
				Contants.categories.add(new CategoryModel(array[j], appDetailList.get(i)));
			}
		}

		// group the categories by name
		List<CategoryModel> tempList_data = null;
		// A group is started only at a name not yet used as a key; later models join it when their
		// names match ignoring case. Models Games(A), Tools(A), Games(B) give {Games:[A,B],
		// Tools:[A]}, and the second Games is skipped as a key.
		for (int j = 0; j < Contants.categories.size(); j++) {
			tempList_data = new ArrayList<>();
			String name = Contants.categories.get(j).getName();

			if (!Contants.listMap.containsKey(name)) {
				tempList_data.add(Contants.categories.get(j));

				for (int k = j + 1; k < Contants.categories.size(); k++) {

					if (Contants.categories.get(k).getName().equalsIgnoreCase(name)) {
						tempList_data.add(Contants.categories.get(k));
					}

				}
				Contants.listMap.put(name, tempList_data);
			}
		}

		// Only logs each group's size; the map is not changed.
		Iterator it = Contants.listMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			Log.e("List->", "Key = " + pair.getKey() + " Value = " + ((List) pair.getValue()).size());

		}

		// average rate per category
		Log.e("After Sorting->", "************************************************************");
		Iterator averageIt = Contants.listMap.entrySet().iterator();
		while (averageIt.hasNext()) {
			Map.Entry pair = (Map.Entry) averageIt.next();
			List<CategoryModel> temp = (List<CategoryModel>) pair.getValue();
			float avg_rate = 0;
			for (int j = 0; j < temp.size(); j++) {
				avg_rate += temp.get(j).getApplicationDetailWrapperNewDesign().getRate();
			}
			// Each group holds at least its first model, so the divisor is never zero; rates 4.0
			// and 3.0 average to 3.5.
			avg_rate = avg_rate / temp.size();

			Contants.mainCategory.add(new MainCategory((String) pair.getKey(), avg_rate));

		}


		// The order MainCategory.RateComparator leaves decides tab order: tab i is labelled with
		// the name of mainCategory entry i.
		Collections.sort(Contants.mainCategory, MainCategory.RateComparator);
		for (int i = 0; i < Contants.mainCategory.size(); i++) {
			tabLayout.addTab(tabLayout.newTab().setText(Contants.mainCategory.get(i).getName()));
		}

		// Must run after the tabs are added, because Pager is sized from the current tab count.
		set_tabs();
		// The superclass call switches the pager page, and the chosen position is saved to Session
		// so the next resume reopens that tab.
		tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				super.onTabSelected(tab);
				Session session = new Session(TabMainActivity.this);
				session.settab_position(tab.getPosition());

			}
		});
		Session session = new Session(TabMainActivity.this);
		// Restores the saved tab; SplashActivity resets this value to 0 at each launch.
		viewPager.setCurrentItem(session.gettab_position());
	}

	/**
	 * Sorts entries by value in ascending order and returns them in a LinkedHashMap that keeps
	 * that order: {x=4.5, y=2.0} becomes y, x. The sort is stable, so equal values keep the input
	 * map's iteration order.
	 */
	public static Map<String, Float> sortByValue(Map<String, Float> map) {
		List<Map.Entry<String, Float>> list = new LinkedList<>(map.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
			@Override
			public int compare(Map.Entry<String, Float> entry1, Map.Entry<String, Float> entry2) {
				return (entry1.getValue()).compareTo(entry2.getValue());
			}
		});

		Map<String, Float> result = new LinkedHashMap<>();
		for (Map.Entry<String, Float> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	private void set_tabs() {
		//Creating our pager adapter
		adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());

		//Adding adapter to pager
		viewPager.setAdapter(adapter);

		// Registers this activity, whose onTabSelected moves the pager to the chosen tab.
		tabLayout.setOnTabSelectedListener(this);

		//Adding onTabSelectedListener to swipe views
		tabLayout.setupWithViewPager(viewPager);
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids are compared with the literals 1 to 4. The method returns true for every item,
		// including ids that match no case, so no selection reaches the superclass.
		switch (item.getItemId()) {
			case 1:
				// When online, a refresh goes through GetDataFromServer with this screen's Pager;
				// when offline, only a toast is shown.
				if (Constant.isInternetOn(TabMainActivity.this)) {
					GetDataFromServer getserverdata = new GetDataFromServer(
							TabMainActivity.this, true, adapter);
					getserverdata.fetchDataFromServer();
				} else {
					Toast.makeText(TabMainActivity.this, getResources().getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
				}
				break;


			case 2:
				Intent intent = Constant.getOpenFacebookIntent(TabMainActivity.this);
				startActivity(intent);
				break;

			case 3:
				intent = new Intent(TabMainActivity.this, About.class);
				startActivity(intent);
				break;
			case 4:
				// A new dialog is inflated on each selection. Its button is looked up after
				// show(), once the dialog's content view exists.
				rating_alert = returnrating_alart_dialog();
				rating_alert.show();
				if (rating_alert != null) {
					Button ok_rating = rating_alert.findViewById(R.id.ok_rate_us);
					ok_rating.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Tries the device's store app first; if no activity can handle that
							// URI, it opens the store web page instead.
							Uri uri = Uri.parse("market://details?id=com.dalsafen");
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							} catch (ActivityNotFoundException e) {
								// no store app: open the store page in a browser
								uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalsafen");
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							}
							// Clears the reference so the next rating request builds a new dialog.
							rating_alert.dismiss();
							rating_alert = null;

						}
					});
				}
				break;
		}
		return true;
	}

	/**
	 * Inflated with no parent because the dialog supplies its own container; the inflated view is
	 * also kept in dialoglayout.
	 */
	private AlertDialog returnrating_alart_dialog() {

		dialoglayout = getLayoutInflater().inflate(R.layout.ratingus_alert, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);
		return builder.create();
	}

	/**
	 * If the permission is already granted, the pager is rebuilt at once; otherwise the answer
	 * comes back through onRequestPermissionsResult.
	 */
	public final void givePermission(String p, int code) {
		if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, new String[]{p},
						code);

		} else {
			set_tabs();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// A storage grant rebuilds the pager; a denial shows a toast and closes the screen.
			// Other request codes go to the superclass.
			case Constant.StorageAccessCode: {
				if (verifyPermissions(grantResults)) {
					set_tabs();
				} else {
					Toast.makeText(this,
							getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT)
							.show();
					finish();
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
		}
	}

	/**
	 * An empty result array counts as denied, and a single denied entry makes the whole request
	 * fail.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		if (grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Keeps the pager page in step with the tab the user taps.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
