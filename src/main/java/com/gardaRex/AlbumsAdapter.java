/*
 * Feeds a RecyclerView of app cards built from ApplicationDetailWrapperNewDesign items, showing
 * each item's title, rate, a local-file icon and an action label. The constructor reverses the
 * given list in place, so the last supplied item shows first and the caller's list changes as
 * well. Tapping a card, or the first entry of its overflow menu, goes to CallToPlayStore, which
 * launches an installed app or opens its store page. IsPackageExistOrNot asks the PackageManager
 * for installed apps on each call, so labels and clicks reflect the device at that moment.
 */
package com.gardaRex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellebex.Constant;
import com.dalsafen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    /**
     * Used for Glide, the PackageManager, toasts and starting activities.
     */
    private Context mContext;
    /**
     * The same list object passed to the constructor, not a copy; adapter position i reads element
     * i after the reversal.
     */
    ArrayList<ApplicationDetailWrapperNewDesign> albumList;
    /**
     * Holds the view lookups of one album_card, so a recycled row does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count, category_value;
        public ImageView thumbnail, overflow;
        private CardView card_view;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            card_view = view.findViewById(R.id.card_view);
            thumbnail = view.findViewById(R.id.thumbnail);
            overflow = view.findViewById(R.id.overflow);
            category_value = view.findViewById(R.id.category_value);
        }
    }


    public AlbumsAdapter(Context mContext, ArrayList<ApplicationDetailWrapperNewDesign> myList) {
        this.mContext = mContext;
        this.albumList = myList;
        try {
            // Reverses in place, so [A, B, C] becomes [C, B, A] both here and in the caller's
            // list. An empty list is skipped, and a null list makes size() throw, which the catch
            // only logs.
            if (myList.size() > 0) {
                Collections.reverse(myList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent to get its layout params, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final  ApplicationDetailWrapperNewDesign album = albumList.get(position);
        holder.title.setText(album.getTittle());
        // Rate is a float, so 4.5 displays as "4.5 *".
        holder.count.setText(album.getRate() + " *");

        // imgAppLink is read as a path on the device, not a URL; ic_android shows while loading
        // and when the file cannot be read.
        Uri imageUri = Uri.fromFile(new File(album.getImgAppLink()));
        Glide.with(mContext).load(imageUri)
                .apply(new RequestOptions().error(R.drawable.ic_android)
                        .placeholder(R.drawable.ic_android))
                .into(holder.thumbnail);
        // Listeners are set again on every bind because holders are recycled; each one captures
        // the album for the current position.
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(holder.overflow, album);
            }
        });


        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallToPlayStore(album);
            }
        });


        // Install when the package is absent, Installed when it is this app's own package, and
        // Launch for any other installed app; these match the three branches of CallToPlayStore.
        if(IsPackageExistOrNot(album.getAppPkgName())==false)
        {
            holder.category_value.setText("Install");
        }
        else{
        if (mContext.getApplicationContext().getPackageName().equalsIgnoreCase(album.getAppPkgName())) {
            holder.category_value.setText("Installed");
        } else {
            holder.category_value.setText("Launch");
        }
        }
        }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view, ApplicationDetailWrapperNewDesign album) {
        // inflate menu
          PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());
        // A new listener carries the album, so the menu action applies to the card whose overflow
        // was tapped.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(album));
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        ApplicationDetailWrapperNewDesign item;
        public MyMenuItemClickListener(ApplicationDetailWrapperNewDesign anAlbum) {
            item = anAlbum;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returning true marks the click as handled; action_play_next is consumed with no
            // action, and any other id returns false as not handled.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    CallToPlayStore(item);
                    return true;
                case R.id.action_play_next:
                    return true;
                default:
            }
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    /**
     * Launches the app if it is installed, shows a toast if it is this app, and otherwise opens
     * its store listing, but only when Constant.isInternetOn reports a connection.
     */
    public void CallToPlayStore(ApplicationDetailWrapperNewDesign item)
    {
        if(IsPackageExistOrNot(item.getAppPkgName()))
        {
            if (mContext.getApplicationContext().getPackageName().equalsIgnoreCase(item.getAppPkgName())) {
                Toast.makeText(mContext,"Current app is already running", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Intent LaunchIntent =  mContext.getPackageManager()
                        .getLaunchIntentForPackage(item.getAppPkgName());
                // an installed app with no launcher activity has nothing to launch
                if (LaunchIntent != null)
                    mContext.startActivity(LaunchIntent);
            }
        }
        else
        {
            if(!Constant.isInternetOn(mContext))
            {
                Toast.makeText(mContext,mContext.getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
            }
            else
            {

                try {
                    // The market scheme opens the store app. The referrer value is
                    // percent-encoded, so its inner key/value pairs stay inside one query
                    // parameter. When no activity handles the scheme, the catch retries with the
                    // web page.
                    mContext.startActivity( new Intent( Intent.ACTION_VIEW , Uri.parse( "market://details?id="+item.getAppPkgName()+"&referrer=utm_source%3Dapp_downloader_ads%26utm_medium%3Dinside_app_downloader%26utm_term%3Dapp_downloader%26utm_content%3Dapp_downloader_data%26utm_campaign%3Dapp_downloader_ads%26anid%3Dadmob")));//When Playstore is available
                } catch ( ActivityNotFoundException anfe ) {
                    mContext.startActivity( new Intent( Intent.ACTION_VIEW , Uri.parse( "https://play.google.com/store/apps/details?id="+item.getAppPkgName()+"&referrer=utm_source%3Dapp_downloader_ads%26utm_medium%3Dinside_app_downloader%26utm_term%3Dapp_downloader%26utm_content%3Dapp_downloader_data%26utm_campaign%3Dapp_downloader_ads%26anid%3Dadmob")));//when playstore is not available
                }
            }
        }
    }

    /**
     * True when some installed app's trimmed package name equals targetPackage exactly, which is
     * case-sensitive, unlike the equalsIgnoreCase check against this app's own name. The full list
     * is fetched on every call, so once per bind and once per click.
     */
    public final boolean IsPackageExistOrNot(String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = mContext.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.trim().equals(targetPackage))
                return true;
        }
        return false;
    }


}
