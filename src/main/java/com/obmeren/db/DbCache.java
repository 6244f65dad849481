/*
 * initCache builds a LiteOrm config under the table name with the given version, then hands the
 * orm to the matching singleton cache and returns that singleton. queryAll(callback) runs the
 * subclass query in an RxJava Observable on the io scheduler and delivers to the callback on the
 * Android main thread. Each cache's init keeps only the first non-null orm it receives, so a
 * repeat initCache still builds a new LiteOrm, but the cache goes on using the first one.
 */
package com.obmeren.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.obmeren.db.base.Loadable;
import com.obmeren.util.Logger;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for table caches: subclasses supply queryAll(); queryAll(callback) runs it off the main thread.
 */
public abstract class DbCache<T> implements Loadable {

    /**
     * Only "ScanResult" and "EncodeResult" are accepted. Any other name throws
     * IllegalArgumentException, after the LiteOrm has already been created.
     */
    public static DbCache initCache(Context context, final String tableName, int version) {
        DataBaseConfig config = new DataBaseConfig(context, tableName);
        config.dbVersion = version;
        LiteOrm orm = LiteOrm.newSingleInstance(config);
        orm.setDebugged(true);

        switch (tableName) {
            case "ScanResult":
                ScanResultCache scanCache = ScanResultCache.getInstance();
                scanCache.init(orm);
                return scanCache;

            case "EncodeResult":
                EncodeResultCache encodeResultCache = EncodeResultCache.getInstance();
                encodeResultCache.init(orm);
                return encodeResultCache;

            default:
                throw new IllegalArgumentException("Wrong Table Name!");
        }
    }

    @Override
    public void queryAll(final HistoryQueryCallback callback) {
        // The raw OnSubscribe and Subscriber types are why the casts to Subscriber and List below
        // are needed.
        Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        emitAll((Subscriber<? super List<T>>) o);
                    }

                    public void emitAll(Subscriber<? super List<T>> subscriber) {
                        // An exception thrown by queryAll reaches onError, which calls
                        // callback.onLoadFailed.
                        List<T> bean = queryAll();
                        // The whole table is emitted as one list, followed by completion; the
                        // callback gets a single onLoaded per query.
                        subscriber.onNext(bean);
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object lst) {
                        handleItems((List<T>) lst);
                    }

                    @Override
                    public void onCompleted() {
                        // Completion only logs; the callback already received the data in onNext.
                        Logger.logDebug("DATABASE", "Load Data from db completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the callback gets onLoadFailed and never onLoaded.
                        callback.onLoadFailed();
                    }

                    public void handleItems(List<T> lst) {
                        Logger.logDebug("DATABASE", "On Next " + lst.size());
                        callback.onLoaded(lst);
                    }
                });
    }

    /**
     * Runs on a background thread when called from queryAll(callback).
     */
    public abstract List<T> queryAll();
}
