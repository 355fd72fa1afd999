/*
 * Holds one global callback, null until setCallBacks stores it; later calls overwrite it.
 */
package com.valrobex.base.constant

class PositionDiscernModule {
    companion object{
        var callBack: ((String, (String) -> Unit) -> Unit)? = null
        fun setCallBacks(callBack:(String, (String) -> Unit) -> Unit){
            this.callBack = callBack
        }
    }
}
