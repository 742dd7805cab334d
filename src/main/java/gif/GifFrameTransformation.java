package gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import g5.u_2;
import z5.k_2;

import java.security.MessageDigest;

/**
 * Equality, hashing and the digest all rest on the wrapped transformation alone, so two wrappers
 * of equal transformations act as the same key.
 */
public class GifFrameTransformation implements e5.h_2<GifDrawable> {
    public final e5.h_2<Bitmap> frameTransformation;

    public GifFrameTransformation(e5.h_2<Bitmap> transformation) {
        frameTransformation = k_2.d(transformation);
    }

    // Applies the bitmap transformation to the first frame and hands it to the drawable.
    @Override
    @NonNull
    public u_2<GifDrawable> b(@NonNull Context context, @NonNull u_2<GifDrawable> resource, int i, int i2) {
        // The drawable is changed in place and the same resource is returned.
        GifDrawable gifDrawable = resource.get();
        h5.d_2 bitmapPool = Glide.get(context).f();
        Bitmap firstFrame = gifDrawable.getFirstFrame();
        u_2<Bitmap> frameResource = new n5.f_2(firstFrame, bitmapPool);
        u_2<Bitmap> transformed = frameTransformation.b(context, frameResource, i, i2);
        // The wrapper around the original first frame is released only when a different resource
        // came back; if the same one is returned it is still in use.
        if (!frameResource.equals(transformed)) {
            frameResource.a();
        }
        Bitmap bitmap = transformed.get();
        // The drawable keeps both the transformation and its transformed first frame.
        gifDrawable.setFrameTransformation(frameTransformation, bitmap);
        return resource;
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        frameTransformation.a(messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GifFrameTransformation) {
            return frameTransformation.equals(((GifFrameTransformation) obj).frameTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return frameTransformation.hashCode();
    }
}
