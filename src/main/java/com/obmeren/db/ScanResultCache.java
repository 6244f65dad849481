/*
 * Singleton cache of scan results over a LiteOrm stored once through init, using the same
 * getInstance and init rules as EncodeResultCache. saveParsedResult turns a zxing ParsedResult
 * into a ScanResultBean holding its type name, its Gson JSON form, its display text and the
 * current time, then inserts it. None of these methods reopens the database, so init must have run
 * first.
 */
package com.obmeren.db;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.client.result.ParsedResult;
import com.litesuits.orm.LiteOrm;
import com.obmeren.bean.ScanResultBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanResultCache extends DbCache<ScanResultBean> {

    private static volatile ScanResultCache instance = null;
    private volatile LiteOrm orm;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    public static ScanResultCache getInstance() {
        if (instance == null) {
            synchronized (ScanResultCache.class) {
                if (instance == null) {
                    instance = new ScanResultCache();
                }
            }
        }

        return instance;
    }

    public void init(LiteOrm orm) {
        // Only the first non-null orm is kept; a null argument leaves the cache uninitialized.
        if (!initialized.get()) {
            this.orm = orm;
            if (this.orm != null) {
                initialized.set(true);
            }
        }
    }

    public void insert(ScanResultBean bean) {
        orm.insert(bean);
    }

    public void delete(ScanResultBean bean) {
        orm.delete(bean);
    }

    public void deleteAll() {
        orm.delete(ScanResultBean.class);
    }

    @Override
    public List<ScanResultBean> queryAll() {
        ArrayList<ScanResultBean> list = orm.query(ScanResultBean.class);
        // The list is reversed in place, so rows queried as A, B, C are returned as C, B, A.
        java.util.Collections.reverse(list);
        return list;
    }

    public void saveParsedResult(ParsedResult result) {
        // This Gson setting writes NaN and infinite doubles into the JSON instead of throwing on
        // them.
        Gson g = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .create();

        Calendar c = Calendar.getInstance();
        // The time zone does not affect getTimeInMillis, which is epoch milliseconds.
        c.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        insert(new ScanResultBean(result.getType().toString(), g.toJson(result),
                result.getDisplayResult(), c.getTimeInMillis())
        );
    }
}
