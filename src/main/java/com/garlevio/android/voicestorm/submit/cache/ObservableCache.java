/*
 * Holds one value with the time it was stored and lets lifecycle-bound listeners observe it. A
 * value is stale when absent or older than maxAgeMillis; subscribe and ON_START deliver it only
 * when fresh. setValue replaces it and later notifies every registered observer on the main
 * thread, while invalidate clears it silently. Each BaseObserver registers with its Lifecycle,
 * forwards values only while at least STARTED, and unregisters on ON_DESTROY.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;

public class ObservableCache<R> extends Observable<ObservableCache.BaseObserver> {
    /**
     * Shared by all instances so every notification runs on the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TimedValue<R> holder;

    private final String name;
    private final long maxAgeMillis;

    public interface ValueListener<T> {
        void onValue(T value);
    }

    /**
     * A null timestamp is expired; otherwise age must be strictly greater than maxAgeMillis, so
     * with Long.MAX_VALUE a value never expires. Example: maxAge 3600000 and stored 3600001 ms ago
     * gives expired.
     */
    static public boolean isExpired(Date ts, long maxAgeMillis) {
        if (null == ts) {
            return true;
        }
        long age = new Date().getTime() - ts.getTime();
        return age > maxAgeMillis;
    }

    /**
     * Builds a log prefix, omitting empty parts: ("Categories", "resetSelection") gives
     * "Categories: resetSelection: ".
     */
    static public String joinLabels(String parent, String label) {
        return ((TextUtils.isEmpty(parent)) ? "" : parent + ": ") + ((TextUtils.isEmpty(label)) ? "" : label + ": ");
    }

    public ObservableCache(String name, long maxAgeMillis, R value) {
        this.name = name;
        this.maxAgeMillis = maxAgeMillis;

        if (null == value) {
            holder = null;
        } else {
            holder = new TimedValue<>(value);
        }
    }

    public ObservableCache(String name, long maxAgeMillis) {
        this(name, maxAgeMillis, null);
    }

    public ObservableCache(String name, R value) {
        this(name, Long.MAX_VALUE, value);
    }

    public ObservableCache(String name) {
        this(name, Long.MAX_VALUE, null);
    }

    /**
     * Each observer reads get() at delivery time, so it sees the current value, which is null if
     * invalidated after setValue. Walking from the end keeps indexes valid if an observer
     * unregisters during its callback.
     */
    private void notifyObservers() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                mObservers.get(i).onValue(get());
            }
        }
    }

    private void notifyAsync() {
        this.mainHandler.post(this::notifyObservers);
    }

    /**
     * A fresh value is delivered at once, subject to the lifecycle check, before the observer
     * joins the list.
     */
    public void subscribe(Lifecycle lifecycle, ValueListener<R> callback) {
        BaseObserver observer = new BaseObserver(lifecycle, callback);
        if (!isStale()) {
            observer.onValue(get());
        }

        registerObserver(observer);
    }

    public synchronized R get() {
        if (null == holder) {
            return null;
        } else {
            return holder.getValue();
        }
    }

    public boolean hasObserver(BaseObserver observer) {
        synchronized (mObservers) {
            for (int i = 0; i < this.mObservers.size(); ++i) {
                if (observer == this.mObservers.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean isStale() {
        return null == holder || isExpired(holder.getTimestamp(), maxAgeMillis);
    }

    public void logObservers(String space) {
        synchronized (mObservers) {
            String prefix = joinLabels(this.name, space);

            if (mObservers.isEmpty()) {
                Log.d("ObservableCache", prefix + "no observers");
            }
            for (int i = 0; i < mObservers.size(); ++i) {
                Log.d("ObservableCache", prefix + "[" + i + "] " + this.mObservers.get(i));
            }
        }
    }

    /**
     * A null value acts like invalidate but still notifies, so observers receive null.
     */
    public synchronized void setValue(R value) {
        if (null == value) {
            holder = null;
        } else {
            holder = new TimedValue<>(value);
        }
        notifyAsync();
    }

    public synchronized void invalidate() {
        holder = null;
    }

    private static class TimedValue<S> {
        private Date timestamp;
        private S value;

        public TimedValue(S value) {
            this.value = value;
            timestamp = new Date();
            Date accessDate = new Date();
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public S getValue() {
            touch();
            return value;
        }

        public void touch() {
            Date accessDate = new Date();
        }
    }

    class BaseObserver implements ValueListener<R>, LifecycleObserver {
        private Lifecycle lifecycle;
        private ValueListener<R> callback;

        public BaseObserver(Lifecycle lifecycle, ValueListener<R> callback) {
            this.lifecycle = lifecycle;
            this.callback = callback;
            lifecycle.addObserver(this);
        }

        @Override
        public void onValue(R value) {
            if (null != callback) {
                if (null != lifecycle) {
                    if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        callback.onValue(value);
                    }
                } else {
                    callback.onValue(value);
                }
            }
        }

        /**
         * The presence check avoids the IllegalStateException Observable.unregisterObserver throws
         * for an observer not in the list, as after unregisterAll.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            if (hasObserver(this)) {
                ObservableCache.this.unregisterObserver(this);
            }
            this.callback = null;
            this.lifecycle = null;
        }

        /**
         * Catches up on values dropped while stopped by redelivering the current fresh value.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            if (!isStale()) {
                this.callback.onValue(ObservableCache.this.get());
            }
        }
    }
}
