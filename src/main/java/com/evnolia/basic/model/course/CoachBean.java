/*
 * Serializable record describing one coach, with public fields and matching getters and setters.
 * Only the name getter adds behaviour: it substitutes an empty string for a missing name.
 */
package com.evnolia.basic.model.course;

import android.text.TextUtils;

import java.io.Serializable;

public class CoachBean implements Serializable {

    public int id;
    public String name;
    public String avatar;
    public String description;
    public String imgPath;

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }


    /**
     * TextUtils.isEmpty covers both null and "", so the result is never null and can be shown or
     * concatenated without a check; the field itself is left unchanged, so toString still prints
     * "null" for a missing name.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CoachBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", description='" + description + '\'' +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}
