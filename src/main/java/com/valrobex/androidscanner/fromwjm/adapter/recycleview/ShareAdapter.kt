package com.valrobex.androidscanner.fromwjm.adapter.recycleview

/**
 * The share actions of the export popup, shown as the export actions are.
 */
class ShareAdapter : ExportAdapter()
