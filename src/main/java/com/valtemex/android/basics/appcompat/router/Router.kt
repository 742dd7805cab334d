/*
 * Maps route names to Activity classes and starts those activities, and also opens external
 * viewers for package files and videos. register fills the routes map and addWatcher fills the
 * watchers list. Each navigation method first passes a text label of the request to every watcher,
 * then builds an Intent and starts it from the given Activity. go and goWithParams need the path
 * to be registered first, because the lookup asserts non-null. Both collections are plain mutable
 * ones shared by all callers of this instance.
 */
package com.valtemex.android.basics.appcompat.router

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Parcelable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class Router {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(Router::class.java)
    }

    private val routes = mutableMapOf<String,RouteTarget>()

    private val watchers = mutableListOf<RouteWatcher>()

    /**
     * 安装apk
     */
    fun installApk(fromActivity: Activity,uriString:String){
        watchers.forEach {
            // Watchers get this label before the intent is built, so they are told even if
            // startActivity later fails.
            it.onRoute(fromActivity, "install?uri:$uriString")
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // On N and later the intent also carries the read-URI grant flag; both branches set the
        // same data and type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//如果SDK版本>=7.0
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = Uri.parse(uriString)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive")
        }
        fromActivity.startActivity(intent)
    }

    /**
     * 播放视频
     */
    fun playVideo(fromActivity: Activity,uriString:String){
        watchers.forEach {
            it.onRoute(fromActivity, "view_video uri:$uriString")
        }
        val intent = Intent(Intent.ACTION_VIEW)
        val uriData = Uri.parse(uriString)
        intent.setDataAndType(uriData, "video/*")
        // 给所有能处理该视频的应用授予读写权限
        val resInfoList: List<ResolveInfo> = fromActivity.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // Grants go to each package that resolves the intent under MATCH_DEFAULT_ONLY; an empty
        // list means no grants, and the activity is still started.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            fromActivity.grantUriPermission(
                packageName,
                uriData,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        fromActivity.startActivity(intent)


    }

    /**
     * 注册route
     */
    fun <T:Activity> register(name:String,cls:Class<T>){
        // Registering the same name again replaces the earlier target.
        routes[name] = RouteTarget(cls)
    }

    /**
     * 加入监控
     */
    fun addWatcher(routeWatcher: RouteWatcher){
        // Watchers are called in the order they were added, and a watcher added twice is called
        // twice.
        watchers.add(routeWatcher)
    }

    /**
     * 跳转
     */
    fun go(fromActivity: Activity,path:String){
        logger.info("go url:${path}")
        watchers.forEach {
            it.onRoute(fromActivity, path)
        }
        // An unregistered path throws NullPointerException here, after the watchers have already
        // been told about it.
        val routeTarget = routes[path]!!
        val goClz = routeTarget.cls
        fromActivity.startActivity(Intent(fromActivity,goClz))
    }

    /**
     * 跳转
     */
    fun goWithParams(fromActivity: Activity,path:String,map:Map<String,Any>){
        watchers.forEach {
            // The label is the path plus the map's text form, e.g. path "detail" with id 5 gives
            // "detail @{id=5}".
            it.onRoute(fromActivity, "$path @$map")
        }
        val routeTarget = routes[path]!!
        val goClz = routeTarget.cls
        val intent = Intent(fromActivity,goClz)
        // Parcelable, String and Int values are copied into the intent; any other value type in
        // the map is silently dropped.
        map.forEach { entry ->
            if (entry.value is Parcelable) {
                intent.putExtra(entry.key,entry.value as Parcelable)
            } else if (entry.value is String) {
                intent.putExtra(entry.key,entry.value as String)
            } else if (entry.value is Int) {
                intent.putExtra(entry.key,entry.value as Int)
            }
        }
        fromActivity.startActivity(intent)
    }


}
