/*
 * Option item for a selectable list, used in one of two shapes: a person-style entry (name, id,
 * avatar) or a label/value pair (display string and request value). Each shape also comes with a
 * variant that sets the selected flag.
 */
package com.evnolia.basic.model.course;

public class CourseSelectBean {

    public String name;
    public int id;
    public String avatar;

    public String stringValue;// 显示内容
    public String requestValue;// 请求参数
    public boolean isSelect;//是否选中

    /**
     * Sets only the person-style fields; stringValue and requestValue stay null and isSelect stays
     * false.
     */
    public CourseSelectBean(String name, int id, String avatar) {
        this.name = name;
        this.id = id;
        this.avatar = avatar;
    }

    /**
     * Sets only the label/value pair; name and avatar stay null and id stays 0.
     */
    public CourseSelectBean(String stringValue, String requestValue) {
        this.stringValue = stringValue;
        this.requestValue = requestValue;
    }

    /**
     * Same as the three-argument person-style form, but also sets the initial selection.
     */
    public CourseSelectBean(String name, int id, String avatar, boolean isSelect) {
        this.name = name;
        this.id = id;
        this.avatar = avatar;
        this.isSelect = isSelect;
    }

    /**
     * Same as the two-argument pair form, but also sets the initial selection.
     */
    public CourseSelectBean(String stringValue, String requestValue, boolean isSelect) {
        this.stringValue = stringValue;
        this.requestValue = requestValue;
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        return "CourseSelectBean{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", avatar='" + avatar + '\'' +
                ", stringValue='" + stringValue + '\'' +
                ", requestValue='" + requestValue + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
