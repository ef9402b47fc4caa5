/*
 * Callback receiving the positive time carried by POSITION_AT_MESSAGE_TYPE broadcasts.
 */
package com.belritia.xxjcy.model.IM.common.refreshreceiver;

public interface IPositionAtRecordListener {
      void atRecordPosition(long itemTime);
}
