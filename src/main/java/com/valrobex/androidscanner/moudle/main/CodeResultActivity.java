package com.valrobex.androidscanner.moudle.main;

import com.valrobex.androidscanner.moudle.scan.ScanResultActivity;

/**
 * The QR code result: the text-result screen, whose "二维码识别" title shows the decoded content
 * with copy, translate and export.
 */
public class CodeResultActivity extends ScanResultActivity {
}
