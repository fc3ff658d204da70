/*
 * Single-value enum used as a stateless factory; create asks the container for the Context that
 * ComponentContainer registers, which is the application context.
 */
package mlkit.common.task;

import android.content.Context;

import com.google.firebase.components.ComponentFactory;

/**
 * Makes the {@link InstanceIdProvider} of a {@link ComponentContainer} from its application context.
 */
enum InstanceIdProviderFactory implements ComponentFactory<InstanceIdProvider> {
    INSTANCE;

    /**
     * The parameter is Firebase's container, not this layer's class of the same name.
     */
    @Override
    public InstanceIdProvider create(com.google.firebase.components.ComponentContainer container) {
        return new InstanceIdProvider(container.get(Context.class));
    }
}
