/*
 * Lets code read a page's native_screen setting without knowing which page it is.
 */
package com.valrobex.module_ad.base;

import com.valrobex.module_ad.bean.AdBean;

/**
 * The ad setting of one page.
 */
public interface IBaseAdBean {
    AdBean.DataBean.NativeScreenBean getBaseNative_screen();
}
