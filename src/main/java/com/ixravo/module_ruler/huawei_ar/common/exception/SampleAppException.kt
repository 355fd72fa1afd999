package com.ixravo.module_ruler.huawei_ar.common.exception

/** A failure of the AR measuring code itself, kept apart from the engine's. */
class SampleAppException(message: String) : RuntimeException(message)
