package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import resource.Resource;

import bytes.BytesResource;

import gif.GifDrawable;

import common.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable}s
 * into byte arrays by obtaining the original bytes of the GIF from the {@link GifDrawable}.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        // Returns the bytes held by the drawable's buffer, not re-encoded frames; toTranscode is
        // never recycled here.
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtils.toBytes(byteBuffer));
    }
}
