// Stand-in for the bbase SDK entry point (com.cootek.business.bbase): the application, the ad-slot
// settings the app ships (assets/bbase_account.json), and plain stand-ins for analytics, ads,
// remote config, rating, upgrade, app wall and lucky windmill. Analytics calls only log.
package com.cootek.business;

import android.app.Application;
import android.util.Log;

import com.cootek.business.base.AccountConfig;
import com.cootek.business.func.apptracer.PageType;
import com.cootek.business.func.hades.HadesManager;
import com.cootek.business.func.rate.RateManger;
import com.cootek.tark.windmill.LuckyWindmill;
import com.gbmx.aw.core.AppWallManager;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

public class bbase {
    private static final String TAG = "bbase";
    private static Application app;
    private static boolean debug;
    private static AccountConfig account;
    private static final HadesManager hades = new HadesManager();
    private static final RateManger rate = new RateManger();
    private static final LuckyWindmill luckwind = new LuckyWindmill();
    private static final AppWallManager appwall = new AppWallManager();
    private static final Usage usage = new Usage();
    private static final Tracer tracer = new Tracer();
    private static final Ezalter ezalter = new Ezalter();
    private static final Upgrade upgrade = new Upgrade();

    public static Application app() {
        return app;
    }

    /** The ad slots, read once from assets/bbase_account.json. */
    public static synchronized AccountConfig account() {
        if (account == null) {
            try (Reader reader = new InputStreamReader(app.getAssets().open("bbase_account.json"), "UTF-8")) {
                account = new Gson().fromJson(reader, AccountConfig.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read bbase_account.json", e);
            }
        }
        return account;
    }

    public static AppWallManager appwall() {
        return appwall;
    }

    public static Ezalter ezalter() {
        return ezalter;
    }

    public static HadesManager hades() {
        return hades;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static LuckyWindmill luckwind() {
        return luckwind;
    }

    public static RateManger rate() {
        return rate;
    }

    public static Tracer tracer() {
        return tracer;
    }

    public static Upgrade upgrade() {
        return upgrade;
    }

    public static Usage usage() {
        return usage;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static class Ext {
        public static void setDebug(boolean value) {
            debug = value;
        }

        /** Called by the BaseApplication replacement. */
        public static void setApp(Application application) {
            app = application;
        }
    }

    /** Analytics stand-in: each record is logged as "record <scope> <value>". */
    public static class Usage {
        public void record(String scope) {
            Log.i(TAG, "record " + scope);
        }

        public void record(String scope, String value) {
            Log.i(TAG, "record " + scope + " " + value);
        }

        public void record(String scope, Map params) {
            Log.i(TAG, "record " + scope + " " + params);
        }

        public void recordADFeaturePv(int sourceId) {
            Log.i(TAG, "recordADFeaturePv " + sourceId);
        }

        public void recordADClick(int sourceId) {
            Log.i(TAG, "recordADClick " + sourceId);
        }
    }

    public static class Tracer {
        public void traceStart(String key) {
            Log.i(TAG, "traceStart " + key);
        }

        public void traceEnd(String key, boolean success, PageType type) {
            Log.i(TAG, "traceEnd " + key + " " + type);
        }

        public void traceEnd(String key, boolean success, PageType type, Map<String, Object> params) {
            Log.i(TAG, "traceEnd " + key + " " + type + " " + params);
        }
    }

    /** Remote config stand-in: every parameter has its default. */
    public static class Ezalter {
        public void triggerDiversion(String name) {
        }

        public boolean getParamBoolValue(String name, boolean defaultValue) {
            return defaultValue;
        }
    }

    public static class Upgrade {
        public void checkUpdate() {
        }
    }
}
