/* Stand-in for the video-call service (the call and its server): keeps each message sent to the client. */
package com.videocall;

import java.util.ArrayList;
import java.util.List;

public class VideoCall {
    public static final List<String> sentToClient = new ArrayList<>();

    public static void sendMessageToClient(String message) {
        sentToClient.add(message);
    }
}
