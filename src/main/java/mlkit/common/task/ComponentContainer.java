/*
 * Builds one process-wide Firebase ComponentRuntime under a lock and hands it out. initialize must
 * run once before getInstance, and get resolves components from that runtime.
 */
package mlkit.common.task;

import android.content.Context;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The process-wide container of this layer's components: the application context, this container,
 * the {@link InstanceIdProvider} and the components given at initialization, each made on first
 * use from its dependencies.
 */
public class ComponentContainer {

    private static final Object lock = new Object();

    @GuardedBy("lock")
    private static ComponentContainer instance;

    private ComponentRuntime runtime;

    private ComponentContainer() {
    }

    /**
     * Sets up the container once per process; the given components join the built-in ones.
     */
    @NonNull
    public static ComponentContainer initialize(@NonNull Context context, @NonNull Component<?>... components) {
        synchronized (lock) {
            // A second initialize throws IllegalStateException instead of replacing the container.
            Preconditions.checkState(instance == null, "ComponentContainer is already initialized");
            Context applicationContext = context.getApplicationContext();
            // When getApplicationContext returns null, the given context is kept instead.
            if (applicationContext == null) {
                applicationContext = context;
            }
            ComponentContainer container = new ComponentContainer();
            // Caller components come first, then the application context, this container and the
            // InstanceIdProvider component, so all of these can be asked for as dependencies.
            List<Component<?>> all = new ArrayList<>(Arrays.asList(components));
            all.add(Component.of(applicationContext, Context.class));
            all.add(Component.of(container, ComponentContainer.class));
            all.add(InstanceIdProvider.COMPONENT);
            // Uses the main-thread executor and no registrars, so only the listed components are
            // registered.
            container.runtime = new ComponentRuntime(MainThreadExecutor.INSTANCE,
                    Collections.<ComponentRegistrar>emptyList(), all.toArray(new Component<?>[0]));
            // Published last, with runtime already set. getInstance reads it under the same lock,
            // so a caller never sees a container without its runtime.
            instance = container;
            return container;
        }
    }

    @NonNull
    public static ComponentContainer getInstance() {
        synchronized (lock) {
            // Before initialize, this throws IllegalStateException.
            Preconditions.checkState(instance != null, "ComponentContainer has not been initialized");
            return instance;
        }
    }

    @NonNull
    public <T> T get(@NonNull Class<T> type) {
        return runtime.get(type);
    }
}
