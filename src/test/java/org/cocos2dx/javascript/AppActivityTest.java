/*
 * Runs AppActivity under Robolectric through the privacy dialog and the ad calls that game script
 * makes. Each test builds a fresh activity and keeps its policy dialog; agree() reads, ticks and
 * confirms that dialog, which creates the ad containers. The ad SDK stubs answer loads on the main
 * looper, so tests idle it to deliver a load. They move the shadow clock 61 seconds ahead where an
 * earlier show would otherwise block a new banner.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.xiaomi.ad.mediation.MMAdError;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Starts the program as Android starts the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.javascript")
public class AppActivityTest {

    private AppActivity activity;
    private AlertDialog policy;

    @Before
    public void start() throws Exception {
        // The dialog's flags are static and outlive an earlier test's dialog.
        for (String flag : new String[]{"isScrollToEnd", "isCheck"}) {
            Field field = PrivacyPolicyDialogUtil.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        // initSDK is static as well; clearing it lets a test see confirmation set it.
        GameEnvironment.initSDK = false;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs work that onCreate left on the main looper before the newest dialog is taken as the
        // policy dialog.
        ShadowLooper.idleMainLooper();
        policy = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(int id) {
        return policy.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void scrollToEnd() {
        SLScrollView scroll = view(2131165565);
        // ScrollView clamps the offset, so scrolling by the whole content height lands exactly at
        // the bottom, which SLScrollView reports to its listener.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /**
     * Order matters: the box only stays ticked once the text has been scrolled to its end, and the
     * confirm click only confirms with the box ticked.
     */
    private void agree() {
        scrollToEnd();
        this.<CheckBox>view(androidx.appcompat.R.id.checkbox).setChecked(true);
        click(2131165284);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void startShowsPrivacyDialog() {
        assertSame(activity, AppActivity.appActivity);
        assertSame(activity.getApplication(), App.app);
        assertTrue(policy.isShowing());
        SLScrollView scroll = view(2131165565);
        // The text must overflow the viewport, or reaching the end would need no scroll.
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight());
        assertEquals("同意", ((TextView) view(2131165284)).getText().toString());
    }

    @Test
    public void agreeingClosesDialogAndStartsAds() {
        agree();
        assertFalse(policy.isShowing());
        assertTrue(GameEnvironment.initSDK);
    }

    @Test
    public void policyRulesShowTheirNotices() {
        CheckBox checkBox = view(androidx.appcompat.R.id.checkbox);
        checkBox.setChecked(true);
        // Ticking before the end has been reached is undone at once and shows the read-first
        // notice.
        assertFalse(checkBox.isChecked());
        assertEquals("请先阅读完隐私政策", ShadowToast.getTextOfLatestToast());
        // Clearing the toast proves that the click below shows the notice again rather than
        // leaving the old one.
        ShadowToast.reset();
        click(2131165284);
        assertEquals("请先阅读完隐私政策", ShadowToast.getTextOfLatestToast());

        scrollToEnd();
        click(2131165284);
        // Once scrolled but still unticked, the confirm click asks for the tick instead.
        assertEquals("请先勾选同意隐私政策", ShadowToast.getTextOfLatestToast());
        checkBox.setChecked(true);
        // Ticking and then unticking must not count as agreement.
        checkBox.setChecked(false);
        ShadowToast.reset();
        click(2131165284);
        assertEquals("请先勾选同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(policy.isShowing());

        // This view opens a second dialog asking whether to quit and leaves the policy dialog open
        // underneath.
        click(2131165265);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("不同意隐私政策将无法进行游戏，是否退出？",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertEquals("退出", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Declining to quit closes only the prompt; the policy dialog stays up and the SDK stays
        // off.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());
        assertTrue(policy.isShowing());
        assertFalse(GameEnvironment.initSDK);
    }

    @Test
    public void bannerShowsAtTheAskedPlace() {
        agree();
        AppActivity.showBanner(1, 1, 0, 0);
        // The show call came before the stub's load answered; once idling delivers the load the
        // banner appears, so the requested show was kept.
        ShadowLooper.idleMainLooper();
        FrameLayout banner = (FrameLayout) content().getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(850, params.width);
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
        // The banner frame holds the ad view and a close button pinned to its top right.
        assertEquals(2, banner.getChildCount());
        assertEquals(Gravity.RIGHT | Gravity.TOP,
                ((FrameLayout.LayoutParams) banner.getChildAt(1).getLayoutParams()).gravity);
    }

    @Test
    public void bannerThrottlesAndReloadsAfterClose() {
        agree();
        // Idling first lets the load answer, so the show below places the banner at once.
        ShadowLooper.idleMainLooper();
        AppActivity.showBanner(0, -1, 0, 0);
        FrameLayout banner = (FrameLayout) content().getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        AppActivity.hideBanner();
        assertEquals(0, content().getChildCount());
        AppActivity.showBanner(1, 1, 0, 0);
        ShadowLooper.idleMainLooper();
        // A show soon after hiding adds nothing, even after idling; the clock must move on first.
        assertEquals(0, content().getChildCount());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        AppActivity.showBanner(1, 1, 0, 0);
        ShadowLooper.idleMainLooper();
        banner = (FrameLayout) content().getChildAt(0);
        ImageButton close = (ImageButton) banner.getChildAt(1);
        // The close button removes the banner; after another 61 seconds a show succeeds, so
        // closing started a new load.
        close.performClick();
        assertEquals(0, content().getChildCount());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        AppActivity.showBanner(-1, 1, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Gravity.LEFT | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams()).gravity);
    }

    @Test
    public void bannerRecoversFromHideWhileLoadingRepeatedShowAndLoadError() {
        agree();
        // Hiding before the first load answers must not stop a later show.
        AppActivity.hideBanner();
        ShadowLooper.idleMainLooper();
        AppActivity.showBanner(1, 1, 0, 0);
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        AppActivity.showBanner(-1, -1, 0, 0);
        // Repeated shows leave exactly one banner frame in the content view.
        assertEquals(1, content().getChildCount());
        FrameLayout banner = (FrameLayout) content().getChildAt(0);
        assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(2, banner.getChildCount());

        // An empty code id makes the stub report a load error.
        BannerAdContainer failing = new BannerAdContainer("");
        ShadowLooper.idleMainLooper();
        assertEquals(BaseAdContainer.AdStatus.ERROR, failing.status);
        // Showing after an error starts a new load instead of showing nothing.
        failing.show(0, 0, 0, 0);
        assertEquals(BaseAdContainer.AdStatus.LOADING, failing.status);
    }

    @Test
    public void insertShowsOnceLoaded() {
        agree();
        AppActivity.showInsert();
        // Before the load answers no ad dialog opens, so the policy dialog is still the newest.
        assertSame(policy, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        AppActivity.showInsert();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(policy, ad);
        assertTrue(ad.isShowing());
    }

    @Test
    public void insertReloadsAfterCloseAndKeepsLoadErrors() throws Exception {
        agree();
        ShadowLooper.idleMainLooper();
        AppActivity.showInsert();
        Dialog first = ShadowDialog.getLatestDialog();
        // Back cancels the ad dialog, which the stub reports as a close; idling then delivers the
        // reload that the second show uses.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        AppActivity.showInsert();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        InsertAdContainer failing = new InsertAdContainer("");
        ShadowLooper.idleMainLooper();
        failing.show();
        ShadowLooper.idleMainLooper();
        // After a failed load the show opens nothing, so the newest dialog is unchanged.
        assertSame(second, ShadowDialog.getLatestDialog());
        // The load error is read by reflection from the container's private mAdError LiveData.
        Field error = InsertAdContainer.class.getDeclaredField("mAdError");
        error.setAccessible(true);
        assertEquals("empty code id", ((LiveData<MMAdError>) error.get(failing)).getValue().errorMessage);
    }
}
