/*
 * Places AdMob banner ads in the layout of the activity that constructs it, and manages one
 * interstitial ad shared by every activity. The constructor records the caller's activity code and
 * casts the activity to the class expected for that code. registerForAds then creates the
 * process-wide interstitial once, attaches a fresh listener, and adds a header banner (for most
 * codes) and a footer banner to the activity's layout. The owning activity must forward onPause,
 * onResume and onDestroy to the matching methods here. Interstitials are requested through
 * loadFullAds and shown either by displayFullAds on every fifth navigation or by
 * showFullAdsAtEntry at once.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.obvitia.nepali.constitution.searchplaces.NewsPapper;
import app.obvitia.nepali.constitution.searchplaces.PlaceLists;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    /**
     * The header is null when the activity code skips the header banner; the footer is set on
     * every construction that reaches the end of registerForAds.
     */
    private AdView adViewFooter, adViewHeader;
    static View footerView, headerView;
    static View fullView;
    Activity currentActivity;
    /**
     * Each constructor call overwrites this, so it holds the code of the most recently built
     * AdsManager, and registerForAds reads it to decide on the header.
     */
    static public int currentActivityCode = 1;
    /**
     * Static, so the first AdsManager creates it and later activities reuse it; adRequest is built
     * at the same time and reused for every interstitial load.
     */
    static InterstitialAd interstitial = null;
    /**
     * Counts displayFullAds calls across all activities for the life of the process; nothing in
     * this class resets it.
     */
    static public int NAVIGATION_COUNTER = 0;
    static AdRequest adRequest;

    public AdsManager(final Activity myActivity, int activityCode) {

        currentActivityCode = activityCode;
        // The cast checks that the activity passed in is the class tied to the code, and a
        // mismatch throws ClassCastException; a code with no case leaves currentActivity null.
        switch (activityCode) {

            case AppConstants.MAIN_ACTIVITY:
                currentActivity = (MainActivity) myActivity;
                break;
            case AppConstants.CONSTITUTION_LIST_ACTIVITY:
                currentActivity = (ContentList) myActivity;
                break;
            case AppConstants.CONTENT_PAGE:
                currentActivity = (ContentPage) myActivity;
                break;
            case AppConstants.EXIT_ACTIVITY:
                currentActivity = (Exit) myActivity;
                break;
            case AppConstants.NEWSPAPPER_ACTIVITY:
                currentActivity = (NewsPapper) myActivity;
                break;
            case AppConstants.AGREEMENT_LIST:
                currentActivity = (AgreementList) myActivity;
                break;
            case AppConstants.AGREEMENT_CONTENT:
                currentActivity = (AgreementContent) myActivity;
                break;
            case AppConstants.CONSTITUENT_MEMBER:
                currentActivity = (ConstituentMembers) myActivity;
                break;
            case AppConstants.PRIMEMINISTER:
                currentActivity = (PrimeMinister) myActivity;
                break;
            case AppConstants.PLACE_LIST:
                currentActivity = (PlaceLists) myActivity;
                break;
            case AppConstants.SPLASH: {
                currentActivity = (Splash) myActivity;
            }
            break;
        }

        registerForAds();
    }

    private void registerForAds() {
        if (interstitial == null) {
            interstitial = new InterstitialAd(currentActivity);
            interstitial.setAdUnitId(AppConstants.MEDIATION_FULL);
            adRequest = new AdRequest.Builder().build();
        }
        // The listener is replaced on every construction, so callbacks go to the newest
        // AdsManager; once the interstitial is closed it requests the next one so a later show has
        // an ad ready.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                System.out.println("Full Ads Error===" + errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (interstitial != null) {
                    loadFullAds();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Full Ads loaded===");
            }

        });

        // The content page and both agreement screens get only a footer banner, so their layouts
        // need no bannerHeaderLayout; every other code needs that view in the layout.
        if (currentActivityCode != AppConstants.CONTENT_PAGE && currentActivityCode != AppConstants.AGREEMENT_LIST && currentActivityCode != AppConstants.AGREEMENT_CONTENT) {

            adViewHeader = new AdView(currentActivity);
            adViewHeader.setAdSize(AdSize.BANNER);
            adViewHeader.setAdUnitId(AppConstants.MEDIATION_HEADER);

            LinearLayout headerLayout = (LinearLayout) currentActivity.findViewById(R.id.bannerHeaderLayout);

            adViewHeader.loadAd(new AdRequest.Builder().build());
            headerView = adViewHeader;
            headerLayout.addView(adViewHeader);
        }

        adViewFooter = new AdView(currentActivity);
        adViewFooter.setAdSize(AdSize.BANNER);
        adViewFooter.setAdUnitId(AppConstants.MEDIATION_FOOTER);

        // Every activity using this class must contain a LinearLayout with id bannerFooterLayout.
        LinearLayout footerLayout = (LinearLayout) currentActivity.findViewById(R.id.bannerFooterLayout);

        adViewFooter.loadAd(new AdRequest.Builder().build());

        footerView = adViewFooter;
        footerLayout.addView(adViewFooter);
    }

    public void onPause() {
        if (adViewHeader != null) {
            adViewHeader.pause();
        }
        // The footer is created on every construction path, so it needs no null check.
        adViewFooter.pause();
    }

    public void onResume() {
        if (adViewHeader != null) {
            adViewHeader.resume();
        }
        adViewFooter.resume();
    }

    public void onDestroy() {
        if (adViewHeader != null) {
            adViewHeader.destroy();
        }
        adViewFooter.destroy();
    }

    /**
     * Requests a new interstitial with the shared request, and does nothing until registerForAds
     * has created both.
     */
    public void loadFullAds() {
        if (interstitial != null && adRequest != null) {
            System.out.println("Full Ads goint to load full ads");
            interstitial.loadAd(adRequest);
        }
    }

    public void displayFullAds() {
        NAVIGATION_COUNTER += 1;
        if (interstitial != null) {
            System.out.println("Full Ads Display ads===" + interstitial.isLoaded() + "===" + NAVIGATION_COUNTER);
        }
        // Example: calls 1 to 4 only count; the fifth shows the ad if it is loaded and otherwise
        // starts a load, so the next chance to show is the tenth call.
        if (NAVIGATION_COUNTER % 5 == 0) {
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else if (interstitial != null) {
                loadFullAds();
            }
        }
    }

    /**
     * Ignores the counter: shows a loaded ad at once, or starts a load so a later call can show
     * it.
     */
    public void showFullAdsAtEntry() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else if (interstitial != null && !interstitial.isLoaded()) {
            loadFullAds();
        }
    }
}
