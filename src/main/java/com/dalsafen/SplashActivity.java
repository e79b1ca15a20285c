/*
 * Starts the app behind a splash screen with a spinning progress animation, and requests the
 * install referrer once. When online, it hands off to GetDataFromServer. When offline, it loads
 * the cached app list into the shared DataController and opens TabMainActivity after one second.
 * The permission helpers run that same start-up path again once storage access is granted. The
 * file-deletion helpers remove an image both from MediaStore and from disk.
 */
package com.dalsafen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.sellebex.Constant;
import com.sellebex.Session;
import com.gardaRex.ApplicationDetailWrapperNewDesign;
import com.dalsafen.new_implementation.TabMainActivity;
import com.dalsafen.wrapper.DataController;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class SplashActivity extends Activity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Built while the activity is constructed on the main thread, so the delayed launch runnable
     * posted to it also runs on the main thread.
     */
    Handler handler = new Handler();
    DataController datacntrlr;
    Session session;
    ArrayList<ApplicationDetailWrapperNewDesign> appDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        datacntrlr = DataController.getInstance();
        session = new Session(SplashActivity.this);
        // The referrer request runs only while the session reports it has not been recorded, so
        // later launches skip it.
        if (!session.getInstallReferrer()) {
            Constant.getInstallReferrer(this);
        }
        set_intent();
    }

    private void set_intent() {
        try {
            // The saved tab is reset to 0 because TabMainActivity's onResume reopens whatever
            // position Session holds, so a fresh launch always starts on the first tab.
            session.settab_position(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        appDetailList = new ArrayList<ApplicationDetailWrapperNewDesign>();
        final Animation progress_animation = AnimationUtils.loadAnimation(
                SplashActivity.this, R.anim.progress_animation);
        findViewById(R.id.progressbar).startAnimation(progress_animation);
        // In the online branch nothing here navigates on; GetDataFromServer takes over from this
        // point.
        if (Constant.isInternetOn(SplashActivity.this)) {

            GetDataFromServer getserverdata = new GetDataFromServer(
                    SplashActivity.this, false);
            getserverdata.fetchDataFromServer();

        } else {
            // offline: use the cached list and open the main screen after a short delay
            try {
                // Any Throwable, including a missing cache file, is only logged and leaves the
                // DataController list as it was, so the main screen still opens.
                datacntrlr.appDetailList_newDesign = (ArrayList<ApplicationDetailWrapperNewDesign>) Constant.SerializedObjectfromSdcard("systweakfamily", this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {

                public void run() {

                    // Finishing first keeps the splash out of the back stack; NEW_TASK with
                    // CLEAR_TOP then starts the main screen on a clean stack.
                    finish();
                    Intent intent = new Intent(SplashActivity.this, TabMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, 1000);
        }
    }

    /**
     * Removes every MediaStore image row whose DATA column equals the trimmed absolute path, and
     * returns true only when at least one row was deleted; a file that does not exist returns
     * false without querying.
     */
    private boolean deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        if (!file.exists()) return false;

        String absolutePath;
        try {
            absolutePath = file.getAbsolutePath();
        } catch (final Exception e) {
            e.printStackTrace();

            return false;
        }

        return contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{absolutePath.trim()}) > 0;
    }

    // return true if success else false for error
    private boolean deleteFile(final ContentResolver contentResolver, final File file) {

        if (!file.exists()) return false;

        boolean result = false;

        // map a "legacy" storage path to its "0" counterpart
        File mappedFile = file;
        // Every occurrence of the text is replaced, so "/storage/emulated/legacy/a.jpg" becomes
        // "/storage/emulated/0/a.jpg", and all later checks use the mapped path.
        if (file.getAbsolutePath().contains("legacy")) {
            mappedFile = new File(file.toString().replace("legacy", "0"));
        }

        // Newer than JELLY_BEAN_MR2: delete through MediaStore first, then remove the file from
        // disk. Otherwise: delete the file directly and broadcast ACTION_MEDIA_MOUNTED for it. In
        // both branches a mapped file that no longer exists returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // first try
                if (!mappedFile.exists()) return true;
                result = deleteFileFromMediaStore(getContentResolver(), mappedFile);

                // if the media store delete succeeded, delete the file itself as well
                if (result) {
                    try {
                        if (mappedFile.exists()) {
                            mappedFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // second try
            try {
                Thread.sleep(0);
                if (!mappedFile.exists()) return true;
                result = mappedFile.delete();
                if (result) {
                    try {
                        mappedFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(mappedFile)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays false when an exception was caught or when the delete step failed.
        return result;
    }

    /**
     * If the permission is already granted, start-up continues at once; otherwise the user's
     * answer arrives in onRequestPermissionsResult with the same code.
     */
    public final void givePermission(String p, int code) {
        if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{p}, code);
        } else {
            set_intent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the storage request is handled here: a grant reruns start-up, while a denial
            // shows a toast and closes the splash. Any other code goes to the superclass.
            case Constant.StorageAccessCode: {
                if (verifyPermissions(grantResults)) {
                    set_intent();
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
     * An empty result array, as from a cancelled request, counts as denied, and one denial fails
     * the whole set: {GRANTED, DENIED} gives false.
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

}
