/*
 * RequestManager subclass that hands out GlideRequest builders instead of plain RequestBuilders.
 * as() constructs one directly, while i, j, k and the load overloads cast the parent's result.
 * Those casts succeed only when the parent creates its builders through the overridden as(). x
 * converts any options it receives to GlideRequestOptions before they reach the parent.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void x(@NonNull RequestOptions requestOptions) {
        // An instance of GlideRequestOptions is passed through unchanged. A plain RequestOptions
        // instead has its settings copied onto a new GlideRequestOptions through apply, so later
        // calls see the subclass type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.x(requestOptions);
        } else {
            // 确保所有传递的请求选项与 GlideRequest 中的 API 类型相同。
            super.x(new GlideRequestOptions()
                    .apply(requestOptions));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // This manager is passed as the owner, so requests built here are tied to its lifecycle
        // and tree node from the constructor.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> i() {
        // The unchecked cast keeps the element type; the method only narrows the declared return
        // type.
        return (GlideRequest<Bitmap>) super.i();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> j() {
        return (GlideRequest<Drawable>) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> k() {
        return (GlideRequest<File>) super.k();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String s) {
        // A bare null literal is ambiguous among the String, File and Integer overloads, so
        // callers must cast it.
        return (GlideRequest<Drawable>) super.load(s);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // The Integer may be a drawable or raw resource id, per its annotations, and is boxed and
        // nullable.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }
}
