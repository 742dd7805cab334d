package app.recycler;

/**
 * The view side a Presenter is attached to.
 */
public interface BaseView {
}
