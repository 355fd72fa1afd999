/*
 * Two fixed lists of ToolBean entries, built once when the object is first used. Each entry gets a
 * title, an icon drawable and a key string; only the square-icon entries pass a fourth argument,
 * false, and the others leave it out.
 */
package com.valrobex.androidscanner

import com.valrobex.androidscanner.moudle.main.bean.ToolBean

/** The tools tab's two lists of counting tools. */
object ListData {
    val enginTools = listOf(
        ToolBean("钢管计数", R.drawable.ic_tool_round, "steel_pipe"),
        ToolBean("钢筋计数", R.drawable.ic_tool_round, "rebar"),
        ToolBean("木材计数", R.drawable.ic_tool_round, "timber"),
        ToolBean("方管计数", R.drawable.ic_tool_square, "square_tube", false)
    )

    val lifeTools = listOf(
        ToolBean("药片计数", R.drawable.ic_tool_round, "pill"),
        ToolBean("鸡蛋计数", R.drawable.ic_tool_round, "egg"),
        ToolBean("纸箱计数", R.drawable.ic_tool_square, "carton", false)
    )
}
