/*
 * Callback with one method that receives a tab position to show.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.frag.interfac;

public interface CheckMessageTopNavListener {
    void setTabContent(int position);
}
