/*
 * Subclass of Glide's RequestBuilder whose overrides add no behaviour. Each override calls the
 * parent and casts the result back to GlideRequest, so a chained call keeps the subclass type.
 * Each cast succeeds only when the parent returns a GlideRequest; any other class throws
 * ClassCastException at that call. The same pattern is used in GlideRequestOptions and
 * GlideRequests.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import engine.DiskCacheStrategy;
import load.Key;
import load.Option;
import load.Transformation;
import request.BaseRequestOptions;
import request.RequestListener;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * All arguments pass straight to RequestBuilder. GlideRequests.as calls this constructor with
     * itself as the owning manager.
     */
    public GlideRequest(@NonNull Glide glide,
                 @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> n0(@Nullable RequestListener<TranscodeType> listener) {
        // The cast is to the raw type, so the compiler cannot check the type parameter; it keeps
        // TranscodeType only because the parent returns a builder for the same type.
        return (GlideRequest) super.n0(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Takes options of any concrete class and hands them to the parent unchanged; only the
        // returned builder is retyped.
        return (GlideRequest) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> e() {
        return (GlideRequest) super.e();
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The parent's copy is returned typed as GlideRequest, so further chaining on the copy
        // keeps the subclass API.
        return (GlideRequest) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Disk caching is set per request here and passed straight through.
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> k(@DrawableRes int resourceId) {
        return (GlideRequest) super.k(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        // The load overloads on File, Integer, String and Object each reach the matching parent
        // overload, so argument types pick the same path as in RequestBuilder.
        return (GlideRequest) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String s) {
        // A bare null literal is ambiguous among these four load overloads and will not compile;
        // cast it to the intended type.
        return (GlideRequest) super.load(s);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> P() {
        // Unlike most overrides here, P carries no @CheckResult, so lint does not flag a caller
        // that drops its return value.
        return (GlideRequest) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> Q() {
        return (GlideRequest) super.Q();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> R() {
        return (GlideRequest) super.R();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> S() {
        return (GlideRequest) super.S();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height pass to the parent unchanged, so any check on their values happens
        // there.
        return (GlideRequest) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> W(@DrawableRes int resourceId) {
        return (GlideRequest) super.W(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // The type parameter Y ties the value to the option's type, so a mismatched value is
        // rejected at compile time.
        return (GlideRequest) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        return (GlideRequest) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange float multiplier) {
        // The multiplier is forwarded as is, since the annotation here sets no bounds.
        return (GlideRequest) super.sizeMultiplier(multiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> f0(boolean flag) {
        return (GlideRequest) super.f0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> H0(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // The argument must share this builder's TranscodeType, which the signature enforces.
        return (GlideRequest) super.H0(requestBuilder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> i0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest) super.i0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> l0(@NonNull Transformation<Bitmap>... transformations) {
        // Java builds the varargs array from the listed transformations, so a call with no
        // arguments passes an empty array rather than null.
        return (GlideRequest) super.l0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> m0(boolean flag) {
        // The flag goes to the parent unchanged; the override only keeps the chain typed.
        return (GlideRequest) super.m0(flag);
    }
}
