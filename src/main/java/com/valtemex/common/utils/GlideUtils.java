/*
 * Wraps Glide loads into ImageViews: rounded, cropped, circular and fixed-size loads with the
 * app's placeholders, plus a download that copies Glide's cached file to a chosen path.
 * CircleBorderTransform cuts a centred square from the bitmap, paints it as a circle and, when
 * built with a border, strokes a ring inside the edge. Its disk cache key includes the border
 * width and colour, so differently configured transforms do not share cached results. Each call
 * builds a fresh request from the given Context.
 */
package com.valtemex.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.valtemex.hotnovel.R;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;

@SuppressWarnings({"WeakerAccess"})
public class GlideUtils {

    public static class CircleBorderTransform extends BitmapTransformation {

        /**
         * Leaves borderWidth at 0 and borderPaint null, so the circle is drawn with no ring;
         * context is not used.
         */
        public CircleBorderTransform(Context context) {
            super();
        }

        /**
         * outWidth and outHeight are ignored; the diameter comes from the source bitmap alone.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                   int outHeight) {
            return cropToCircle(pool, toTransform);
        }
        private float borderWidth;
        private Paint borderPaint;
        public CircleBorderTransform(Context context, float dpValue, int borderColor) {
            super();
            // Density comes from Resources.getSystem(), not from context, so dpValue 2 on a
            // density-3 screen gives a 6-pixel stroke.
            float scale = Resources.getSystem().getDisplayMetrics().density;
            borderWidth = dpValue * scale;
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);

        }

        /**
         * 处理图片 获取一个居中的圆形区域的图片
         */
        private Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
            if (source == null)
                return null;

            // The side is the shorter edge minus half the border width, truncated to int. A
            // 200×300 source with a 4-pixel border gives size 198, x 1 and y 51, so the square
            // comes from the middle of the long edge.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // A pooled bitmap of matching size and config is reused when available; otherwise a
            // new one is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The square as a CLAMP shader fills the circle with its pixels; anti-aliasing smooths
            // the circle's edge.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (null != borderPaint) {
                // A stroke is centred on its path, so pulling the radius in by half the width
                // keeps the ring inside the bitmap: with size 198 and a 6-pixel border, r is 99
                // and the ring spans radii 93 to 99.
                float strokeRadius = r - borderWidth / 2;
                canvas.drawCircle(r, r, strokeRadius, borderPaint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The plain variant adds only width 0.0 and no colour, so it keys apart from every
            // bordered one.
            messageDigest.update((getClass().getName() + borderWidth
                    + (borderPaint == null ? "" : "," + borderPaint.getColor())).getBytes(Key.CHARSET));
        }
    }

    // dp goes to RoundedCorners unchanged, which reads it as a pixel radius, so no density scaling
    // happens. CenterCrop runs first, so corners are rounded on the cropped image.
    public static void loadCroppedRounded(Context context, String url, ImageView imageView, int dp) {
        Glide.with(context).load(url).placeholder(R.drawable.book_defaul_img)
                .transform(new Transformation[]{new CenterCrop(),
                        new RoundedCorners(dp)})
                .into(imageView);
    }

    // Only RoundedCorners(10) is requested, with no CenterCrop in the chain.
    public static void loadRounded10(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.book_defaul_img)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(imageView);
    }

    // Uses the borderless CircleBorderTransform, so no ring is drawn.
    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.book_defaul_img)
                .apply(RequestOptions.bitmapTransform(new CircleBorderTransform(context)))
                .into(imageView);
    }

    public static void loadCroppedRounded10(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.book_defaul_img)
                .transform(new Transformation[]{new CenterCrop(),
                        new RoundedCorners(10)})
                .into(imageView);
    }

    // override fixes the decoded size at w by h pixels, and DiskCacheStrategy.ALL keeps both
    // source and resized data on disk; no placeholder is set.
    public static void loadSized(Context context, String url, int w, int h, ImageView imageView) {
        Glide.with(context).load(url).override(w, h).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    // A defaultRefId of 0 means none was given, so R.mipmap.ic_header_default is used; the two
    // branches otherwise build the same request.
    public static void loadAvatar(Context context, String avatar, int defaultRefId, ImageView imageView) {
        if(defaultRefId != 0) {
            Glide.with(context)
                    .load(avatar)
                    .centerCrop()
                    .placeholder(defaultRefId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(avatar)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_header_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(imageView);
        }
    }

    public static void loadResourceId(Context context, Integer id, ImageView imageView) {
        Glide.with(context).load(id).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    // The circle and its white 2 dp ring come from CircleBorderTransform; refrence is loaded as a
    // resource id.
    public static void loadCircleResource(Context context, int refrence, ImageView imageView) {
        RequestOptions options = new RequestOptions().circleCrop()
                .transform(new CircleBorderTransform(context, 2,
                        context.getResources().getColor(R.color.white))).placeholder(R.drawable.book_defaul_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(refrence)
                .apply(options)
                .into(imageView);
    }

    // Same options as loadCircleResource but for a URL and with no explicit disk cache strategy,
    // so Glide's default applies.
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().circleCrop()
                .transform(new CircleBorderTransform(context, 2,
                        context.getResources().getColor(R.color.white))).placeholder(R.drawable.book_defaul_img);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadCircleImageWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(placeholder)
                .transform(new CircleBorderTransform(context, 2,
                        context.getResources().getColor(R.color.white)));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    // Skipped when a non-empty file already exists at dir/fileName. Otherwise Glide fetches the
    // image into its own cache as a file and the callback copies it; the caller hears of neither
    // success nor failure.
    public static void downloadImage(Context context, String imageUrl, final String dir, final String fileName) {
        File file = new File(dir, fileName);
        if (file.exists() && file.length() > 0) {
            return;
        }
        Glide.with(context)
                .asFile()
                .load(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        try {
                            // copyFileTo removes any earlier file of that name before writing.
                            FileUtils.copyFileTo(resource, dir, fileName);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Glide加载本地图片 并将其变成圆形
     */
    public static void loadCircleFile(Context context, File image, ImageView target) {
        // Loads a local File with the same circle, ring, placeholder and cache options as
        // loadCircleResource.
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(R.drawable.book_defaul_img)
                .transform(new CircleBorderTransform(context, 2, context.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(image)
                .apply(options)
                .into(target);
    }
}
