package gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Bitmaps always go through bitmapPool; arrays go through arrayPool only when one was given.
 */
public final class GifBitmapProvider implements GifDecoder.BitmapProvider {
    @Nullable
    public final h5.b_2 arrayPool;
    public final h5.d_2 bitmapPool;

    public GifBitmapProvider(h5.d_2 bitmapPool, @Nullable h5.b_2 arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    @NonNull
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config bitmapConfig) {
        return this.bitmapPool.e(width, height, bitmapConfig);
    }

    @Override
    @NonNull
    public byte[] obtainByteArray(int size) {
        h5.b_2 arrayPool = this.arrayPool;
        if (arrayPool == null) {
            // Without arrayPool, every request allocates a fresh array.
            return new byte[size];
        }
        return arrayPool.c(size, byte[].class);
    }

    @Override
    @NonNull
    public int[] obtainIntArray(int size) {
        h5.b_2 arrayPool = this.arrayPool;
        if (arrayPool == null) {
            return new int[size];
        }
        return arrayPool.c(size, int[].class);
    }

    @Override
    public void release(@NonNull byte[] data) {
        h5.b_2 arrayPool = this.arrayPool;
        if (arrayPool == null) {
            // Without arrayPool, released arrays are simply dropped for garbage collection.
            return;
        }
        arrayPool.put(data);
    }

    @Override
    public void release(@NonNull int[] resource) {
        h5.b_2 arrayPool = this.arrayPool;
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(resource);
    }

    @Override
    public void release(@NonNull Bitmap resource) {
        this.bitmapPool.c(resource);
    }
}
