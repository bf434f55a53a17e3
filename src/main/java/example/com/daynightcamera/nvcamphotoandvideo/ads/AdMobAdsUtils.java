package example.com.daynightcamera.nvcamphotoandvideo.ads;

import android.app.Activity;

/**
 * Stand-in for the AdMob interstitial helper: ad services are not rebuilt here. It loads and
 * shows no ad, and every show call hands on to goAhead() at once.
 */
public class AdMobAdsUtils {

    public static void loadAdMobInterstitialAds(Activity activity) {
    }

    public static void showAdMobInterstitial(Activity activity, boolean showAlways, AdsCallBack callBack) {
        callBack.goAhead();
    }

    public static void showAdMobInterstitialWithCustomClickInterval(Activity activity, int clickInterval, AdsCallBack callBack) {
        callBack.goAhead();
    }
}
