package com.valrobex.androidscanner.fromwjm.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 剩余免费使用次数: the free uses left, as HomeVM counts them.
 */
object FreeCountLiveData : MutableLiveData<Int>()
