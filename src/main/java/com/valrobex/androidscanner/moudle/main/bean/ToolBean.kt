package com.valrobex.androidscanner.moudle.main.bean

/**
 * A counting tool of the tools tab: its name and icon, the recognition model it asks for, and
 * whether its objects are round (boxed as ovals) or square.
 */
data class ToolBean(val name: String = "", val icon: Int = 0, val type: String = "", val isOval: Boolean = true)
