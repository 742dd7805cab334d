/*
 * Mutable holder for an upload's name, path, file name and type, all null by default.
 */
package com.valtemex.android.basics.service.third.network.param

class FileUploadParam {
    var name:String?=null
    var filePath: String? = null
    var fileName: String? = null
    var fileType: Int? = null
}
