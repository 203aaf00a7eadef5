/*
 * Loads and shows a full-screen interstitial ad through the mediation SDK. The constructor starts
 * a load with this object as the load listener. A loaded ad is kept in mAd and sets status to
 * LOADED, and show then displays it with this object as the interaction listener. Closing the ad
 * destroys it and loads the next one, while a render failure only destroys it and leaves ERROR, so
 * the next show reloads.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InsertAdContainer extends BaseAdContainer implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener{

    /**
     * Load errors are recorded here but leave status as LOADING, so a later show falls into its
     * else branch and loads again.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MMAdFullScreenInterstitial mAdFullScreenInterstitial;
    private boolean isShowing;

    public InsertAdContainer(String codeId){
        super("插屏", codeId);
        //冷启动第一次，先拉取广告
        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(AppActivity.appActivity, this.codeId);
        mAdFullScreenInterstitial.onCreate();
        isShowing = false;
        load();
    }

    /**
     * The destroyed ad stays as mAd's value, so only the ERROR status stops show from displaying
     * it again.
     */
    private void destroyAd(){
        if (mAd != null) {
            MMFullScreenInterstitialAd ad = mAd.getValue();
            if (null != ad) {
                ad.onDestroy();
            }
        }

        status = AdStatus.ERROR;
    }

    private void load(){
        status = AdStatus.LOADING;
        //创建广告请求参数
        MMAdConfig adSlot = new MMAdConfig();
        adSlot.supportDeeplink = true;
        adSlot.imageHeight = 640;
        adSlot.imageWidth = 480;
        adSlot.viewWidth = 360;
        adSlot.viewHeight = 240;
        adSlot.setInsertActivity(AppActivity.appActivity);
        mAdFullScreenInterstitial.load(adSlot, this);
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        mAdError.setValue(error);
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
        // A null ad is reported as an error with code -100 and status stays LOADING, so the next
        // show reloads.
        if (fullScreenInterstitialAd == null) {
            mAdError.setValue(new MMAdError(-100));
            return;
        }

        Log.i("xxx " , "InterstitialAdLoaded have ad");
        status = AdStatus.LOADED;
        mAd.setValue(fullScreenInterstitialAd);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
        destroyAd();
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // Destroying the closed ad before loading means a fresh ad replaces it; the next show
        // displays that ad once its load callback has set LOADED.
        destroyAd();
        load();
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }


    /**
     * Any status other than LOADED, including LOADING, starts another load. When the ad is LOADED,
     * the interaction listener is attached just before showing so that close and render-failure
     * events reach this object.
     */
    public void show(){
        Log.i("xxx", "status=" + status);
        isShowing = true;
        if(status == AdStatus.LOADED) {
            MMFullScreenInterstitialAd ad = mAd.getValue();
            if (ad != null) {
                Log.i("xxx", "show ad ");
                ad.setInteractionListener(this);
                ad.showAd(AppActivity.appActivity);
            }
        }else {
            //未加载完成时重新加载
            load();
        }
    }
}
