/*
 * Holds an action string with a previous and a current grade, all plain strings behind unchecked
 * getters and setters; nothing ties curr_grade to pre_grade.
 */
package com.pelraren.userbehavior.entity.launcher;

public class EduEntity {
    private String action;
    private String pre_grade;
    private String curr_grade;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCurr_grade() {
        return curr_grade;
    }

    public void setCurr_grade(String curr_grade) {
        this.curr_grade = curr_grade;
    }

    public String getPre_grade() {
        return pre_grade;
    }

    public void setPre_grade(String pre_grade) {
        this.pre_grade = pre_grade;
    }
}
