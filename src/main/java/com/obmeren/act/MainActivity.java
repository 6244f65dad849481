/*
 * Main screen of the app: a tab pager the user cannot swipe, a navigation drawer of shortcuts, and
 * an optional app-wall entry. onCreate applies the theme, inflates the layout and starts the
 * notification service when the saved preference is on. initData then builds the pager and drawer,
 * requests three ad materials, opens two result caches and handles the launch intent, all before
 * permissions are requested. Tabs change only through MainTabController or an IntHolder posted on
 * EventBus while the activity is started. currentPage is shared between handleIntent and
 * onPageSelected, and the drawer's doc list opens only after camera and storage are granted.
 */
package com.obmeren.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cootek.business.base.AccountConfig;
import com.cootek.business.base.BBaseMainBaseActivity;
import com.cootek.business.bbase;
import com.cootek.privacywrapper.GdprWrapper;
import com.gbmx.aw.bean.Product;
import com.gbmx.aw.core.AppWallListener;
import com.gbmx.aw.core.AppWallManager;
import com.gbmx.aw.view.AppWallView;
import com.gz.gb.gbpermisson.PermissionRequest;
import com.gz.gb.gbpermisson.callback.PermissionCallback;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.adapter.MainPagerAdapter;
import com.obmeren.ads.EmbeddedAdDelegate;
import com.obmeren.bean.value.IntHolder;
import com.obmeren.db.DbCache;
import com.obmeren.e.TransparencyConfig;
import com.obmeren.d.Callback;
import com.obmeren.controller.MainTabController;
import com.obmeren.util.ActivityHelper;
import com.obmeren.util.AppPrefs;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;
import com.obmeren.widget.MyViewPager;
import com.uluru.common.launch.LaunchState;
import com.uluru.common.utils.FeedbackUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BBaseMainBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AppWallListener, Callback {

    private MyViewPager viewPager;

    private MainPagerAdapter pagerAdapter;

    /**
     * Keeps the tab bar in step with the pager once bindViewPager has been called in initViews.
     */
    private MainTabController viewPagerHelper;

    private DrawerLayout drawerLayout;

    private LinearLayout appWallContainer;
    private AppWallView appWallView;

    /**
     * Index of the page last reported by onPageSelected; handleIntent reads it so it does not jump
     * when page 0 is already showing.
     */
    private int currentPage;

    /**
     * Copied from TransparencyConfig in initData; it gates registration with AppWallManager and,
     * together with a non-empty product list, the drawer's app-wall entry.
     */
    private boolean appWallEnabled;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views inflated from
        // the layout pick it up.
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GdprWrapper.Companion.getInstance(this).onEnterMainActivity();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        boolean on = AppPrefs.isNotificationEnabled();
        if (on) {
            Navigator.startNotificationService(this);
        }
        // The value is "1" when the saved notification preference is on and "0" otherwise,
        // recorded on every creation whether or not the service was started.
        Analytics.recordEventValue("/APP/SETTING_NOTIFICATION", on ? "1" : "0");

        // The first-launch flag is cleared on the first creation, so later launches skip this
        // branch.
        if (LaunchState.isFirstLaunch()) {
            LaunchState.setFirstLaunch(false);
            bbase.log("vz-MainActivity", "onCreate first launch");
        }
        bbase.upgrade().checkUpdate();
        initData();
        // Asks for the phone state, camera and storage permissions in requiredPermissions; both
        // callbacks are empty, so the outcome is not acted on here and the doc list checks its own
        // permissions again on click.
        PermissionRequest.with(this).permission(requiredPermissions).onGranted(new PermissionCallback() {
            @Override
            public void onAction(List<String> result) {
            }
        }).onDenied(new PermissionCallback() {
            @Override
            public void onAction(List<String> result) {
            }
        }).start();
    }

    /**
     * initViews must run before handleIntent, which may move the pager, and AppWallManager
     * registration happens only when the flag allows it.
     */
    private void initData() {
        // initViews reads appWallEnabled before it is assigned below, so at that point it is still
        // false and the app-wall entry starts hidden; onProductLoaded can show it later.
        initViews();
        initServices();
        DbCache.initCache(this, "ScanResult", 1);
        DbCache.initCache(this, "EncodeResult", 1);

        appWallEnabled = TransparencyConfig.getInstance().isModifyTransparent();
        if (appWallEnabled) {
            AppWallManager.register(this);
        }

        // On a cold start currentPage still holds its default 0, so a quick-scan intent here only
        // records the event and leaves the pager on its first page.
        handleIntent(getIntent());
        currentPage = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A quick-scan intent delivered to a running instance can move the pager back to page 0.
        handleIntent(intent);
    }

    // Opened from the quick-scan notification: jump back to the first page
    private void handleIntent(Intent intent) {
        // Only an intent whose notify_quick_scan extra equals 80 counts; a missing extra reads as
        // 0 and is ignored.
        if (intent != null && intent.getIntExtra("notify_quick_scan", 0) == 80) {
            Analytics.recordEvent("/APP/SCAN_FROMNOTIFICATION_SHOW");
            if (viewPager != null && !isFinishing() && currentPage != 0) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop limits EventBus deliveries to the visible
        // period, so an IntHolder posted while the activity is stopped never reaches onTabSelect.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the UI thread, so the pager can be moved directly;
     * the holder's value must be a valid page index for the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelect(IntHolder pos) {
        viewPager.setCurrentItem(pos.getValue());
    }

    private void initServices() {
        EmbeddedAdDelegate.requestMaterial3();
        EmbeddedAdDelegate.requestMaterial1();
        EmbeddedAdDelegate.requestMaterial2();
    }

    /**
     * Field initialisers run at construction, so this array is ready when onCreate passes it to
     * PermissionRequest even though it is declared after that use.
     */
    private final String[] requiredPermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * These four overrides switch on the base activity's exit material and supply its source from
     * the account config and its load delay.
     */
    @Override
    protected boolean isExitMaterialEnable() {
        return true;
    }

    @Nullable
    @Override
    protected AccountConfig.MaterialBean exitMaterial() {
        return bbase.account().getMaterial().getExit();
    }

    @Override
    protected int exitMaterialDelayLoadtime() {
        return 3000;
    }

    @Override
    public boolean isAutoShowExitMaterial() {
        return true;
    }

    private void initViews() {
        viewPagerHelper = new MainTabController(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        viewPager = (MyViewPager) findViewById(R.id.vp_main);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of the page count minus one keeps every page alive once it has loaded; with four
        // pages the limit is three.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // Swiping is off, so pages change only through the tab controller or the setCurrentItem
        // calls in this class.
        viewPager.setPagingEnabled(false);

        viewPagerHelper.bindViewPager(viewPager);

        appWallContainer = (LinearLayout) findViewById(R.id.drawer_app_wall);
        appWallContainer.setOnClickListener(this);
        appWallView = (AppWallView) findViewById(R.id.app_wall_view);
        findViewById(R.id.ll_drawer_ai).setOnClickListener(this);
        findViewById(R.id.ll_drawer_ar).setOnClickListener(this);

        if (appWallEnabled) {
            appWallContainer.setVisibility(View.VISIBLE);
        } else {
            appWallContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.drawer_my_docs).setOnClickListener(this);
        findViewById(R.id.drawer_feedback).setOnClickListener(this);
        findViewById(R.id.drawer_share).setOnClickListener(this);
        findViewById(R.id.drawer_setting).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.drawer_my_docs) {
            // The doc list opens at once only when both camera and storage are granted; otherwise
            // request 51 is sent and onRequestPermissionsResult opens the list after approval.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Navigator.openDocList(this);
            } else {
                ActivityCompat.requestPermissions(this, cameraPermissions, 51);
            }
        } else if (v.getId() == R.id.drawer_setting) {
            Navigator.startSettingActivity(this);
        } else if (v.getId() == R.id.drawer_feedback) {
            FeedbackUtils.sendFeedback(this, "feedback@mail.example", true);
            Analytics.recordEvent("/APP/SETTING_FEEDBACK");

        } else if (v.getId() == R.id.drawer_share) {
            Navigator.shareText(this, getString(R.string.share_title), getString(R.string.share_content));
            Analytics.recordEvent("/APP/SETTING_SHARE");
        }

         else if (v.getId() == R.id.drawer_app_wall) {
            // A click on the app-wall row is forwarded to the AppWallView as a programmatic click,
            // if that view was found.
            if (appWallView != null) {
                appWallView.performClick();
            }
        }
        // The AR and AI rows sit outside the else-if chain, but a click carries one id, so at most
        // one branch of the method runs; both rows show the same toast and differ only in the
        // recorded event.
        if (v.getId() == R.id.ll_drawer_ar) {
            ToastUtil.showLongToast(this, getResources().getString(R.string.toast_of_ar_ai));
            Analytics.recordEvent("/APP/AR_CLICK");

        }
        if (v.getId() == R.id.ll_drawer_ai) {
            ToastUtil.showLongToast(this, getResources().getString(R.string.toast_of_ar_ai));
            Analytics.recordEvent("/APP/AI_CLICK");

        }
    }

    @Override
    public void onComplete() {
        // Reached through the Callback interface; opens the drawer from the start edge if the
        // layout was found.
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Shared by request 51 from the drawer and request 50 from page changes.
     */
    private final String cameraPermissions[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Sends a request only when camera or storage is missing, so a page change with both already
     * granted does nothing.
     */
    private void requestCameraPermission(int request) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, cameraPermissions, request);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 51 is the request issued from the "my docs" drawer entry
        if (requestCode == 51 && grantResults != null) {
            // An empty grantResults array, from a cancelled request, counts as denied.
            boolean granted = grantResults.length > 0;
            // A single denied entry makes the whole request count as denied.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                Navigator.openDocList(this);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page selection checks camera and storage and asks with code 50 if either is
        // missing; results with that code are not handled in onRequestPermissionsResult.
        requestCameraPermission(50);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onProductLoaded(Product product) {
        // A null product leaves the entry's visibility as it was.
        if (product != null) {
            List<Product.GbmxFamilyOthersBean> others = product.getGbmx_family_others();
            // The entry shows only if the product lists at least one other app and appWallEnabled
            // is set; for example, two listed apps with the flag false still hide it.
            boolean isAppWallEnabledNow = others != null && others.size() > 0;
            isAppWallEnabledNow = isAppWallEnabledNow & appWallEnabled;
            if (isAppWallEnabledNow) {
                appWallContainer.setVisibility(View.VISIBLE);
            } else {
                appWallContainer.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Drops the registration that initData makes when the flag is set, before the base class
        // tears down.
        AppWallManager.unregister(this);
        super.onDestroy();
    }
}
