/*
 * Stand-in for the chat SDK's message: a text sent to one chat user, with the time it was made.
 * Plain fields, so the on-device client stores it as JSON.
 */
package com.hyphenate.chat;

public class EMMessage {

    private String to;
    private long msgTime;
    private EMTextMessageBody body;

    /**
     * Makes a text message to the given chat user, stamped with the current time.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.to = to;
        message.msgTime = System.currentTimeMillis();
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public String getTo() {
        return to;
    }

    /**
     * @return the time the message was made, in milliseconds since 1970
     */
    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
