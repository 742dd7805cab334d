/*
 * Turns a Drawable resource into bytes by dispatching on its runtime class. Bitmap-backed
 * drawables go to bitmapTranscoder, GIF drawables go to gifTranscoder, and anything else yields
 * null. The pool is used only to wrap the extracted Bitmap.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import resource.Resource;

import pool.BitmapPool;

import bitmap.Downsampler;

import gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into byte arrays using a pair of
 * delegate transcoders.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The drawable's Bitmap is rewrapped through Downsampler.obtain with the pool, so the
            // bitmap transcoder receives a Bitmap resource.
            return bitmapTranscoder.transcode(
                    Downsampler.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The same resource object is passed on, only retyped; the instanceof test above is
            // what makes its get() return a GifDrawable.
            return gifTranscoder.transcode(castToGifResource(toTranscode), options);
        }
        // Any other Drawable subtype means no conversion, which the transcoder contract reports as
        // null.
        return null;
    }

    /**
     * Unchecked double cast through Resource<?>: no copy and no type check happen, so callers must
     * verify the drawable type first.
     */
    @NonNull
    public static Resource<GifDrawable> castToGifResource(@NonNull Resource<Drawable> resource) {
        //noinspection unchecked
        return (Resource<GifDrawable>) (Resource<?>) resource;
    }
}
