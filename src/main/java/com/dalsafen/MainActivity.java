/*
 * Home screen that lists catalogue apps from the cache on storage, with uninstalled apps first.
 * Each onResume rebuilds the layout and the lists and asks for storage write permission on API 23
 * and up; only after that does ContinueWorkWithPermission load and show the list. The options menu
 * inherited from BaseActivity triggers a server refresh through GetDataFromServer, opens a link
 * intent or the About screen, or shows a rating dialog.
 */
package com.dalsafen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.sellebex.Constant;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.welneto.AppAdapter;
import com.dalsafen.wrapper.DataController;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private AppAdapter appAdapter;
	ArrayList<ApplicationDetailWrapperNewDesign> installedList,unInstalledList;
	private View dialoglayout;
	ArrayList<ApplicationDetailWrapperNewDesign> appDetailList;
	ListView  list;
	TextView noInternetTextView;
	private FirebaseAnalytics mFirebaseAnalytics;
	DataController datacntrlr;
	AlertDialog rating_alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Logs one select-content analytics event per creation, with fixed item id, name and type
		// values.
		FirebaseConnect();
	}

	void FirebaseConnect(){
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "55");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AppDownloader");
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}
	void ContinueWorkWithPermission() {

		try {
			// Because onResume creates the list empty, it is read here from the cache that
			// GetDataFromServer saved; a failed read is only printed.
			if (appDetailList.size()<1){
				appDetailList = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily",MainActivity.this);
			}
		}catch (Throwable throwable){
			throwable.printStackTrace();
		}
		// Same split as the refresh path in GetDataFromServer: uninstalled apps go first and
		// installed ones last, each group keeping its cached order.
		for(int i=0;i<appDetailList.size();i++){
			if(Constant.IsPackageExistOrNot(MainActivity.this,appDetailList.get(i).getAppPkgName())){
				installedList.add(appDetailList.get(i));
			}else{
				unInstalledList.add(appDetailList.get(i));
			}
		}
		appDetailList.clear();
		appDetailList.addAll(unInstalledList);
		appDetailList.addAll(installedList);


		// When nothing was cached, the no-internet text is shown in place of the list.
		if (appDetailList.size() > 0) {
			appAdapter = new AppAdapter(MainActivity.this,appDetailList);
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
		// The layout and all lists are rebuilt on every resume, so the installed/uninstalled split
		// reflects apps added or removed while the screen was away; the up button that
		// setactionbar enables is switched off again.
		setContentView(R.layout.homescreen);
		setactionbar(getResources().getColor(R.color.header_color));
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);

		datacntrlr = DataController.getInstance();
		list = findViewById(R.id.app_list);
		noInternetTextView = findViewById(R.id.nointernet);
		appDetailList = new ArrayList<ApplicationDetailWrapperNewDesign>();
		installedList = new ArrayList<ApplicationDetailWrapperNewDesign>();
		unInstalledList = new ArrayList<ApplicationDetailWrapperNewDesign>();
		Constant.System_out_println("size is = "+datacntrlr.appDetailList_newDesign);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// check WRITE EXTERNAL STORAGE permission
			givePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Constant.StorageAccessCode);

		}else{
			//open activity
			ContinueWorkWithPermission();
		}

	}







	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Cases 1 to 4 are the ids BaseActivity gives Refresh, Like us, About and Rate Us; Refresh
		// needs a connection and passes this screen's list and text view, so the result is shown
		// in place.
		case 1:
			if(Constant.isInternetOn(MainActivity.this)){
				GetDataFromServer obj = new GetDataFromServer(MainActivity.this,true,list,noInternetTextView);
				obj.fetchDataFromServer();
			}else{
				Toast.makeText(MainActivity.this, getResources().getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
			}

			break;
		case 2:
			startActivity(Constant.getOpenFacebookIntent(MainActivity.this));
			break;

		case 3:

			startActivity(new Intent(this, About.class));
			break;

		case 4:

			rating_alert = returnrating_alart_dialog();
			// show() comes before findViewById because the dialog's custom layout is only attached
			// once the dialog has been created, which show() does.
			rating_alert.show();
			if (rating_alert != null) {

				Button rate_ok = rating_alert
						.findViewById(R.id.ok_rate_us);

				rate_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = null;
						try {
							// The market scheme opens the store app; when no app handles it, the
							// resulting ActivityNotFoundException switches to the web address of
							// the same listing.
							uri = Uri.parse("market://details?id=com.dalsafen");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (ActivityNotFoundException anfe) {
							uri =  Uri.parse("https://play.google.com/store/apps/details?id=com.dalsafen");
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
						rating_alert.dismiss();
						uri = null;
						rating_alert = null;
					}
				});
			}
			break;
		}



		return true;
	}

	private AlertDialog returnrating_alart_dialog() {

		dialoglayout = getLayoutInflater().inflate(R.layout.ratingus_alert,
				null);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(dialoglayout);
		return alert.create();
	}

	@Override
	public void onClick(View v) {

	}

	/*check permission*/
	public final void givePermission(String permission,int requestCode){
		// When the permission is already granted, the list loads at once; otherwise loading waits
		// for onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		} else {
			ContinueWorkWithPermission();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case Constant.StorageAccessCode:
				if (verifyPermissions(grantResults)) {
					//open activity
					ContinueWorkWithPermission();
				} else {
					Toast.makeText(MainActivity.this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
					// After a denial the screen closes instead of showing an empty list.
					finish();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	/**
	 * check permission consent
	 */
	public static boolean verifyPermissions(int[] grantResults){
		// An empty result array, as delivered when the request is interrupted, counts as denied;
		// otherwise every entry must be granted.
		if (grantResults.length < 1){
			return false;
		}
		for (int result: grantResults){
			if (result!= PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

}
