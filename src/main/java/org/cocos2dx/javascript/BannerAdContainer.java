/*
 * Shows a banner ad in a frame layout laid over the game activity, with a small close button on
 * it. The constructor starts a load, and the SDK callback keeps the first ad returned and sets
 * status to LOADED. show then attaches the container at the edge or corner chosen by dx and dy and
 * asks the ad to render into it; once rendering reports shown, onAdShow adds the close button.
 * hide, destroyAd and a render failure discard the container and ad and set ERROR, so the next
 * accepted show loads again, and show accepts at most one call per minute.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAdContainer extends BaseAdContainer implements MMBannerAd.AdBannerActionListener{
    private MMBannerAd mBannerAd;
    private MMAdBanner mAdBanner;
    private boolean isShowing;
    private FrameLayout mContainer;
    ImageButton closeBtn;
    String mCodeId = "";

    /**
     * The close button is created once here and reused: each new container gets it again in
     * onAdShow. load runs at once so that the first show can find the ad already loaded.
     */
    public BannerAdContainer(String codeId){
        super("横幅", codeId);
        this.mCodeId = codeId;
        //冷启动第一次，先拉取广告
        mAdBanner = new MMAdBanner(App.app, this.codeId);
        mAdBanner.onCreate();
        isShowing = false;
        closeBtn = new ImageButton(AppActivity.appActivity);
        closeBtn.setImageResource(2131099741);
        closeBtn.setScaleType(ImageView.ScaleType.CENTER);
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        closeBtn.getBackground().setAlpha(0);
        load();
    }

    /**
     * Maps dx to horizontal gravity (-1 left, 0 centre, 1 right) and dy to vertical gravity (-1
     * top, 0 centre, 1 bottom); any other value adds no bits on that axis. Example: dx=0, dy=1
     * gives CENTER_HORIZONTAL|BOTTOM, an 850-pixel-wide banner centred along the bottom edge.
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        int gravity = 0;
        switch (dx) {
            case 1:
                gravity = Gravity.RIGHT;
                break;
            case 0:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case -1:
                gravity = Gravity.LEFT;
                break;
        }

        switch (dy) {
            case 1:
                gravity |= Gravity.BOTTOM;
                break;
            case 0:
                gravity |= Gravity.CENTER_VERTICAL;
                break;
            case -1:
                gravity |= Gravity.TOP;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( 850, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        return params;
    }

    /**
     * The third constructor argument is the gravity slot, and the next line replaces it with
     * top-right, which pins the 48-by-48 button to the banner's corner.
     */
    private FrameLayout.LayoutParams getLayoutParamsForClose(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(48, 48, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        return params;
    }

    /**
     * 加载广告
     */
    private void load() {
        // Any previous ad is destroyed and the old container is detached and dropped, so each load
        // renders into a new, empty frame layout.
        status = AdStatus.LOADING;
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }

        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            mContainer = null;
        }

        if (mContainer == null) {
            mContainer = new FrameLayout(AppActivity.appActivity);
        }
        //创建广告请求参数
        MMAdConfig adConfig = new MMAdConfig();
        // The image and view sizes describe the requested creative, and the container set below is
        // the view the banner is placed in when show runs.
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 320;
        adConfig.imageWidth = 640;
        adConfig.viewWidth = 360;
        adConfig.viewHeight = 54;
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(AppActivity.appActivity);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.i("xxx", "onBannerAdLoadError error = " + error.errorMessage);
                // ERROR makes the next show load again.
                status = AdStatus.ERROR;
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                Log.i("xxx", "onBannerAdLoaded list = " + list.size());
                // The size is logged before this check, so a null list would throw there first. A load
                // that hide or destroyAd discarded meanwhile (status no longer LOADING) is dropped.
                if (null == list || list.size() <= 0 || status != AdStatus.LOADING) {
                    return;
                }
                status = AdStatus.LOADED;
                mBannerAd = list.get(0);
                // If show was called while loading, the pending request is completed now using the
                // stored position, past the throttle that the request itself started.
                if(isShowing){
                    lastTime = 0;
                    show(dx, dy, offsetX, offsetY);
                }
            }
        });
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        // Unlike hide, the detach and destroy steps run inside a try whose exceptions are ignored,
        // so status still ends as ERROR even when mBannerAd was never loaded. Both the close
        // button's click and a render failure end up here.
        isShowing = false;
        try {
            if(mContainer != null){
                ViewGroup group = (ViewGroup)mContainer.getParent();
                if(group != null){
                    mContainer.removeView(closeBtn);
                    group.removeView(mContainer);
                }
                mContainer = null;
            }
            mBannerAd.destroy();
        }catch (Exception e){

        }
        // As in hide(), ERROR makes the next show reload, since the container and ad were just
        // discarded.
        status = AdStatus.ERROR;
    }

    /**
     * Does the same teardown as destroyAd, but with null checks instead of a catch. The close
     * button is taken out of the old container first so that it has no parent and can be added to
     * the next one.
     */
    public void hide(){
        isShowing = false;
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                mContainer.removeView(closeBtn);
                parent.removeView(mContainer);
            }
            mContainer = null;
        }
        status = AdStatus.ERROR;
    }

    @Override
    public void onAdClicked() {
        Log.i("xxx", "banner onAdClicked  ");
    }

    @Override
    public void onAdDismissed() {
        Log.i("xxx", "banner onAdDismissed  ");
    }

    @Override
    public void onAdRenderFail(int code, String message) {
        Log.i("xxx", "banner onAdRenderFail  ");
        // A render failure tears everything down and leaves ERROR, so the next accepted show
        // starts a fresh load.
        destroyAd();
    }

    /**
     * lastTime is the time in milliseconds of the last accepted show, or 0 when none has been
     * accepted yet. The position fields keep the last requested placement for the deferred show
     * that runs after loading finishes.
     */
    private long lastTime = 0;
    private int offsetY = 0, offsetX = 0, dy = 0, dx = 0;
    private long bannerTimerLimit = 60000;


    @Override
    public void onAdShow() {
        Log.i("xxx", "banner show");
        try{
            // removeView does nothing when the button is absent, and removing it first avoids
            // adding a child that already has a parent, which addView rejects. bringToFront keeps
            // the button above the ad's own views.
            mContainer.removeView(closeBtn);
            mContainer.addView(closeBtn, getLayoutParamsForClose());
            closeBtn.bringToFront();
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerAdContainer.this.destroyAd();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void show(int dx, int dy, int offsetX, int offsetY){
        // The first call only records the time and goes on; later calls within 60000 ms return
        // with nothing changed. Example: a call accepted at t=0 means a call at 30000 ms is
        // ignored and a call at 61000 ms goes through.
        if(lastTime == 0){
            lastTime = System.currentTimeMillis();
        }else{
            Log.i("xxx", "banner wait time = " + (System.currentTimeMillis() - lastTime));
            if(lastTime != 0 && System.currentTimeMillis() - lastTime <= bannerTimerLimit){
                return;
            }
        }

        isShowing = true;
        this.dx = dx;
        this.dy = dy;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        Log.i("xxx", "status=" + status);
        if(status == AdStatus.LOADED){
            // The container is added to the activity before the ad is asked to render into it; one
            // still on screen from an earlier show is detached first and moves to the new place.
            if (mContainer.getParent() != null) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
            AppActivity.appActivity.addContentView(mContainer, getLayoutParams());
            mBannerAd.show(this);
            // Only an actual render restarts the window. A show that triggers a load keeps the
            // time that was recorded at the top of the method.
            lastTime = System.currentTimeMillis();

        }else if(status == AdStatus.LOADING){
            //正在加载时不做处理，加载完成的回调会再次调用show
        }else {
            //如果是没加载也没在加载的状态重新加载
            load();
        }
    }
}
