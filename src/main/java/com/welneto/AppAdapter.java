/*
 * Builds list rows for ApplicationDetailWrapperNewDesign items, showing each item's name, tagline,
 * rate as text and as stars, an icon loaded by Picasso, and an action label. The installed-app
 * list is read once in the constructor and kept in packages, so IsPackageExistOrNot reflects the
 * device as it was when the adapter was built. Tapping a row or its label calls CallToPlayStore,
 * which launches an installed app, shows a toast for this app itself, or opens the store listing
 * when Constant.isInternetOn reports a connection.
 */
package com.welneto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellebex.Constant;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalsafen.R;

import java.util.List;

public class AppAdapter extends ArrayAdapter<ApplicationDetailWrapperNewDesign> {
    private LayoutInflater mInflater;
    /**
     * The same list handed to the ArrayAdapter superclass; getItem reads from it directly.
     */
    public List<ApplicationDetailWrapperNewDesign> mItems;
    private Context cntx;

    /**
     * A snapshot taken in the constructor; apps installed or removed later are not seen until a
     * new adapter is made.
     */
    List<ApplicationInfo> packages;
    PackageManager pm;

    int colorcounter = 0;
    private Typeface typeface;
    private Typeface subtypeface;
    String[] colorcounter_array={"#91A46B","#8BB6B5","#CAA973","#8DA6C8","#D19B8D"};
    private View dialoglayout = null;

    public AppAdapter(Context context, List<ApplicationDetailWrapperNewDesign> items) {
        // Resource id 0 is passed because getView inflates applicationlistview_child itself and
        // never relies on the superclass to create views.
        super(context, 0, items);

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
        cntx = context;
        // Both fonts are loaded once here from assets and reused by every row instead of being
        // loaded per bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        subtypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApplicationDetailWrapperNewDesign item = getItem(position);
        View itemView;
        // A recycled row is reused when one is given, so every field below is set on each call to
        // replace values left from an earlier item.
        if (convertView == null) {


            itemView = mInflater.inflate(R.layout.applicationlistview_child, null);
        } else {
            itemView = convertView;
        }

        LinearLayout mainLayout = itemView.findViewById(R.id.child_uprlayout);
        TextView app_name = itemView.findViewById(R.id.app_name);
        ImageView img_top = itemView.findViewById(R.id.img_top);
        app_name.setTypeface(typeface);
        TextView app_tagline = itemView.findViewById(R.id.app_tagline);
        final ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
        TextView tv_rate_value = itemView.findViewById(R.id.tv_rate_value);
        RatingBar rating = itemView.findViewById(R.id.rating_bar);
        app_tagline.setTypeface(typeface);
        ImageView iconBack = itemView.findViewById(R.id.app_icon);

        TextView tv_go_to_market_lower = itemView.findViewById(R.id.googleplaylink);

        app_name.setText(item.getTittle());
        app_name.setTextColor(Color.BLACK);
        app_tagline.setText(item.getSubTittle());

        // String concatenation turns the float into text, so 3.0 shows as "3.0"; the RatingBar
        // gets the same value as stars.
        tv_rate_value.setText(""+item.getRate());
        rating.setRating(item.getRate());

        // Shown at the start of each bind because a reused row may have hidden it after an earlier
        // load.
        progressBar.setVisibility(View.VISIBLE);

        // try the offline cache first, then fall back to a normal load
        Picasso.with(cntx)
                .load(item.getImgAppLink())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(img_top, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Hides the spinner once the cached image is shown.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        // The cache-only load failed, so this retries with the default network
                        // policy and shows loading_image if that also fails.
                        Picasso.with(cntx)
                                .load(item.getImgAppLink())
                                .error(R.drawable.loading_image)
                                .into(img_top, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        // On this second failure only a log line is written, and
                                        // the spinner is left as it is.
                                        Log.v("Picasso","Could not fetch image");
                                    }
                                });
                    }
                });



        // Button label depends on whether the app is installed and whether it is this app

        boolean isAppInstalledOnDevice = IsPackageExistOrNot(item.getAppPkgName());
        // Install Now pairs with the store branch of CallToPlayStore, Installed with its toast,
        // and Launch Now with its launch intent.
        if (!isAppInstalledOnDevice) {
            tv_go_to_market_lower.setText("Install Now");
        }
        else {
            if (cntx.getApplicationContext().getPackageName().equalsIgnoreCase(item.getAppPkgName())) {
                tv_go_to_market_lower.setText("Installed");
            } else {
                tv_go_to_market_lower.setText("Launch Now");
            }
        }
        // The row and its label both get fresh listeners on each bind, capturing the item for this
        // position.
        mainLayout.setOnClickListener((view) -> {
            CallToPlayStore(item);
        });
        tv_go_to_market_lower.setOnClickListener(view -> {
            CallToPlayStore(item);
                }

        );

        return itemView;
    }

    @Override
    public ApplicationDetailWrapperNewDesign getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public static long uninstalledAppSize=0L;



    /**
     * Compares each trimmed installed name with targetPackage, case-sensitively, against the
     * constructor snapshot; no PackageManager call is made here.
     */
    public final boolean IsPackageExistOrNot(String targetPackage){

        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.trim().equals(targetPackage))
                return true;
        }
        return false;
    }

    /**
     * An installed app is launched through its launch intent, and only this app's own package
     * shows a toast instead. Otherwise the store is opened, except while Constant.isInternetOn
     * reports no connection.
     */
    public void CallToPlayStore(ApplicationDetailWrapperNewDesign item)
    {
        if (IsPackageExistOrNot(item.getAppPkgName())) {
            if (cntx.getApplicationContext().getPackageName().equalsIgnoreCase(item.getAppPkgName())) {
                Toast.makeText(cntx,"Current app is already running", Toast.LENGTH_SHORT).show();

            } else {
                Intent LaunchIntent = cntx.getPackageManager()
                        .getLaunchIntentForPackage(item.getAppPkgName());
                // an installed app with no launcher activity has nothing to launch
                if (LaunchIntent != null)
                    cntx.startActivity(LaunchIntent);
            }
        }
        else{

            if(!Constant.isInternetOn(cntx))
            {
                Toast.makeText(cntx,cntx.getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
            }
            else{

                try {

                    // Tries the store app's market scheme first; the referrer value is
                    // percent-encoded so its pairs stay in one parameter.
                    Uri uri = Uri.parse("market://details?id="+item.getAppPkgName()+"&referrer=utm_source%3Dapp_downloader_ads%26utm_medium%3Dinside_app_downloader%26utm_term%3Dapp_downloader%26utm_content%3Dapp_downloader_data%26utm_campaign%3Dapp_downloader_ads%26anid%3Dadmob");

                    cntx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException anfe) {
                        // No activity handles the market scheme, so the same listing opens as a
                        // web page.
                        cntx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+item.getAppPkgName()+"&referrer=utm_source%3Dapp_downloader_ads%26utm_medium%3Dinside_app_downloader%26utm_term%3Dapp_downloader%26utm_content%3Dapp_downloader_data%26utm_campaign%3Dapp_downloader_ads%26anid%3Dadmob")));
                }
            }

        }
    }
}
