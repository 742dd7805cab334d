package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Options;
import resource.Resource;

/**
 * An {@link ResourceTranscoder} that leaves the given resource class as-is.
 *
 * @param <Z> The type of resource that will be returned.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One shared instance serves every type, since it holds no state.
     */
    public static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        // The unchecked cast holds because transcode returns its input unchanged.
        return (ResourceTranscoder<Z, Z>) INSTANCE;
    }

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        // The same resource is returned, so ownership stays with the caller.
        return toTranscode;
    }
}
