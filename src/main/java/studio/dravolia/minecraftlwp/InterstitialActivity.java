package studio.dravolia.minecraftlwp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Shows an interstitial ad behind a progress dialog, then finishes on every outcome: a failed
 * load, a closed ad, or the user leaving the app.
 */
public class InterstitialActivity extends Activity {

    private InterstitialAd mInterstitial;

    // Store the progress dialog as a member variable, so we can dismiss it.
    private ProgressDialog progressDialog;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start the loading task that shows the progress dialog.
        new LoadViewTask().execute();

        // The loading task above has already run onPreExecute on this thread, so progressDialog
        // exists before any ad callback can reach gotoMainScreen.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Call showInterstitial() function
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                gotoMainScreen();
            }

            // Nothing happens on open; the activity stays until the ad is closed or the user
            // leaves the app.
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
                gotoMainScreen();
            }

            @Override
            public void onAdClosed() {
                gotoMainScreen();
            }
        });

        // Call the function to load the AdRequest
        loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        // Destroyed while the ad loads, e.g. by a rotation, the dialog would leak its window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    public void loadInterstitial() {

        // Load the ad.
        AdRequest.Builder builder = new AdRequest.Builder();
        mInterstitial.loadAd(builder.build());
    }

    public void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        } else {
            gotoMainScreen();
        }
    }

    public void gotoMainScreen() {
        // The dialog is dismissed before finish so its window is not left attached to a finished
        // activity.
        progressDialog.dismiss();
        finish();
    }

    /**
     * This task's only effect is creating the dialog on the UI thread in onPreExecute. The last
     * two false arguments make the dialog determinate and non-cancelable, so Back cannot close it
     * and only gotoMainScreen dismisses it.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            //Create a new progress dialog
            progressDialog = ProgressDialog.show(InterstitialActivity.this,
                    "Loading Offer...", "Remember: Any custom items can be selected from Wallpaper Settings", false, false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //Update the progress dialog
            progressDialog.setProgress(values[0]);

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
}
