/*
 * Options holder extending RequestOptions. Like GlideRequest, it overrides the chained setters
 * only to cast each parent result to GlideRequestOptions, so a chain started here stays typed as
 * this class. GlideRequests.x applies any other RequestOptions onto a fresh instance, so the
 * options it hands to its parent are always of this type.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import engine.DiskCacheStrategy;
import load.Key;
import load.Option;
import load.Transformation;
import request.BaseRequestOptions;
import request.RequestOptions;

/**
 * Glide 的扩展选项类
 */
public final class GlideRequestOptions extends RequestOptions {

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions k(@DrawableRes int resourceId) {
        // Every cast in this class assumes the parent returns the receiver or an object of this
        // class; otherwise the call throws ClassCastException.
        return (GlideRequestOptions) super.k(resourceId);
    }

    @NonNull
    @Override
    public GlideRequestOptions P() {
        // Like the GlideRequest counterpart, P has no @CheckResult, so ignoring its result raises
        // no lint warning.
        return (GlideRequestOptions) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Target width and height go to the parent unchanged.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions W(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.W(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The generic Y makes the compiler match the value to the option's declared type.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions sizeMultiplier(@FloatRange float multiplier) {
        // No range is enforced here; the multiplier reaches the parent as given.
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions f0(boolean flag) {
        return (GlideRequestOptions) super.f0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions i0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.i0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions m0(boolean flag) {
        return (GlideRequestOptions) super.m0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // GlideRequests.x calls this on a fresh instance to copy a plain RequestOptions' settings.
        // The cast on the result is what guarantees it receives this class back.
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public GlideRequestOptions c() {
        // c is one of the two overrides without @CheckResult, along with P.
        return (GlideRequestOptions) super.c();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // The parent's copy is returned retyped, so changes chained on the copy keep this class.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // The downsample strategy is passed through unchanged; this is the last of the typed
        // setters.
        return (GlideRequestOptions) super.downsample(strategy);
    }
}
