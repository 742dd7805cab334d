/*
 * Wraps a Bitmap resource as a BitmapDrawable resource bound to the Resources given at
 * construction.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import resource.Resource;

import bitmap.BitmapDrawableEncoder;

import common.ResourceUtils;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s using
 * {@link BitmapDrawableEncoder}.
 *
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    /**
     * The Resources passes through ResourceUtils.checkNotNull before it is stored, and every
     * transcode reuses it.
     */
    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        //noinspection ConstantConditions
        this.resources = ResourceUtils.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        // Whatever BitmapDrawableEncoder.obtain returns, null included, goes straight back to the
        // caller; options are not read.
        return BitmapDrawableEncoder.obtain(resources, toTranscode);
    }
}
