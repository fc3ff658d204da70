package mlkit.common.task;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RecentlyNonNull;

import java.util.UUID;

public class InstanceIdProvider {

    @RecentlyNonNull
    public static final com.google.firebase.components.n_2<?> COMPONENT;

    static {
        com.google.firebase.components.n_2.b builder = com.google.firebase.components.n_2.a(InstanceIdProvider.class);
        builder.b(com.google.firebase.components.u.j(ComponentContainer.class));
        builder.b(com.google.firebase.components.u.j(Context.class));
        builder.f(InstanceIdProviderFactory.INSTANCE);
        COMPONENT = builder.d();
    }

    private final Context context;

    private final SharedPreferences getPreferences() {
        return context.getSharedPreferences("com.google.mlkit.internal", 0);
    }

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
