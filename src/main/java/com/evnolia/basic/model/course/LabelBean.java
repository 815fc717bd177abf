/*
 * Holds a course label's name as a public field with a getter.
 */
package com.evnolia.basic.model.course;

/**
 * 课程标签
 */
public class LabelBean {

    public String name;

    public String getName() {
        return name;
    }
}
