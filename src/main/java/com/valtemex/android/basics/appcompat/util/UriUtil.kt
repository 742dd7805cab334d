/*
 * Resolves a content Uri to a file path by querying it and reading the DATA column of the first
 * row.
 */
package com.valtemex.android.basics.appcompat.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * uri工具类
 */
class UriUtil {

    companion object{

        /**
         * 通过uri返回文件路径
         */
        fun getFilePath(context: Context, uri: Uri):String{
            // Stays empty when the query returns null, the cursor has no rows, or reading the
            // column throws.
            var filePath = ""
            val cursor = context.contentResolver.query(uri, null,null,null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    try {
                        // An absent column gives index -1; any exception from reading it is caught
                        // and leaves filePath empty.
                        val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        filePath = cursor.getString(idx)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                cursor.close()
            }
            return filePath
        }
    }

}
