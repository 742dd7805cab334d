/*
 * Base for a provider that builds and binds one kind of row for a BaseProviderMultiAdapter. It
 * keeps only a weak link to its adapter, collects view ids for click and long-click, and offers
 * overridable hooks for creating, binding, attaching and handling clicks on a BaseViewHolder.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.r.a_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

abstract class BaseItemProvider<T> {
    /**
     * Set by a(adapter) and read by a(); being weak, it does not keep the adapter alive.
     */
    private var b: WeakReference<BaseProviderMultiAdapter<T>>? = null
    /**
     * Built on first access without locking, so both lists assume use from one thread.
     */
    private val clickViewIds by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf<Int>()
    }
    private val longClickViewIds by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf<Int>()
    }

    // Adapter this provider was attached to, or null once it has been collected
    open fun a(): BaseProviderMultiAdapter<T>? {
        return b?.get()
    }

    fun a(adapter: BaseProviderMultiAdapter<T>) {
        b = WeakReference(adapter)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun b(): ArrayList<Int> = clickViewIds

    fun c(): ArrayList<Int> = longClickViewIds

    /**
     * Note the crossed names: this b adds to the long-click list, the vararg a adds to the click
     * list; duplicate ids are appended again.
     */
    fun b(@IdRes vararg ids: Int) = ids.forEach {
        longClickViewIds.add(it)
    }

    fun a(@IdRes vararg ids: Int) = ids.forEach {
        clickViewIds.add(it)
    }

    /**
     * Layout resource id of this ItemProvider
     */
    @LayoutRes
    abstract fun f(): Int

    abstract fun e(): Int

    // Inflates the layout from f() into parent
    open fun a(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(a_2.a(parent, f()))
    }

    open fun a(viewHolder: BaseViewHolder, viewType: Int) {}

    abstract fun a(holder: BaseViewHolder, item: T)

    open fun a(helper: BaseViewHolder, item: T, payloads: List<Any>) {
    }

    open fun a(holder: BaseViewHolder) {}

    open fun b(holder: BaseViewHolder) {}

    open fun a(helper: BaseViewHolder, view: View, item: T, position: Int) {}

    open fun b(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun c(helper: BaseViewHolder, view: View, item: T, position: Int) {}

    open fun d(
        helper: BaseViewHolder,
        view: View,
        item: T,
        position: Int
    ): Boolean {
        return false
    }
}
