package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.core.util.Pools.Pool;

import java.util.ArrayList;
import java.util.List;

/** Provides a number of generic {@link androidx.core.util.Pools.Pool} implementations. */
public final class FactoryPools {
  private static final String TAG = "FactoryPools";
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  /**
   * Interface for detach when an object is released to the pool.
   *
   * @param <T> The type of the class implementing this interface.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Interface for creating new objects for the pool.
   *
   * @param <T> The type of object we want to create.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * Interface for objects that require a verifier to support tracking successful recycling of
   * instances.
   */
  public interface Poolable {
    @NonNull
    StateVerifier getStateVerifier();
  }

  @NonNull
  private static <T extends Poolable> Pool<T> createPool(
      @NonNull Pool<T> pool, @NonNull Factory<T> factory) {
    return newPool(pool, factory, FactoryPools.emptyResetter());
  }

  @NonNull
  private static <T> Pool<T> newPool(
      @NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new ResettingPool<>(pool, factory, resetter);
  }

  @NonNull
  private static <T> Resetter<T> emptyResetter() {
    // Unchecked cast is sound because the shared resetter ignores its argument and works for any
    // type.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Returns a new thread safe {@link androidx.core.util.Pools.SynchronizedPool} of the given size
   * using the given {@link Factory} to instantiate new instances as necessary when {@link
   * Pool#acquire()} is called.
   *
   * @param size See {@link androidx.core.util.Pools.SynchronizedPool}.
   * @param factory The factory to use to create new instances.
   * @param <T> The type of object this pool will hold.
   * @see Pool
   */
  @NonNull
  public static <T extends Poolable> Pool<T> threadSafePool(
      int size, @NonNull Factory<T> factory) {
    return createPool(new Pools.SynchronizedPool<T>(size), factory);
  }


  /**
   * Returns a new thread safe {@link Pool} of lists that holds up to 20 instances.
   *
   * @param <T> The type of objects held by the pool.
   */
  @NonNull
  public static <T> Pool<List<T>> listPool() {
    // At most 20 released lists are kept; more releases are dropped for the garbage collector.
    final int MAX_POOL_SIZE = 20;
    return sizedListPool(MAX_POOL_SIZE);
  }

  /**
   * Returns a new thread safe sized {@link Pool} implementation.
   *
   * @param size Pool Size
   * @param <T> The type of objects held by the pool.
   */
  @NonNull
  public static <T> Pool<List<T>> sizedListPool(int size) {
    return newPool(
        new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            // Lists are cleared on release so the next acquirer never sees items left by the
            // previous user.
            object.clear();
          }
        });
  }

  private static final class ResettingPool<T> implements Pool<T> {
    private final Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    ResettingPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory,
                  @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The backing pool returns null when it is empty, so a new instance is made on demand;
      // acquire never hands back null unless the factory does.
      T created = pool.acquire();
      if (created == null) {
        created = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + created.getClass());
        }
      }
      // Poolable instances are marked live on every acquire, whether reused or newly created, so
      // the verifier can catch use after release.
      if (created instanceof Poolable) {
        ((Poolable) created).getStateVerifier().setRecycled(false /*isRecycled*/);
      }
      return created;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // Marked recycled before reset and release, so any later use of this instance through its
      // verifier is caught even if the backing pool is full and drops it.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      // Returns false when the backing pool is full; the instance has still been reset and marked
      // recycled, so the caller must not keep using it.
      return pool.release(instance);
    }
  }
}
