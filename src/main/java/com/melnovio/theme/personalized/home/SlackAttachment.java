package com.melnovio.theme.personalized.home;

/**
 * A report to the team's chat webhook (debug builds, UploadLeakService): the kind of message, with
 * its attachment's title and side colour.
 */
public final class SlackAttachment {

    private SlackAttachment() {
    }

    public enum MessageType {
        LEAK("Memory leak", "#d50000");

        public final String title;
        private final String color;

        MessageType(String title, String color) {
            this.title = title;
            this.color = color;
        }

        public static String getColor(MessageType type) {
            return type.color;
        }
    }
}
