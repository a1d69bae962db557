/*
 * Holds shared constants: integer codes identifying each screen for AdsManager, ad unit ids for
 * its interstitial and banners, search category labels for the member list, and a dp scaling
 * helper.
 */
package app.obvitia.nepali.constitution;

import android.content.Context;

public class AppConstants {

    /**
     * Each code selects the expected activity class in AdsManager's constructor, so the values
     * must stay distinct.
     */
    public static final int MAIN_ACTIVITY = 1;
    public static final int CONSTITUTION_LIST_ACTIVITY = 2;
    public static final int CONTENT_PAGE = 3;
    public static final int EXIT_ACTIVITY = 4;
    public static final int NEWSPAPPER_ACTIVITY = 5;
    public static final int AGREEMENT_LIST = 6;
    public static final int AGREEMENT_CONTENT = 7;
    public static final int CONSTITUENT_MEMBER = 8;
    public static final int PRIMEMINISTER = 9;
    public static final int PLACE_LIST = 10;
    public static final int SPLASH = 11;

    public static final boolean IS_FOR_TESTING_ADS = false;
    public static final boolean IS_FOR_TESTING_GCM = false;
    public static final String DEVICE_ID = "";
    public static final String APP_UNIT_ID = "";

    public static String MAP_API_KEY = "";
    /**
     * Base address of the Places and Geocoding web services; the system property places.base.url
     * points it elsewhere.
     */
    public static String PLACES_BASE_URL = System.getProperty("places.base.url", "https://maps.googleapis.com/maps/api/");
    /**
     * Compared case-insensitively with the spinner's selected text in ConstituentMembers to choose
     * which field the search matches.
     */
    public static String CATEGORY_TYPE_NAME = "Name";
    public static String CATEGORY_TYPE_PARTY = "Party";
    public static String CATEGORY_TYPE_DISTRICT = "District";
    public static String CATEGORY_TYPE_TYPE = "Type";

    public static final String MEDIATION_FULL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static final String MEDIATION_HEADER = "YOUR_BANNER_AD_UNIT_ID";

    public static final String MEDIATION_FOOTER = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Subtracts half a unit before dividing by density: 10 at density 2.0 gives (10 - 0.5) / 2 =
     * 4.75.
     */
    public static float getScaledValue(int dpValue,Context ctx)
    {
        float screenDensity = ctx.getResources().getDisplayMetrics().density;

        return (dpValue - 0.5f)/screenDensity;
    }
}
