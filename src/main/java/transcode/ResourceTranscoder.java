package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import resource.Resource;

/**
 * Converts one type of resource to another for an image loading library.
 */
public interface ResourceTranscoder<Z, R> {

    /**
     * Converts the given resource and returns a new resource of the given type, or null if no
     * conversion is possible.
     *
     * @param toTranscode The resource to convert.
     * @param options     The set of options to apply.
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
