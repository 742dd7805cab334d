/*
 * Holds package name, Long version code and version name, with empty or zero defaults.
 */
package com.valtemex.android.basics.service.app.info

data class AppInfo (val packageName:String="",val versionCode:Long = 0,val versionName:String = "")
