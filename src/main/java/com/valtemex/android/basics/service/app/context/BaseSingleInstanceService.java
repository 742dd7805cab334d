/*
 * Supplies an empty onCreate hook that subclasses override with one-time setup.
 */
package com.valtemex.android.basics.service.app.context;

/**
 * Base of the classes InstanceContext keeps one instance of. onCreate runs once, right after the
 * instance is made.
 */
public class BaseSingleInstanceService {

    protected void onCreate() {
    }
}
