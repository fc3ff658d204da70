/*
 * invoke finds the target through the subclass's findTarget and joins the stored and extra
 * arguments. It then calls, by reflection, the first declared method of that name whose parameter
 * count fits. Only the method name and the arguments go into a parcel, and subclasses append
 * whatever they need to find their target after them.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Names a method to call later on a target that is found again from the current activity, so the
 * callback can outlive the screen that made it (it is Parcelable and holds no reference to the
 * target). The stored arguments come first, then the ones given to invoke; a method that takes
 * fewer gets the leading ones.
 */
public abstract class Callback implements Parcelable {
    private static final String TAG = Callback.class.getSimpleName();

    protected final String methodName;
    /**
     * Null until set; concat treats null as empty, so a callback without arguments still works.
     */
    protected Object[] args;

    protected Callback(String methodName) {
        this.methodName = methodName;
    }

    protected Callback(Parcel in) {
        // Read back in the order writeToParcel wrote them; subclasses must read their own fields
        // after this call.
        this.methodName = in.readString();
        this.args = in.readArray(getClass().getClassLoader());
    }

    /**
     * Replaces the stored arguments.
     */
    public Callback setArgs(Object... args) {
        // Keeps the caller's array itself, not a copy.
        this.args = args;
        return this;
    }

    /**
     * Appends to the stored arguments, so repeated calls add up.
     */
    public Callback withArgs(Object... args) {
        this.args = concat(this.args, args);
        return this;
    }

    public Object[] getArgs() {
        return args;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Finds the object whose method is called, from the activity now shown.
     */
    @Nullable
    protected abstract Object findTarget(@Nullable Activity activity);

    /**
     * Calls the named method on the target found from the activity. Nothing happens when no target
     * is found.
     *
     * @return true when the method was called.
     */
    public boolean invoke(@Nullable Activity activity, Object... extraArgs) {
        return invokeOn(findTarget(activity), extraArgs);
    }

    protected boolean invokeOn(@Nullable Object target, Object... extraArgs) {
        if (target == null) {
            Log.w(TAG, "no target for " + this);
            return false;
        }
        Object[] allArgs = concat(args, extraArgs);
        // Example: 2 stored arguments plus 1 extra give a count of 3. If only a 2-parameter method
        // exists, the loop settles on 2 and the extra is dropped.
        int count = allArgs.length;
        Method method = findMethod(target.getClass(), methodName, count);
        // A receiver that takes only the leading arguments gets those, the trailing extra ones dropped.
        while (method == null && count > 0) {
            method = findMethod(target.getClass(), methodName, --count);
        }
        if (method == null) {
            Log.w(TAG, "no method " + methodName + " with " + allArgs.length + " args on " + target);
            return false;
        }
        try {
            // Lets private and package-private receiver methods be called too.
            method.setAccessible(true);
            // Only the first count arguments are passed; a type mismatch raises
            // IllegalArgumentException, which is logged below.
            method.invoke(target, Arrays.copyOf(allArgs, count));
            return true;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "cannot invoke " + method + " with " + Arrays.toString(allArgs), e);
        } catch (InvocationTargetException e) {
            // A failure inside the called method is rethrown unchecked with its own cause, rather
            // than logged like a lookup failure.
            throw new RuntimeException(e.getCause());
        }
        return false;
    }

    /**
     * Looks in the class and then its superclasses for a method of that name taking that many
     * parameters.
     */
    @Nullable
    static Method findMethod(Class<?> clazz, String name, int argCount) {
        // Searches the subclass before its superclasses and stops before Object. Within one class,
        // the first method getDeclaredMethods returns with that name and count wins, whatever its
        // parameter types.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Object[] concat(Object[] first, Object[] second) {
        int len1 = first != null ? first.length : 0;
        int len2 = second != null ? second.length : 0;
        // Always a new array, even when both inputs are empty, so callers can read its length
        // without a null check.
        Object[] result = new Object[len1 + len2];
        if (len1 > 0) {
            System.arraycopy(first, 0, result, 0, len1);
        }
        if (len2 > 0) {
            System.arraycopy(second, 0, result, len1, len2);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(methodName);
        // Every stored argument must be a type Parcel.writeValue accepts, or writing fails.
        dest.writeArray(args);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + methodName + ", " + Arrays.toString(args);
    }
}
