/*
 * Holds class messages: an int count and a list of message entries with ids, type, student and
 * teacher ids, content, status and times.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ClassMessageBean {
    /**
     * count is a separate value; nothing here ties it to the size of messages, so the two can
     * differ, for example when messages are paged.
     */
    private int count;
    private List<MessagesEntity> messages;

    public int getCount() {
        return count;
    }

    public List<MessagesEntity> getMessages() {
        return messages;
    }

    public static class MessagesEntity {
        /**
         * Every entry field, including ids, status and both times, is a raw String; status and
         * time comparisons need parsing.
         */
        private String id;
        private String type;
        private String student_id;
        private String teacher_id;
        private String content;
        private String create_time;
        private String status;
        private String update_time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
