/*
 * Holds a view and one RxJava Disposable; release drops the view reference and disposes any
 * pending task so the view is no longer held or called back.
 */
package app.recycler;

import io.reactivex.disposables.Disposable;

public class Presenter<T extends BaseView> {
    public T view;
    public Disposable disposable;

    public void attach(Object view) {
        setView((T) view);
    }

    public void setView(T mView) {
        this.view = mView;
    }

    /**
     * 释放内存，防止内存泄漏
     */
    public void release() {
        view = null;
        cancelTask();
    }

    /**
     * dispose 切断观察者
     *
     */
    public void cancelTask() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
