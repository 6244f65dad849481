package com.obmeren.db;

import java.lang.reflect.Field;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Test support: forgets the cache singletons and FileProvider's roots (as a new process would) and runs the io work of
 * queryAll(callback) on the calling thread; its result still arrives through the main looper.
 */
public class TestCaches {

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{ScanResultCache.class, EncodeResultCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // FileProvider keeps the storage roots of the first test that shared a file.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
    }
}
