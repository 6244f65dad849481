/*
 * Singleton cache of user-entered QR code records, backed by a LiteOrm stored through init. insert
 * and update stamp the bean with the current time before writing. insert first reopens the
 * database through DbCache.initCache when no orm is set, and that call routes back into init on
 * this same instance. queryAll returns rows in reverse of the orm's query order;
 * DbCache.queryAll(callback) runs it on a background thread.
 */
package com.obmeren.db;

import com.cootek.business.bbase;
import com.litesuits.orm.LiteOrm;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.util.Assertions;
import com.obmeren.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class EncodeResultCache extends DbCache<UserInputQRCodeBean> {
    private static volatile EncodeResultCache instance = null;
    private volatile LiteOrm orm;
    private AtomicBoolean initialized = new AtomicBoolean(false);

    public static EncodeResultCache getInstance() {
        if (instance == null) {
            // The lock is ScanResultCache.class, the same monitor ScanResultCache.getInstance
            // uses.
            synchronized (ScanResultCache.class) {
                if (instance == null) {
                    instance = new EncodeResultCache();
                }
            }
        }

        return instance;
    }

    public void init(LiteOrm orm) {
        // Only the first non-null orm is kept. Passing null leaves the flag false, so a later call
        // can still set one.
        if (!initialized.get()) {
            this.orm = orm;
            if (this.orm != null) {
                initialized.set(true);
            }
        }
    }

    public void insert(UserInputQRCodeBean bean) {
        if (bean == null) {
            Assertions.fail();
            return;
        }


        // Re-open the database if it was never initialized
        if (orm == null) {
            // The flag is cleared so that initCache's call to init on this same singleton can store
            // the fresh orm.
            initialized.set(false);
            DbCache.initCache(bbase.app(), "EncodeResult", 1);
        }

        Calendar c = Calendar.getInstance();
        // getTimeInMillis is epoch milliseconds whatever the zone, so the GMT+08 setting does not
        // change the stored value.
        c.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        bean.setTimestamp(c.getTimeInMillis());

        // The long returned by orm.insert is only logged, together with the bean.
        long res = orm.insert(bean);
        Logger.logDebug("vz-EncodeResultDb", "insert , " + res + bean);
    }

    public void update(UserInputQRCodeBean bean) {
        if (bean == null) {
            Assertions.fail();
            return;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        bean.setTimestamp(c.getTimeInMillis());

        // There is no reopen step here, unlike insert, so init must already have supplied an orm;
        // the same holds for delete and deleteAll.
        long res = orm.update(bean);
        Logger.logDebug("vz-EncodeResultDb", "insert , " + res + bean);

    }

    public void delete(UserInputQRCodeBean bean) {
        orm.delete(bean);
    }

    public void deleteAll() {
        orm.delete(UserInputQRCodeBean.class);
    }

    @Override
    public List<UserInputQRCodeBean> queryAll() {
        ArrayList<UserInputQRCodeBean> list = orm.query(UserInputQRCodeBean.class);
        // The list is reversed in place. For example, rows returned as A, B, C come back as C, B,
        // A.
        java.util.Collections.reverse(list);

        Logger.logDebug("vz-EncodeResultDb", "queryAll " + list);

        return list;
    }
}
