package com.pelrolix.mtopprotvbox.WHMCSClientapp.models;

/**
 * A support ticket as the client area's JSON gives it (read with Gson); ViewTicketAdapter lists its replies.
 */
public class TicketData {

    public static class Ticket {

        public static class Reply {
            private String name;
            private String admin;
            private String date;
            private String message;

            public String getName() {
                return name;
            }

            public String getAdmin() {
                return admin;
            }

            public String getDate() {
                return date;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
