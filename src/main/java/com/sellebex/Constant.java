/*
 * Holds app-wide settings and static helpers: building a tracking URL with the device's Wi-Fi IP,
 * checking connectivity and installed packages, saving and loading serialized objects in private
 * app storage, opening a profile page, and reporting the install referrer. The referrer path
 * starts in getInstallReferrer, which connects to the referrer service. On an OK response,
 * getReferrerDetails reads the referrer string and, if it is non-empty, hands it to ReferrerAsync.
 * ReferrerAsync sends it with device details in one HTTP GET off the main thread and then records
 * the attempt through Session.
 */
package com.sellebex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Constant {
	/**
	 * Debug output from System_out_println is printed only while this is false.
	 */
	public static boolean isLiveBuild = true;/*set true for publish otherwise set false*/
	
	public static final int StorageAccessCode = 104;
	public static final String WriteStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Query suffix for a store link; the referrer value is itself URL-encoded, so its %3D and %26
	 * become = and & only when the referrer is decoded.
	 */
	public static final String Campaigning_ForAppDownloader_link ="&referrer=utm_source%3Dapp_downloader_ads%26utm_medium%3Dinside_app_downloader%26utm_term%3Dapp_downloader%26utm_content%3Dapp_downloader_data%26utm_campaign%3Dapp_downloader_ads%26anid%3Dadmob";

	public static String facebook_Link = "https://www.facebook.com/AppVendor/";

	

	public static String url_AppLink = "http://mtrack.appvendor.example/wcfRegisterDeviceRelease/RegisterMobile.svc/ProductFeaturesList";
	/**
	 * The literal substrings product_id=1 and ipaddress=0 are exactly what MakeCompleteCommonURL
	 * replaces; the next string is the same query without the host.
	 */
	public static String url_commonLink ="http://mtrack.appvendor.example/PushNotificationPortal/track.aspx?product_id=1&utm_source=appdownloader&utm_campaign=appdownloader&utm_medium=appdownloader&ipaddress=0";
	public static String url_commontrackingSUBLink ="track.aspx?product_id=1&utm_source=appdownloader&utm_campaign=appdownloader&utm_medium=appdownloader&ipaddress=0";


	public static String MakeCompleteCommonURL(Context context, String url_commonLink, String ProductID){

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
		return url_commonLink.replace("product_id=1",	"product_id=" + ProductID).trim().replace("ipaddress=0","ipaddress=" + ipAddress);

	}

	  /**
	   * @param context used to look up the active network
	   * @return true if a network is connected or connecting
	   */

	  public final static boolean isInternetOn(Context context) {
	      ConnectivityManager connectivityManager = (ConnectivityManager)
	          context.getSystemService(Context.CONNECTIVITY_SERVICE);
	      // getActiveNetworkInfo returns null when no network is active, which the else branch
	      // reports as offline.
	      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	      if (networkInfo != null) { // connected to the internet
		          return networkInfo.isConnectedOrConnecting();
		          
		  } else
			  return false;
	  }
	  
	  public static void System_out_println(String string) {
		if(isLiveBuild==false)
		{
			System.out.println(string);
		}
	  }
	  
	  /**
	   * Writes the object with Java serialization to an app-private file, replacing any existing
	   * file of that name; the object and everything it references must be Serializable or
	   * writeObject throws, and errors reach the caller.
	   */
	  public static void SavingSerializedObject(Context mContext, String fileName, Object serializedobject) throws Throwable{
			FileOutputStream fout = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fout);   
			oos.writeObject(serializedobject);   
			oos.close();
		}
		
		/**
		 * Reads back one object from the app's private files, where SavingSerializedObject writes;
		 * the caller must cast the result, and the stream is closed even if readObject throws.
		 */
		public static Object SerializedObjectfromSdcard(String fileName, Context mContext) throws Throwable
		{
			FileInputStream fin = mContext.openFileInput(fileName);   
			ObjectInputStream ois = new ObjectInputStream(fin);   
			
			Object resultObject;
			try {
				resultObject=ois.readObject();
			} finally {
				ois.close();
			}
			
			return resultObject;
		}
		
		/**
		 * Compares each installed package name, trimmed, with the argument by exact equality, so
		 * the argument must match without surrounding spaces; the first match returns true.
		 */
		public final static boolean IsPackageExistOrNot(Context mContext, String Packagename){
			  final PackageManager pm = mContext.getPackageManager();
			  List<ApplicationInfo> packages = pm.getInstalledApplications(0);
			  for (ApplicationInfo packageInfo : packages) {
			      if(packageInfo.packageName.trim().equals(Packagename))
			      {
			    	  return true;
			      }
			  }
			return false;
		}
	  
	  /**
		 * Method to get intent for facebook app. If app is not present it gives
		 * you intent for web browser
		 */
		public static Intent getOpenFacebookIntent(Context context) {

			Intent intent = null;

			try {
				context.getPackageManager().getPackageInfo(
						"com.facebook.katana", 0);
				intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("fb://facewebmodal/f?href=" + facebook_Link));
			} catch (final Exception e) { // If facebook is not installed open in
											// browser

				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(facebook_Link));
			}

			return intent;

		}


	  /* Get the referrer Data -START*/
	  public static void getInstallReferrer(final Context context) {
		  // The client is created per call and captured by the listener so it can be queried and
		  // closed once setup finishes.
		  final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
		  referrerClient.startConnection(new InstallReferrerStateListener() {
			  @Override
			  public void onInstallReferrerSetupFinished(int responseCode) {
				  // Only an OK response reads the details; any other code goes straight to closing
				  // the connection.
				  switch (responseCode) {
					  case InstallReferrerClient.InstallReferrerResponse.OK:

						  getReferrerDetails(context, referrerClient);
						  break;
					  default:
						  break;
				  }
				  // the details are read by now, so the service is let go
				  referrerClient.endConnection();
			  }

			  @Override
			  public void onInstallReferrerServiceDisconnected() {
			  }
		  });
	  }


	  private static void getReferrerDetails(Context context, InstallReferrerClient mReferrerClient) {

		  if (mReferrerClient == null) {
			  return;
		  }

		  try {

			  // This blocking call on the connected client throws RemoteException if the service
			  // fails, which is only logged.
			  ReferrerDetails response = mReferrerClient.getInstallReferrer();
			  Log.e("referrer", "referrer  " + response.getInstallReferrer() + " play store params " + response.getGooglePlayInstantParam());
			  String referrer = response.getInstallReferrer();
			  // Only a non-empty referrer starts the background send.
			  if (referrer != null && !TextUtils.isEmpty(referrer)) {
					new ReferrerAsync(context).execute(referrer);
			  }
		  } catch (RemoteException e) {
			  e.printStackTrace();
		  }
	  }


	  /**
	   * Scales a uniform double in [0,1) by 1234567 and truncates it, giving 0 to 1234566; for
	   * example, 0.5 gives 617283.
	   */
	  private static long nextLong(){
		  Double dataRandom = new Random().nextDouble() * 1234567;
		  return dataRandom.longValue();

	  }

	  /**
	   * Sends the referrer in the background; params[0] must be the raw referrer query, which is
	   * appended to the URL unchanged.
	   */
	  private static class ReferrerAsync extends AsyncTask<String, Void, Void> {

		  Context context;

		  ReferrerAsync(Context context) {
			  this.context = context;
		  }

		  @Override
		  protected void onPreExecute() {
			  super.onPreExecute();
		  }

		  @Override
		  protected Void doInBackground(String... params) {
			  try {
				  AdvertisingIdClient.Info adInfo = null;
				  try {
					  // Fetching the advertising ID blocks and must run off the main thread; any
					  // failure leaves adInfo null, and the ID is then sent as an empty value.
					  adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				  } catch (GooglePlayServicesNotAvailableException e) {
					  e.printStackTrace();
				  } catch (GooglePlayServicesRepairableException e) {
					  e.printStackTrace();
				  } catch (IOException e) {
					  e.printStackTrace();
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
				  String ad_id = (adInfo != null ? adInfo.getId() : "");

				  String deviceType = Build.MANUFACTURER;  /*Redmi,Google*/
				  // Spaces are stripped from manufacturer, model and version because these values
				  // go into the URL without encoding.
				  if (deviceType.contains(" "))
					  deviceType = deviceType.replace(" ", "");
				  String deviceName = Build.MODEL;         /*Samsung-Galaxy-J7-Pro,Pixel-3*/
				  if (deviceName.contains(" "))
					  deviceName = deviceName.replace(" ", "");
				  String deviceVersion = Build.VERSION.RELEASE;  /*version No*/
				  if (deviceVersion.contains(" "))
					  deviceVersion = deviceVersion.replace(" ", "");

				  HttpClient httpclient = new DefaultHttpClient();
				  HttpContext localContext = new BasicHttpContext();
				  long randomNumInt=nextLong();
				  // The base URL can be overridden by the vendor.tracking.url system property; the
				  // referrer string is inserted raw, so its own key=value pairs become query
				  // parameters of this request.
				  String url = System.getProperty("vendor.tracking.url", "http://www.appvendor.example/InstallTracking.aspx") + "?productId=55&" + params[0] + "&device_name="+deviceName +"&os_version="+deviceVersion
						  +"&random_number="+randomNumInt+ "&ad_id=" + ad_id + "&device_type=" + deviceType;

				  HttpGet httpget = new HttpGet(url);
				  // The response body is never read; only sending the request matters.
				  httpclient.execute(httpget, localContext);
				  // releases the connection that the response still holds
				  httpclient.getConnectionManager().shutdown();

			  } catch (MalformedURLException e) {
				  e.printStackTrace();
			  } catch (IOException e) {
				  e.printStackTrace();
			  } catch (Exception e) {
				  e.printStackTrace();
			  } finally {
				  try {
					  // Running in finally, this marks the referrer as handled whether or not the
					  // request succeeded, including after a network failure.
					  new Session(context).setInstallReferrer(true);
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			  }
			  return null;
		  }

		  @Override
		  protected void onPostExecute(Void aVoid) {
			  super.onPostExecute(aVoid);
		  }
	  }

	  /* Get the referrer Data - END*/


	  
}
