/*
 * Looks up transcoders by input and output class. Registration appends to entries, and lookups
 * scan them in insertion order after an identity shortcut. The first matching entry therefore
 * wins, and a duplicate never replaces an earlier one. Every method synchronizes on the registry.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains a set of {@link ResourceTranscoder}s that convert from a given resource class to
 * another type of resource class.
 */
public class TranscoderRegistry {
    public final List<TranscodeEntry<?, ?>> entries = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass) {
        // When the decoded class already is the target type, e.g. Bitmap requested as Object, the
        // shared unit transcoder is returned and entries are not consulted.
        if (transcodedClass.isAssignableFrom(decodedClass)) {
            //noinspection unchecked
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        for (TranscodeEntry<?, ?> entry : entries) {
            if (entry.matches(decodedClass, transcodedClass)) {
                //noinspection unchecked
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        // Reached only when no entry matches; unlike getTranscodeTypes, this throws instead of
        // returning empty.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to " + transcodedClass);
    }


    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeTypes(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // In the identity case only resourceClass itself is returned, even if entries would also
        // match.
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(resourceClass);
            return transcodeClasses;
        }

        // Collects each distinct output class of the matching entries in registration order; an
        // empty list means nothing converts dataClass into resourceClass.
        for (TranscodeEntry<?, ?> entry : entries) {
            if (entry.matches(dataClass, resourceClass) && !transcodeClasses.contains(entry.resourceClass)) {
                transcodeClasses.add((Class<R>) entry.resourceClass);
            }
        }
        return transcodeClasses;
    }

    public synchronized <Z, R> void register(@NonNull Class<Z> decodedClass, @NonNull Class<R> transcodedClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
        entries.add(new TranscodeEntry<>(decodedClass, transcodedClass, transcoder));
    }

    /**
     * Holds a transcoder along with the classes it can convert between.
     *
     * @param <Z> The type of the input resource.
     * @param <R> The type of the output resource.
     */
    public static final class TranscodeEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> resourceClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscodeEntry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        /**
         * The requested input must be the entry's dataClass or a subclass, and the entry's output
         * must be the requested class or a subclass. An entry Bitmap→BitmapDrawable matches a
         * request Bitmap→Drawable but not Object→BitmapDrawable.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

}
