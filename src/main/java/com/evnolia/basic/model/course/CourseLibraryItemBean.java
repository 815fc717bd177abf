/*
 * Data holder for one course-library entry: id, image, name and coach name, each a public field
 * with a matching getter.
 */
package com.evnolia.basic.model.course;

/**
 * 课程库列表中的一节课程
 */
public class CourseLibraryItemBean {

    public int id;
    public String image;
    public String name;
    public String coachName;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCoachName() {
        return coachName;
    }
}
