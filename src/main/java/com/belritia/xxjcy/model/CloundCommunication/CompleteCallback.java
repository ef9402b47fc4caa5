/*
 * Notified by DeleteContactThread once its contact deletion pass ends.
 */
package com.belritia.xxjcy.model.CloundCommunication;

public interface CompleteCallback {
    public void onsuccess();
}
