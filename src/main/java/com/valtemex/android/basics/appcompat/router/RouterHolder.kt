/*
 * Holds one process-wide Router, created when the companion is first loaded.
 */
package com.valtemex.android.basics.appcompat.router

class RouterHolder {

    companion object {
        val router: Router = Router()

    }

}
