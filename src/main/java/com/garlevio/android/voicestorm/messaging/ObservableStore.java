/*
 * Extends ExpiringMap with change notification: subclasses call dispatchEvent for a single item or
 * dispatchListEvent for a list. Each call posts a task to the UiHandler from DispatcherFactory, so
 * observers run on that handler and not on the calling thread. The observer list is a
 * CopyOnWriteArrayList, so observers added or removed during a notification do not disturb the
 * loop that is running. reset also drops every observer.
 */
package com.garlevio.android.voicestorm.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.threading.UiHandler;
import com.garlevio.android.voicestorm.threading.UiHandlerProvider;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableStore<K extends Serializable, V> extends ExpiringMap<K, V> {
    @NonNull
    protected List<Observer2<V>> observers = new CopyOnWriteArrayList<>();
    protected UiHandler dispatcher;

    public ObservableStore() {
        super();
        setDispatcher(new DispatcherFactory());
    }

    public void removeObserver(@NonNull Observer2<V> listener) {
        observers.remove(listener);
    }

    /**
     * Replaces the handler that later events are posted to; tasks already posted stay on the old
     * one.
     */
    public void setDispatcher(@NonNull DispatcherFactory factory) {
        dispatcher = factory.createDispatcher();
    }

    /**
     * resets store to initial state and removes all observers.
     */
    @Override
    public void reset() {
        super.reset();
        observers.clear();
    }

    private void notifyEvent(int requestId, int change, V item, Object args) {
        for (Observer2<V> listener : observers) {
            listener.onEvent(requestId, change, item, args);
        }
    }

    /**
     * The observer list is read when the posted task runs, so an observer added after this call
     * but before the task runs still receives the event.
     */
    protected void dispatchEvent(int requestId, int type, @NonNull V item, @Nullable Object args) {
        dispatcher.post(() -> notifyEvent(requestId, type, item, args));
    }

    private void notifyListEvent(int requestId, List<V> items, Object args) {
        for (Observer2<V> listener : observers) {
            listener.onListEvent(requestId, items, args);
        }
    }

    protected void dispatchListEvent(int requestId, @NonNull List<V> items, @Nullable Object args) {
        dispatcher.post(() -> notifyListEvent(requestId, items, args));
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() +
            "Observers-> " + observers + "\n";
    }

    static class DispatcherFactory {
        UiHandler createDispatcher() {
            return UiHandlerProvider.getInstance();
        }
    }

    /**
     * Uses equals through contains, so registering the same observer twice throws instead of
     * delivering each event twice.
     */
    public void addObserver(@NonNull Observer2<V> observer) {
        if (observers.contains(observer)) {
            throw new IllegalStateException(observer.getClass().getSimpleName() + " is already added");
        }
        observers.add(observer);
    }

    interface Observer2<T> {
        void onEvent(int requestId, int change, @NonNull T item, @Nullable Object args);
        void onListEvent(int requestId, @NonNull List<T> items, @Nullable Object args);
    }
}
