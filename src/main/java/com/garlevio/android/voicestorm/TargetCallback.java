/*
 * Names a method to call by reflection on registered objects, carries the arguments to pass, and
 * can be written to a Parcel. Targets live in the application's UniqueObjectList registry.
 * Dispatching looks up a declared method of that name on each target and posts the call to the
 * main thread. withArgs and dispatchTo append arguments to the instance, so one instance collects
 * them across calls.
 */
package com.garlevio.android.voicestorm;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class TargetCallback implements Parcelable {
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  private String methodName;
  private Object[] args;

  @Override
  public int describeContents() {
    return 0;
  }

  public static TargetCallback registerAndCreate(Object obj, String methodName) {
    UniqueObjectList registry = VoiceStormApp.getInstance().getRegistry();
    if (!registry.contains(obj)) {
      registry.addIfAbsent(obj);
    }
    return create(methodName);
  }

  public static TargetCallback create(String methodName) {
    return new TargetCallback(methodName);
  }

  /**
   * Joins two argument arrays and treats null as empty. For example, [a] and [b, c] give [a, b,
   * c], and two nulls give a zero-length array.
   */
  private static Object[] concatArgs(Object[] args1, Object[] args2) {
    int len1 = (args1 != null) ? args1.length : 0;
    int len2 = (args2 != null) ? args2.length : 0;
    Object[] newArgList = new Object[len1 + len2];
    if (len1 > 0) {
      System.arraycopy(args1, 0, newArgList, 0, len1);
    }
    if (len2 > 0) {
      System.arraycopy(args2, 0, newArgList, len1, len2);
    }
    return newArgList;
  }

  private static String describeInvocation(Method method, Object[] args, Object target) {
    return "invoking method " + method.toString() + " with actual args " + Arrays.toString(args) + " on target " + target;
  }

  @Nullable
  public static Method findDeclaredMethod(Class<?> clz, @NonNull String name) {
    // Only methods declared by the class itself are searched, not inherited ones. The first match
    // by name in the array wins, whatever its parameters.
    Method[] ma = clz.getDeclaredMethods();
    for (int i = 0; i < ma.length; i++) {
      Method m = ma[i];
      if (name.equals(m.getName())) {
        return m;
      }
    }
    return null;
  }

  public static boolean dispatch(String methodName, Object... args) {
    return new TargetCallback(methodName).dispatchTo(VoiceStormApp.getInstance().getRegistry(), args);
  }

  private static void invokeOnMainThread(final Object target, final Method method, final Object[] args) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          // Runs later on the main thread. Failures, including exceptions thrown by the method,
          // are only logged and never reach the caller of dispatch.
          method.invoke(target, args);
        } catch (IllegalAccessException e) {
          Log.e(TargetCallback.class.getSimpleName(), "IllegalAccessException: " + describeInvocation(method, args, target), e);
        } catch (IllegalArgumentException e) {
          Log.e(TargetCallback.class.getSimpleName(), "IllegalArgumentException: " + describeInvocation(method, args, target), e);
        } catch (InvocationTargetException e) {
          Log.e(TargetCallback.class.getSimpleName(), "InvocationTargetException: " + describeInvocation(method, args, target), e);
        }
      }
    });
  }

  private boolean invokeReceiver(Object target) {
    Method m = findDeclaredMethod(target.getClass(), methodName);
    if (m == null) {
      return false;
    }
    // Lets private and package-level methods be called.
    m.setAccessible(true);
    invokeOnMainThread(target, m, args);
    // true means a method was found and the call was queued, not that the call succeeded.
    return true;
  }

  public TargetCallback(String methodName) {
    this.methodName = methodName;
  }

  private TargetCallback(Parcel in) {
    this.methodName = in.readString();
    // Reads back the name and then the args, in the order writeToParcel wrote them.
    this.args = in.readArray(ClassLoader.getSystemClassLoader());
  }

  public TargetCallback withArgs(Object... args) {
    // The first call keeps the varargs array itself, and later calls build a new joined array.
    if (this.args == null) {
      this.args = args;
    } else {
      this.args = concatArgs(this.args, args);
    }
    return this;
  }

  public Object[] getArgs() {
    return args;
  }

  public String getMethodName() {
    return methodName;
  }

  public boolean dispatchTo(UniqueObjectList targets, Object... args) {
    withArgs(args);
    return dispatchToAll(targets);
  }

  public boolean dispatchToAll(UniqueObjectList targets) {
    boolean foundAny = false;
    for (Object target : targets) {
      // Every non-null target gets the call, and the result is true if at least one had a matching
      // method.
      if (target != null && invokeReceiver(target)) {
        foundAny = true;
      }
    }
    return foundAny;
  }

  @Override
  public String toString() {
    return "TargetCallback: " + getMethodName() + ", " + Arrays.toString(getArgs());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.methodName);
    dest.writeArray(this.args);
  }

  public static final Creator<TargetCallback> CREATOR = new Creator<TargetCallback>() {
    @Override
    public TargetCallback createFromParcel(Parcel in) {
      return new TargetCallback(in);
    }

    @Override
    public TargetCallback[] newArray(int size) {
      return new TargetCallback[size];
    }
  };
}
