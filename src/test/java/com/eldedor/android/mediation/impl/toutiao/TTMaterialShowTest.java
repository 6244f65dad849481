/*
 * Robolectric tests that load each TT material through its loader type's LoadImpl and attach a
 * listener that appends "shown", "clicked" and "closed" to the shared events list. Each test then
 * drives the show path and asserts the order of those events. Popup, video popup and incentive
 * materials are shown by starting a relay activity with FLAG_ACTIVITY_NEW_TASK; nextStarted checks
 * that intent and the test then builds the activity from it. View materials are attached to a
 * window layout instead. adOf reaches the private mAd field so a test can fire the ad's own
 * callbacks, and each test also checks what destroy leaves behind.
 */
package com.eldedor.android.mediation.impl.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eldedor.android.mediation.api.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.ISplashMaterialImplListener;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.impl.SplashMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripMaterialLoaderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTMaterialShowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener that load installs; JUnit makes a new instance per test, so the list
     * holds only the current test's events.
     */
    private final List<String> events = new ArrayList<>();

    /** Loads one material of the type and records its shows, clicks and closes. */
    private <T extends MaterialImpl> T load(IMaterialLoaderType type) {
        final List<MaterialImpl> loaded = new ArrayList<>();
        // The arguments 7, "901" and null go straight to createLoadImpl, and one material is asked
        // for; onFailed does nothing, so a failed load only shows up below.
        type.createLoadImpl(7, "901", null).loadMaterial(app, 1, new LoadImpl.LoadCallback() {
            @Override
            public void onLoaded(List<MaterialImpl> materials) {
                loaded.addAll(materials);
            }

            @Override
            public void onFailed(int errorCode, String reason) {
            }
        });
        // Runs whatever the load posted to the main looper, so loaded is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If onFailed ran or nothing arrived, loaded is empty and get(0) throws, which fails the
        // test.
        MaterialImpl material = loaded.get(0);
        material.setMaterialListener(new MaterialImpl.MaterialListener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });
        // Unchecked cast: the caller's variable type decides T, so a loader type that yields
        // another class fails with ClassCastException at the call site.
        return (T) material;
    }

    private static <T> T adOf(MaterialImpl material) throws Exception {
        // getDeclaredField looks only at the material's own class, so a field named mAd declared
        // in a superclass would throw NoSuchFieldException.
        Field field = material.getClass().getDeclaredField("mAd");
        field.setAccessible(true);
        return (T) field.get(material);
    }

    private Intent nextStarted(Class<?> relay) {
        // Also removes the intent from the application's queue; if nothing was started it is null
        // and getComponent throws NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(relay.getName(), intent.getComponent().getClassName());
        // The start comes from the application context, not an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK must be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void popupShowsThroughItsRelayWhichItsCloseFinishes() {
        TTPopMaterialImpl material = load(PopupMaterialLoaderType.toutiao);
        material.showAsPopup();
        // setup() drives the relay through create, start and resume, after which its dialog is the
        // latest one shown.
        ActivityController<TTRelayPopupActivity> relay =
                Robolectric.buildActivity(TTRelayPopupActivity.class, nextStarted(TTRelayPopupActivity.class)).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Dismissing is what must yield "closed" and finish the relay; idle runs any handling the
        // dismiss posted.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
        assertTrue(relay.get().isFinishing());
    }

    @Test
    public void videoPopupShowsThroughItsRelayUntilDestroyed() throws Exception {
        TTVideoPopMaterialImpl material = load(PopupMaterialLoaderType.toutiao_video);
        TTFullScreenVideoAd ad = adOf(material);
        material.showAsPopup();
        Activity relay = Robolectric.buildActivity(TTRelayVideoPopupActivity.class,
                nextStarted(TTRelayVideoPopupActivity.class)).setup().get();
        // Unlike the plain popup relay, this one has already finished by the end of setup, yet the
        // ad's callbacks still reach the material.
        assertTrue(relay.isFinishing());
        // Fires the ad's click and close callbacks directly; the material turns them into
        // "clicked" and "closed".
        ad.clickBar();
        ad.close();
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);

        material.destroy();
        material.showAsPopup();
        // After destroy, showAsPopup starts no relay, so the queue of started activities is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void incentiveShowsThroughItsRelayAndRewardsOnlyWhenVerified() throws Exception {
        TTIncentiveMaterialImpl material = load(EmbeddedMaterialLoaderType.toutiao_incentive);
        // The reward listener writes into the same events list, so the reward's position between
        // "shown" and "clicked" is checked too.
        material.setRewardListener((amount, name) -> events.add("rewarded " + amount + " " + name));
        TTRewardVideoAd ad = adOf(material);
        assertTrue(material.show(app));
        Activity relay = Robolectric.buildActivity(TTRelayIncentivePopupActivity.class,
                nextStarted(TTRelayIncentivePopupActivity.class)).setup().get();
        assertTrue(relay.isFinishing());
        // The unverified call adds nothing; only the verified one yields "rewarded 5 coin".
        ad.verifyReward(false, 5, "coin");
        ad.verifyReward(true, 5, "coin");
        ad.clickBar();
        ad.close();
        assertEquals(Arrays.asList("shown", "rewarded 5 coin", "clicked", "closed"), events);

        // Destroy detaches the material from the ad: later events are lost and nothing is shown.
        material.destroy();
        ad.close();
        assertFalse(material.show(app));
        assertEquals(4, events.size());
    }

    @Test
    public void incentiveShowsThroughTheCallersContextOnceItsLoadContextIsCollected() {
        // Only the weak reference and whatever the material keeps point at the wrapper; collecting
        // it proves the material holds no strong reference.
        WeakReference<Context> loadContext = new WeakReference<Context>(new ContextWrapper(app));
        TTIncentiveMaterialImpl material = new TTIncentiveMaterialImpl(new TTRewardVideoAd(), loadContext.get());
        // System.gc() is only a request, so it is repeated up to 100 times until the referent is
        // cleared.
        for (int i = 0; i < 100 && loadContext.get() != null; i++) {
            System.gc();
        }
        assertNull(loadContext.get());
        // With the load context gone, show falls back to the context passed in and still starts
        // the relay.
        assertTrue(material.show(app));
        nextStarted(TTRelayIncentivePopupActivity.class);
    }

    @Test
    public void viewMaterialsReportShowsAndClicksAndLetGoOnDestroy() {
        FrameLayout window = new FrameLayout(app);
        // Making window an activity's content view attaches it, so views added to it later get
        // attach callbacks.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(window);

        // Feed: the registered view carries the click; the action title follows the interaction type.
        TTFeedMaterialImpl feed = load(EmbeddedMaterialLoaderType.toutiao);
        Button action = new Button(app);
        // registerView binds the click to action; wrapMaterialView gets nulls for the other views,
        // and clicking action yields the feed's "clicked".
        feed.registerView(app, action);
        feed.wrapMaterialView(window, null, null, null, null, action);
        action.performClick();
        assertEquals("Open", feed.getActionTitle());
        assertNull(feed.getBannerUrl());
        feed.destroy();
        assertNull(feed.getActionTitle());

        // Splash: shown when attached, then its time runs out; destroy takes the view away.
        final List<String> splashEvents = new ArrayList<>();
        TTSplashMaterialImpl splash = load(SplashMaterialLoaderType.toutiao_oa);
        splash.setSplashMaterialListener(new ISplashMaterialImplListener() {
            @Override
            public void onSkipClick() {
                splashEvents.add("skip");
            }

            @Override
            public void onTimeOver() {
                splashEvents.add("time over");
            }
        });
        splash.addSplash(window);
        // Advances the main looper's clock by the splash's SHOW_TIME, so its countdown runs out
        // and onTimeOver fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTSplashAd.SHOW_TIME));
        // This click still counts as "clicked" in events, while splashEvents gets no "skip".
        window.getChildAt(0).performClick();
        splash.destroy();
        assertEquals(Arrays.asList("time over"), splashEvents);

        // Strip: the same for the banner view.
        TTStripMaterialImpl strip = load(StripMaterialLoaderType.toutiao_banner);
        strip.addStrip(window);
        View banner = window.getChildAt(0);
        banner.performClick();
        strip.destroy();
        // Destroy removes the banner from window, leaving the layout empty.
        assertNull(banner.getParent());
        assertEquals(0, window.getChildCount());

        // Each view material adds one "shown" and one "clicked", in the order feed, splash, strip;
        // none reports "closed".
        assertEquals(Arrays.asList("shown", "clicked", "shown", "clicked", "shown", "clicked"), events);
    }
}
