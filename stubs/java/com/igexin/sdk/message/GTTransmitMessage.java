// Stand-in for Getui push SDK (com.igexin.sdk) GTTransmitMessage, written from this app's callers.
package com.igexin.sdk.message;

/** A pass-through (transparent) message; the payload is what the app server sent. */
public class GTTransmitMessage extends GTPushMessage {
    private String taskId;
    private String messageId;
    private String payloadId;
    private byte[] payload;

    public GTTransmitMessage() {
    }

    public GTTransmitMessage(String taskId, String messageId, String payloadId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return super.toString() + "[taskId=" + taskId + ", messageId=" + messageId + ", payloadId=" + payloadId + "]";
    }
}
