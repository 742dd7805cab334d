/*
 * Declares a final class with no fields or methods, so it holds no behavior.
 */
package com.valtemex.hotnovel.media;

public final class PlayerCallbacks {}
