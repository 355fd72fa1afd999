package com.cx.translate.bean

import com.baidu.translate.ocr.entity.OcrContent

/**
 * One translated line of a photo: the recognised text, its translation, the two languages, and
 * the recognised line with its box.
 */
class TranslationBean(
    val fromText: String,
    val toText: String,
    val fromLanguage: String,
    val toLanguage: String,
    val ocrContent: OcrContent?
)
