package com.belritia.arrow.core.service;

import com.belritia.arrow.core.message.SendMessageRequest;

import org.junit.Test;

public class SendMessageQueueTest {

    /**
     * A chat message is checked against the queue while the connection's writer thread takes another out:
     * the check must not throw, or the send is reported failed (result 2) and the message never goes.
     */
    @Test
    public void aSendIsCheckedWhileTheWriterTakesTheQueuedMessages() throws Exception {
        final SendMessageQueue queue = new SendMessageQueue();
        Thread writer = new Thread() {
            @Override
            public void run() {
                while (queue.readMessage() != null) {
                    // written
                }
            }
        };
        writer.start();
        try {
            for (int i = 0; i < 100000; i++) {
                queue.sendMessage(new SendMessageRequest());
                queue.contains(new SendMessageRequest());
            }
        } finally {
            queue.stopRead();
            writer.join();
        }
    }
}
