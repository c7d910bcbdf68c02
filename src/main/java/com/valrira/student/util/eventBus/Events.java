/*
 * Holds the payload classes carried by EventBus events; observers register for the nested class
 * itself, and no field changes after construction.
 */
package com.valrira.student.util.eventBus;

import android.content.Intent;

import java.util.List;

/**
 * Data types carried by the app's events.
 */
public class Events {

    /**
     * A purchase changed the user's courses. The last ids of the lists are the subject and module
     * to show; needNotifyAll is set when a whole package was bought.
     */
    public static class CourseNotifyEvent {
        private List<Integer> subjectId;
        private List<Integer> moduleId;
        private boolean needNotifyAll;

        public CourseNotifyEvent(List<Integer> subjectId, List<Integer> moduleId, boolean needNotifyAll) {
            // The lists are stored as given, not copied, so changes the sender makes after
            // broadcasting are visible to observers.
            this.subjectId = subjectId;
            this.moduleId = moduleId;
            this.needNotifyAll = needNotifyAll;
        }

        public List<Integer> getSubjectId() {
            return subjectId;
        }

        public List<Integer> getModuleId() {
            return moduleId;
        }

        public boolean isNeedNotifyAll() {
            return needNotifyAll;
        }
    }

    /**
     * Asks the main screen to start the activity of a shared link.
     */
    public static class ShareOpenEvent {
        /**
         * The Intent is passed through untouched for the receiver to start.
         */
        private Intent intent;

        public ShareOpenEvent(Intent intent) {
            this.intent = intent;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
