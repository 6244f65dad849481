package com.obmeren.db.base;

import java.util.List;

/**
 * A store whose rows can be loaded off the main thread.
 */
public interface Loadable {

    void queryAll(HistoryQueryCallback callback);

    interface HistoryQueryCallback<T> {
        void onLoaded(List<T> result);

        void onLoadFailed();
    }
}
