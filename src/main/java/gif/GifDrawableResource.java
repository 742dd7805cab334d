package gif;

import androidx.annotation.NonNull;

/**
 * The reported size is the drawable's own.
 */
public class GifDrawableResource extends p5.h_2<GifDrawable> {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public void initialize() {
        // Readies the first frame before the resource is first drawn.
        a.getFirstFrame().prepareToDraw();
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        return a.getSize();
    }

    // Stops the animation and recycles the drawable's frames.
    @Override
    public void a() {
        a.stop();
        a.recycle();
    }
}
