/*
 * Stand-in for the old support library's android.support.v4.app.Fragment: ARouter 1.5.2 tests
 * navigation targets against this type, and its annotation processor looks the type up. No class
 * of this app extends it.
 */
package android.support.v4.app;

/**
 * Empty, unlike the support Fragment.
 */
public class Fragment {
}
