/*
 * Supplies an instance ID that is generated once as a random UUID and then read back from
 * SharedPreferences on later calls. The static COMPONENT registers the class with the component
 * framework, requiring a ComponentContainer and a Context, and is built by
 * InstanceIdProviderFactory.
 */
package mlkit.common.task;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RecentlyNonNull;

import java.util.UUID;

public class InstanceIdProvider {

    @RecentlyNonNull
    public static final com.google.firebase.components.Component<?> COMPONENT;

    static {
        com.google.firebase.components.Component.Builder<InstanceIdProvider> builder = com.google.firebase.components.Component.builder(InstanceIdProvider.class);
        builder.add(com.google.firebase.components.Dependency.required(ComponentContainer.class));
        builder.add(com.google.firebase.components.Dependency.required(Context.class));
        builder.factory(InstanceIdProviderFactory.INSTANCE);
        COMPONENT = builder.build();
    }

    private final Context context;

    private final SharedPreferences getPreferences() {
        return context.getSharedPreferences("com.google.mlkit.internal", 0);
    }

    /**
     * Synchronized so two first calls on this object cannot each store a different UUID; apply
     * writes to disk asynchronously but updates the in-memory preferences at once, so the next
     * read sees the new value.
     */
    @RecentlyNonNull
    public synchronized String getInstanceId() {
        String string = getPreferences().getString("ml_sdk_instance_id", null);
        if (string != null) {
            return string;
        }
        String uuid = UUID.randomUUID().toString();
        getPreferences().edit().putString("ml_sdk_instance_id", uuid).apply();
        return uuid;
    }

    public InstanceIdProvider(@RecentlyNonNull Context context) {
        this.context = context;
    }
}
