package com.ixravo.module_ruler.huawei_ar.common.util

import android.content.Context
import com.huawei.hiar.AREnginesApk

/** Whether the AR Engine service is on this phone. */
fun isAvailableArEngine(context: Context): Boolean = AREnginesApk.isAREngineApkReady(context)
