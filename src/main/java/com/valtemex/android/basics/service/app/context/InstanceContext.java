/*
 * Caches one instance per class in a map behind a single static holder. On a miss, getService
 * builds the class reflectively, stores it, and then runs onCreate if it is a
 * BaseSingleInstanceService.
 */
package com.valtemex.android.basics.service.app.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per service class: the first getService call makes it with the no-argument
 * constructor and runs its onCreate, later calls return the same instance.
 */
public class InstanceContext {

    private static final InstanceContext instance = new InstanceContext();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static InstanceContext getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls for one class build it only once; onCreate also runs
     * under this lock.
     */
    public synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                // Needs an accessible no-argument constructor; on failure nothing is stored, so
                // the next call tries again.
                service = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
            // Stored before onCreate, so a getService of the same class from inside onCreate
            // returns this instance instead of building another.
            services.put(type, service);
            if (service instanceof BaseSingleInstanceService) {
                ((BaseSingleInstanceService) service).onCreate();
            }
        }
        return type.cast(service);
    }
}
