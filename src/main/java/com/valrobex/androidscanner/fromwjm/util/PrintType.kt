/*
 * Eight constants with no fields or methods; only their identity and ordinal tell them apart.
 */
package com.valrobex.androidscanner.fromwjm.util

enum class PrintType{
    DRIVING_LICENCE,

    DRIVING_LICENSE,

    BAND_CARD,

    ID_CARD,
    TICKET,

    BUSINESS_LICENSE,

    TAKE_PICTURES,

    IMAGE_PDF,

}
