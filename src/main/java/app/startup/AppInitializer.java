/*
 * Runs app startup components. initializeAll reads the metadata of the InitializationProvider
 * entry in the manifest, and discoverInitializers keeps each key whose value equals the startup
 * marker string and whose class implements Initializer. doInitialize then builds each component
 * after its dependencies, depth first, caching results in mInitialized so later requests reuse
 * them. A per-call in-progress set detects dependency cycles. get and getComponent give lazy
 * lookups under sLock, the same lock that guards singleton creation.
 */
package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.InitializationProvider;
import androidx.startup.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tracing.Tracer;

public final class AppInitializer {

    @NonNull
    public final Context mContext;

    @NonNull
    public final Set<Class<? extends Initializer<?>>> mDiscovered;

    @NonNull
    public final Map<Class<?>, Object> mInitialized;

    /**
     * Marked volatile so the unlocked first check in getInstance sees a fully built instance
     * published by another thread.
     */
    public static volatile AppInitializer sInstance;
    public static final Object sLock = new Object();

    public AppInitializer(@NonNull Context context) {
        // Holding the application context keeps the singleton from retaining the caller's
        // Activity.
        mContext = context.getApplicationContext();
        mDiscovered = new HashSet<>();
        mInitialized = new HashMap<>();
    }

    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public void initializeAll() {
        try {
            Tracer.beginSection("Startup");
            ComponentName provider = new ComponentName(mContext.getPackageName(),
                    InitializationProvider.class.getName());
            PackageManager packageManager = mContext.getPackageManager();
            // Throws NameNotFoundException if the provider is not declared in the manifest; this
            // is rethrown as StartupException.
            ProviderInfo providerInfo = packageManager.getProviderInfo(provider,
                    PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            discoverInitializers(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Tracer.endSection();
        }
    }

    public void discoverInitializers(@Nullable Bundle metadata) {
        String startupValue = mContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            Set<Class<?>> initializing = new HashSet<>();
            try {
                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    // Keys are fully qualified class names; entries with any other value are
                    // skipped.
                    if (startupValue.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // A matching class that does not implement Initializer is silently
                        // ignored.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer<?>> component =
                                    (Class<? extends Initializer<?>>) clazz;
                            mDiscovered.add(component);
                        }
                    }
                }
                // Initialization starts only after discovery finishes, and one in-progress set is
                // shared across all discovered components.
                for (Class<? extends Initializer<?>> component : mDiscovered) {
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    @NonNull
    public <T> T get(@NonNull Class<? extends Initializer<?>> component) {
        // Holds sLock for the whole initialization, so concurrent get calls wait;
        // discoverInitializers does not take this lock.
        synchronized (sLock) {
            Object isInitialized = mInitialized.get(component);
            if (isInitialized == null) {
                isInitialized = doInitialize(component, new HashSet<>());
            }
            return (T) isInitialized;
        }
    }

    @NonNull
    public final <T> T doInitialize(@NonNull Class<? extends Initializer<?>> component,
            @NonNull Set<Class<?>> initializing) {
        boolean tracingEnabled = Tracer.isEnabled();
        try {
            if (tracingEnabled) {
                Tracer.beginSection(component.getSimpleName());
            }
            // Example: A depends on B and B on A. Building A adds A, recursion into B adds B, and
            // B's recursion finds A still in the set and throws here. The caller's catch then
            // wraps this as StartupException.
            if (initializing.contains(component)) {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.", component.getName()
                );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!mInitialized.containsKey(component)) {
                initializing.add(component);
                Object instance;
                try {
                    // Each component needs a no-argument constructor, or this throws and is
                    // wrapped as StartupException.
                    instance = component.getDeclaredConstructor().newInstance();
                    Initializer<?> initializer = (Initializer<?>) instance;
                    List<Class<? extends Initializer<?>>> dependencies =
                            initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            if (!mInitialized.containsKey(clazz)) {
                                doInitialize(clazz, initializing);
                            }
                        }
                    }
                    // create runs only after every dependency is cached, so it can fetch them
                    // through get.
                    result = initializer.create(mContext);
                    // Removing the component once it is built means a shared dependency reached by
                    // a second path is read from the cache, not reported as a cycle.
                    initializing.remove(component);
                    mInitialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = mInitialized.get(component);
            }
            return (T) result;
        } finally {
            Tracer.endSection();
        }
    }

    /**
     * Typed wrapper over get that ties the return type to the initializer's type parameter.
     */
    @NonNull
    public <T> T getComponent(@NonNull Class<? extends Initializer<T>> component) {
        return get(component);
    }

    /**
     * Reflects manifest discovery only; components built solely through get are never added.
     */
    public boolean isDiscovered(@NonNull Class<? extends Initializer<?>> component) {
        return mDiscovered.contains(component);
    }
}
