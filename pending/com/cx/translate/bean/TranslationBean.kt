/*
 * Holds one source text, its translation and the two language codes, and lets the bean cross a
 * Parcel. The four strings are written and read back in one fixed order. ocrContent is never
 * written, so a bean rebuilt from a Parcel always has a null ocrContent.
 */
package com.cx.translate.bean

import android.os.Parcel
import android.os.Parcelable
import com.baidu.translate.ocr.entity.OcrContent

class TranslationBean(val fromText: String,
                      var toText: String,
                      private val fromLanguage: String,
                      val toLanguage:String,
                      var ocrContent: OcrContent? = null): Parcelable{
    /**
     * Reads the strings in the same order writeToParcel writes them, and turns a null string into
     * "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromText)
        parcel.writeString(toText)
        parcel.writeString(fromLanguage)
        parcel.writeString(toLanguage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<TranslationBean> {
        override fun createFromParcel(parcel: Parcel): TranslationBean {
            return TranslationBean(parcel)
        }

        override fun newArray(size: Int): Array<TranslationBean?> {
            return arrayOfNulls(size)
        }
    }
}
