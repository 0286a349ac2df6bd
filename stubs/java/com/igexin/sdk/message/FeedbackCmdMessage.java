// Stand-in for Getui push SDK (com.igexin.sdk) FeedbackCmdMessage, written from this app's callers.
package com.igexin.sdk.message;

/** Result of a sendFeedbackMessage receipt (action 10006). */
public class FeedbackCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10006;
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;

    public FeedbackCmdMessage() {
        super(ACTION);
    }

    public FeedbackCmdMessage(String taskId, String actionId, String result, long timeStamp) {
        super(ACTION);
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return super.toString() + "[taskId=" + taskId + ", actionId=" + actionId + ", result=" + result
                + ", timeStamp=" + timeStamp + "]";
    }
}
