/*
 * Wraps a list of the package-level QuestionBean, not any nested QuestionBean, as the day's
 * exercises; the list is null when absent.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ExerciseOnceDayBean {
    private List<QuestionBean> exercises;

    public List<QuestionBean> getExercises() {
        return exercises;
    }
}
