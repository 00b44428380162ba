/*
 * An immutable event-bus message: VideoInquiryActivity chooses its action by type and uses message
 * as the payload.
 */
package com.cytevo.bean;

public class VideoEvent {
    public final String type;
    public final String message;

    public VideoEvent(String type, String message) {
        this.type = type;
        this.message = message;
    }
}
