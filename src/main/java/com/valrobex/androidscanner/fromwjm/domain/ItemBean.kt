package com.valrobex.androidscanner.fromwjm.domain

/**
 * One entry of a function grid: its icon, title, an optional subtitle and an optional
 * background.
 */
data class ItemBean @JvmOverloads constructor(
    val icon: Int,
    val title: String,
    val subTitle: String? = null,
    val bgRes: Int = 0
)
