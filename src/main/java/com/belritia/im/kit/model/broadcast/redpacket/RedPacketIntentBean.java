package com.belritia.im.kit.model.broadcast.redpacket;

/**
 * JSON carried by the "send red packet" broadcast (extra chatIntentRedPacket): which chat it goes
 * to, the amount and the greeting.
 */
public class RedPacketIntentBean {
    private int targetId;
    private boolean isGroup;
    private double money;
    private String content;

    public int getTargetId() {
        return targetId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public double getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }
}
