/*
 * Launcher activity that opens the privacy-policy dialog on creation and, only when the player
 * confirms it, creates the banner and interstitial ad containers and sets GameEnvironment.initSDK.
 * The static methods below, meant for game script, reach the activity through the static
 * appActivity and post each ad call to the UI thread. They therefore need onCreate to have run and
 * the policy to be confirmed first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

    public static AppActivity appActivity;

    /**
     * 广告位 id：替换为广告服务为本游戏分配的 id
     */
    private static final String BANNER_CODE_ID = "banner-code-id";
    private static final String INSERT_CODE_ID = "insert-code-id";

    /**
     * Both containers stay null until the policy is confirmed.
     */
    private static BannerAdContainer bannerAdContainer;
    private static InsertAdContainer insertAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        PrivacyPolicyDialogUtil.openAlertDialog(this, new PrivacyPolicyDialogUtil.OnAlertDialogButtonClickListener() {
            @Override
            public void privacypolicyConfirm() {
                bannerAdContainer = new BannerAdContainer(BANNER_CODE_ID);
                insertAdContainer = new InsertAdContainer(INSERT_CODE_ID);
                GameEnvironment.initSDK = true;
            }

            @Override
            public void toPrivacypolicyUrl() {
            }
        });
    }

    /**
     * 以下静态方法供游戏脚本调用，在 UI 线程上执行
     */
    public static void showBanner(int dx, int dy, int offsetX, int offsetY) {
        appActivity.runOnUiThread(() -> bannerAdContainer.show(dx, dy, offsetX, offsetY));
    }

    public static void hideBanner() {
        appActivity.runOnUiThread(() -> bannerAdContainer.hide());
    }

    public static void showInsert() {
        appActivity.runOnUiThread(() -> insertAdContainer.show());
    }
}
