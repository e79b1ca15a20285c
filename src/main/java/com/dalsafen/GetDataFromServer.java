/*
 * Fetches the app catalogue from the server through Retrofit, turns each product into an
 * ApplicationDetailWrapperNewDesign, saves the list to storage and publishes it on the
 * DataController singleton. fetchDataFromServer starts the asynchronous call. A successful
 * response runs FetchandfillData: its background step calls fill_data, and its onPostExecute
 * either reorders and shows the list (refresh mode) or opens TabMainActivity (launch flow). The
 * isRefresh flag given at construction decides both whether a progress dialog appears and which of
 * those endings runs. Two further methods download an image to external storage and return its
 * path.
 */
package com.dalsafen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellebex.Constant;
import com.google.gson.Gson;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.welneto.AppAdapter;
import com.dalsafen.new_implementation.APIService;
import com.dalsafen.new_implementation.Contants;
import com.dalsafen.new_implementation.TabMainActivity;
import com.dalsafen.new_implementation.adapter.Pager;
import com.dalsafen.wrapper.Data;
import com.dalsafen.wrapper.DataController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDataFromServer  implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Accumulates the parsed products; onPostExecute hands this same instance to DataController,
	 * so later in-place reordering is also seen through the singleton.
	 */
	ArrayList<ApplicationDetailWrapperNewDesign> appDetailList;
	Context context;
	String mTAG = "HTTPConnectionTask";
	ProgressDialog pdialog;
	Date starttime;
	/**
	 * True for a user-requested refresh, which shows the dialog and updates the bound views; false
	 * for the launch flow, which moves on to TabMainActivity.
	 */
	boolean Isrefresh;
	ListView list;
	TextView noInternetTextView;
	DataController datacntrlr ;
	private AppAdapter appAdapter;
	private Pager pager;

	public GetDataFromServer(Context context, boolean isRefresh) {
		super();
		this.context = context;
		this.datacntrlr = DataController.getInstance();
		this.appDetailList = new ArrayList<ApplicationDetailWrapperNewDesign>();
		this.Isrefresh = isRefresh;
	}

	public GetDataFromServer(Context context, boolean isRefresh,ListView list,TextView textview) {
		super();
		this.context = context;
		this.datacntrlr = DataController.getInstance();
		this.appDetailList = new ArrayList<ApplicationDetailWrapperNewDesign>();
		this.Isrefresh = isRefresh;
		this.list = list;
		this.noInternetTextView = textview;
	}
	/**
	 * Used when the list is shown in tabs; on refresh only the pager is notified, so list and
	 * noInternetTextView stay null here.
	 */
	public GetDataFromServer(Context context, boolean isRefresh, Pager pager) {
		 super();
		 this.context = context;
		 this.datacntrlr = DataController.getInstance();
		 this.appDetailList = new ArrayList<ApplicationDetailWrapperNewDesign>();
		this.Isrefresh = isRefresh;
		this.pager = pager;
	}

	private void showProgressBar() {
		if (Isrefresh) {
			pdialog = new ProgressDialog(context);
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setMessage(context.getResources().getString(R.string.refresh));
			pdialog.show();
			// pdialog is created only when Isrefresh is true, which is why every dismiss below is
			// guarded by the same flag.
			pdialog.setCancelable(false);
		}
	}

	public void fetchDataFromServer() {
		starttime = Calendar.getInstance().getTime();
		showProgressBar();

		HashMap<String,Object> myrequest = new HashMap<>();
		myrequest.put("stoken","YOUR_SERVICE_TOKEN");

		Call<Data> call = Contants.call_retrofit().create(APIService.class).saveData(myrequest);
		Log.e("myrequest->","myrequest->"+new Gson().toJson(myrequest.keySet()));

		call.enqueue(new Callback<Data>() {
			@Override
			public void onResponse(Call<Data> call, Response<Data> response) {
				try {
					Data data = response.body();
					// An err value of 200 marks success; the returned dnm value then becomes the
					// base of the shared tracking link before the product list is parsed.
					if(data != null && data.getErr()==200){
						Constant.url_commonLink = data.getDnm()+Constant.url_commontrackingSUBLink;
						List<Data.LprodsBean> jsonarr1 = data.getLprods();
						new FetchandfillData(jsonarr1,context).execute();
					} else if (Isrefresh) {
						// the server refused or sent nothing: close the refresh dialog
						pdialog.dismiss();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<Data> call, Throwable t) {
				// no answer: close the refresh dialog, or go on from the splash with the cached list, as offline
				if (Isrefresh) {
					pdialog.dismiss();
				} else {
					// onPostExecute is called directly on this callback's thread and
					// doInBackground is skipped, so fill_data does not run on this path.
					new FetchandfillData(null, context).onPostExecute(null);
				}
			}
		});

	}

	private void fill_data(List<Data.LprodsBean> jsonarr) {

		for (int i = 0; i < jsonarr.size(); i++) {
			long paid;
			String price;
			price = jsonarr.get(i).getPad();

			// The price text holds a number between "(" and either "+" or, failing that, "-"; for
			// example "(5-10)" gives 5 and "(100+)" gives 100. Text with neither sign, or with a
			// non-numeric part, throws out of fill_data.
			if (price.contains("+")) {
				paid = Long.parseLong(price.substring(price.indexOf("(") + 1,
						price.indexOf("+")));
			} else {
				paid = Long.parseLong(price.substring(price.indexOf("(") + 1,
						price.indexOf("-")));
			}

			boolean ad;
			// An ant value of 1 marks the entry as an ad; any other value marks a regular app.
			if (jsonarr.get(i).getAnt() == 1) {
				ad = true;
			} else {
				ad = false;
			}

			float rating = Float.parseFloat(String.valueOf(jsonarr.get(i).getRat()));

			// Every entry is inserted at index 0, so the stored list is in reverse server order:
			// products A, B, C end up as C, B, A.
			if (ad)
				appDetailList
						.add(0,new ApplicationDetailWrapperNewDesign(
								jsonarr.get(i).getDlnk(),
								jsonarr.get(i).getImg(),
								String.valueOf(jsonarr.get(i).getRnk()),
								jsonarr.get(i).getSt(),
								jsonarr.get(i).getT(),
								jsonarr.get(i).getAppid(),
								String.valueOf(jsonarr.get(i).getPid()),
								jsonarr.get(i).getNtd(), paid, ad,rating));
			else
				appDetailList
						.add(0,new ApplicationDetailWrapperNewDesign(
								jsonarr.get(i).getDlnk(),
								jsonarr.get(i).getImg(),
								String.valueOf(jsonarr.get(i).getRnk()),
								jsonarr.get(i).getSt(),
								jsonarr.get(i).getT(),
								jsonarr.get(i).getAppid(),
								String.valueOf(jsonarr.get(i).getPid()),
								jsonarr.get(i).getNtd(), paid, ad,rating));
		}
		try{
			Constant.System_out_println("appDetailList size= "+appDetailList.size());
			// The list is serialized under the same key that MainActivity reads back when it has
			// no data; a failure here is only printed.
			Constant.SavingSerializedObject(context, "systweakfamily", appDetailList);
		}catch (Throwable throwable){
			throwable.printStackTrace();
		}


	}

	/**
	 * Decodes the image into a Bitmap, writes it as a full-quality PNG named Imagename.png in a
	 * folder on external storage, and asks the media scanner to index it; returns the file's
	 * absolute path, or an empty string if writing fails.
	 */
	public String DownloadImagePreview(String imageUrl,String Imagename){
		Bitmap bitmap = null;
		URL url=null;
		try {
			url = new URL(imageUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			InputStream input = url.openConnection().getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		File matchDir;
		String path = android.os.Environment.getExternalStorageDirectory()+ "/DalsafenFamily";
		matchDir = new File(Environment.getExternalStorageDirectory()+ "/DalsafenFamily");
		if (!matchDir.exists()) {
			matchDir.mkdirs();
		}
		File file = new File(path, Imagename+".png");

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

			// The completion callback is empty, so this method returns without waiting for the
			// scan to finish.
			MediaScannerConnection.scanFile(context,  new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});

		}catch(Exception e){
			// nothing was saved: close the file and return no path
			try {
				if (out != null)
					out.close();
			} catch (IOException ignored) {
			}
			return "";
		}
		return file.getAbsolutePath();
	}

	/**
	 * Copies the raw bytes at imageUrl into the external folder under Imagename exactly as given,
	 * with no extension added; returns the full path, or an empty string on any exception.
	 */
	public String DownloadImage(String imageUrl,String Imagename) {

		String file = "";

		/**create the Path to save Image locally*/
		try {
			/**Get URL */
			URL url = new URL(imageUrl);
			/**Open Connection */
			URLConnection connection = url.openConnection();
			connection.connect();

			file = Environment.getExternalStorageDirectory() + "/DalsafenFamily";
			File fileformate = new File(file);
			if(!fileformate.exists())
			{
				try {
					fileformate.mkdirs();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**Define BufferedInputStream to Read from URL connection */
			InputStream input = new BufferedInputStream(url.openStream());

			file = file + "/" + Imagename;

			/**Open output File Stream */
			OutputStream output = new FileOutputStream(file);

			// Each pass writes only count bytes, so the last partial 1024-byte chunk is copied
			// without stale data from the previous read.
			byte data[] = new byte[1024];
			int count;

			/**Read bytes to the Buffer until there is nothing more to read(-1) */
			while ((count = input.read(data)) != -1) {
				/**Write data to the File */
				output.write(data, 0, count);
			}

			/**Flushing output */
			output.flush();

			/**closing streams */
			output.close();
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
			// nothing was saved: return no path
			file = "";
		}



		return file;

	}

	/**
	 * Runs fill_data off the main thread, then finishes on the main thread in onPostExecute; it
	 * reads and writes the outer appDetailList rather than a copy of its own.
	 */
	private class FetchandfillData extends AsyncTask<Void, Void, Void> {

		List<Data.LprodsBean> lprods;
		Context context;

		public FetchandfillData(List<Data.LprodsBean> lprods, Context context) {
			super();
			this.lprods = lprods;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {

			fill_data(lprods);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(mTAG, "Inside onPostExecute");
			datacntrlr.appDetailList_newDesign = appDetailList;

			if (Isrefresh) {
				ArrayList<ApplicationDetailWrapperNewDesign> installedlist = new ArrayList<>();
				ArrayList<ApplicationDetailWrapperNewDesign> Uninstalledlist = new ArrayList<>();
				pdialog.dismiss();
				// Splits the list by whether each package is installed, then rebuilds it with
				// uninstalled apps first and installed ones last, each group keeping its order;
				// for example, [A installed, B, C installed] becomes [B, A, C].
				for (int i = 0; i < appDetailList.size(); i++) {

					if (Constant.IsPackageExistOrNot(context,appDetailList.get(i).getAppPkgName())) {
						installedlist.add(appDetailList.get(i));
					} else {
						Uninstalledlist.add(appDetailList.get(i));
					}
				}
				appDetailList.clear();
				appDetailList.addAll(Uninstalledlist);
				appDetailList.addAll(installedlist);
				// An empty result shows no toast and leaves the current views unchanged.
				if (appDetailList.size() > 0) {
					Toast.makeText(context, "Application list has been refreshed successfully", Toast.LENGTH_SHORT).show();
					if (pager != null) {
						pager.notifyDataSetChanged();
					} else {
						// built with a ListView (MainActivity): show the refreshed list there
						appAdapter = new AppAdapter(context, appDetailList);
						list.setAdapter(appAdapter);
						list.setVisibility(View.VISIBLE);
						noInternetTextView.setVisibility(View.GONE);
					}
				}
			} else {
				// the main looper, as onFailure may call this from the network thread
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						((Activity) context).finish();
						Intent intent = new Intent(context, TabMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				}, 1000);
			}
		}
	}

}
