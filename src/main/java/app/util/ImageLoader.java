/*
 * Wraps Glide to load URLs, files and resources into ImageViews, with placeholders, rounded
 * corners or a circular crop with a white border. Each loader first calls isActivityGone, which
 * unwraps the context to its Activity and skips the request when none is found or the activity is
 * finishing or destroyed. CircleBorderTransform is the Glide transformation shared by the circular
 * loaders, and it adds its width and colour to Glide's disk cache key. downloadFile uses Glide
 * only to fetch, then copies the fetched file into a target directory; drawableToBitmap rasterises
 * a drawable on its own.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtemex.hotnovel.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.valtemex.common.utils.FileUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void load(Context context, String url, ImageView imageView) {
        // Skipping here keeps Glide.with from being called on a destroyed activity, which Glide
        // rejects with an exception.
        if (isActivityGone(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircleResource(Context context, int drawableId, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        // The border width 2 is in dp; the transform converts it to pixels using the system
        // display density.
        RequestOptions options = new RequestOptions().centerCrop()
                .transform(new CircleBorderTransform(context, 2, context.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(drawableId).apply(options).into(imageView);
    }

    public static void loadCircleFile(Context context, java.io.File file, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        // Unlike loadCircleResource, this shows a default book image while the file decodes.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.book_defaul_img)
                .transform(new CircleBorderTransform(context, 2, context.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    public static void loadUrlWithPlaceholder(Context context, String url, int placeholderId, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        // placeholderId serves as both the placeholder and the error image. No disk cache strategy
        // is set here, so Glide's default applies.
        RequestOptions options = new RequestOptions().centerCrop().error(placeholderId).placeholder(placeholderId)
                .transform(new CircleBorderTransform(context, 2, context.getResources().getColor(R.color.white)));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop()
                .transform(new CircleBorderTransform(context, 2, context.getResources().getColor(R.color.white)))
                .placeholder(R.mipmap.ic_header_default);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadRoundedUrl(Context context, String url, int placeholderId, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        // A placeholderId of 0 means none was given, so the default header image is used instead;
        // the two branches are otherwise the same.
        if (placeholderId != 0) {
            // RoundedCorners(10) rounds with a fixed 10-pixel radius after the centre crop.
            Glide.with(context).load(url).centerCrop().placeholder(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(imageView);
        } else {
            Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.ic_header_default).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(imageView);
        }
    }

    public static void loadRoundedBookCover(Context context, String url, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.book_defaul_img).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(imageView);
    }

    public static void loadCroppedUrl(Context context, String url, ImageView imageView) {
        if (isActivityGone(context)) {
            return;
        }
        // When transform gets two transformations, it runs them in order. The image is cropped to
        // the view size first, so the rounded corners apply to the final image.
        Glide.with(context).load(url).placeholder(R.drawable.book_defaul_img)
                .transform(new CenterCrop(), new RoundedCorners(10)).into(imageView);
    }

    public static void loadCroppedUrlWithRadius(Context context, String url, ImageView imageView, int radius) {
        if (isActivityGone(context)) {
            return;
        }
        // radius is in pixels and is passed to RoundedCorners unchanged.
        Glide.with(context).load(url).placeholder(R.drawable.book_defaul_img)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    // Saves the image into directory/fileName unless a non-empty file is already there.
    public static void downloadFile(final Context context, String url, final String directory, final String fileName) {
        java.io.File targetFile = new java.io.File(directory, fileName);
        // The existence check comes before the activity check, so a file already on disk is never
        // fetched again, even when no live activity exists.
        if (targetFile.exists() && targetFile.length() > 0L) {
            return;
        }
        if (isActivityGone(context)) {
            return;
        }
        // asFile makes Glide download into its own cache and hand back that cached file, which is
        // then copied to directory/fileName.
        Glide.with(context).asFile().load(url).into(new CustomTarget<java.io.File>() {
            // Nothing is held from the resource, so there is nothing to release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull java.io.File resource, @Nullable Transition<? super java.io.File> transition) {
                try {
                    // Copy failures are swallowed, and the caller gets no signal either way.
                    FileUtils.copyFileTo(resource, directory, fileName);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap; the drawable's bounds are
     * overwritten to match that size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which uses 2 bytes per pixel instead of 4, because they
        // need no alpha channel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Follows the ContextWrapper chain through getBaseContext until it meets an Activity. A chain
     * that ends without one returns null.
     */
    public static Activity getActivity(Context context) {
        try {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // True when there is no usable activity behind the context, so loading is skipped.
    public static boolean isActivityGone(Context context) {
        Activity activity = getActivity(context);
        // isFinishing makes this true as soon as finish() has been called, before onDestroy runs.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // Crops the centre square into a circle and strokes a border around it.
    public static class CircleBorderTransform extends BitmapTransformation {
        /**
         * The border stroke width in pixels, equal to the dp width times the system density.
         */
        public float borderWidth;
        public Paint borderPaint;

        public CircleBorderTransform(Context context, float dpWidth, int color) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Example: 2 dp at a density of 3.0 gives a 6-pixel stroke.
            borderWidth = dpWidth * metrics.density;
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the output is a square whose size follows the
            // shorter side of the source.
            return cropCircle(pool, toTransform);
        }

        public final Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // The square's side is the shorter source side minus half the border width. Example: a
            // 200x300 source with a 6-pixel border gives 200 - 3 = 197.
            float diameter = Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2.0F;
            int size = (int) diameter;
            // The square is centred. In the example, the x offset is (200 - 197) / 2 = 1 and the y
            // offset is (300 - 197) / 2 = 51.
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            // The output comes from Glide's bitmap pool, so it may be a reused bitmap of the
            // requested size.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(result);
            Paint paint = new Paint();
            // CLAMP tiling is enough because the circle lies entirely inside the square.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            if (borderPaint != null) {
                // A stroke is centred on its path, so pulling the radius in by half the width
                // keeps the whole border inside the bitmap. In the example, 98.5 - 3 = 95.5, and
                // the stroke covers 92.5 to 98.5.
                float borderRadius = radius - borderWidth / 2.0F;
                canvas.drawCircle(radius, radius, borderRadius, borderPaint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Putting width and colour in the key keeps transforms with different borders from
            // sharing cached results.
            messageDigest.update((getClass().getName() + borderWidth + "," + borderPaint.getColor()).getBytes(Key.CHARSET));
        }
    }
}
