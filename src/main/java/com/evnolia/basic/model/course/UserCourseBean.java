/*
 * Carries one course purchase record: which user bought which course through which order, shop and
 * coach, how it was bought (purchaseRole and purchaseMethod codes with their display
 * descriptions), how long the course is, and the session outcome as a UserCourseResult. It has no
 * methods beyond toString, so values are read and written through the public fields. Nothing here
 * checks that the ids, codes and descriptions agree with one another.
 */
package com.evnolia.basic.model.course;

import com.evnolia.basic.model.live.UserCourseResult;

//课程购买记录信息
public class UserCourseBean {


    /**
     * id : 1
     * userId : 1
     * orderId : 1
     * courseId : 2
     * courseName : 空气动力车测试-003
     * coachId : 1
     * shopId : 1
     * shopName : 上海门店
     * shopIncome : 0
     * shopAddress : 门店A地址
     * purchaseRole : user_experience
     * purchaseMethod : user_replay
     * headShopId : 1
     * createTime : 2020-03-07T11:35:11.000+0000
     * updateTime : 2020-03-07T11:35:11.000+0000
     * purchaseRoleDesc : 会员体验
     * purchaseMethodDesc : 直播课
     * shopPoints : 0
     * courseDuration : 1200
     * courseDurationDesc : 20 min
     * result : {"id":1,"userId":1,"shopId":1,"userCourseId":1,"durationMinutes":10,"duration":"600","distance":1,"distanceKilometers":"0.01","calories":6000,"avgRpm":3,"avgPower":0,"score":11,"avgMatch":0,"avgSpeed":7,"durationDesc":"19:06","rank":0,"createTime":"2020-03-17T04:32:52.000+0000","updateTime":"2020-03-17T04:32:52.000+0000"}
     */

    public int id;
    public int userId;
    public int orderId;
    public int courseId;
    public String courseName;
    public int coachId;
    public String coachName;
    public int shopId;
    public String shopName;
    public double shopIncome;
    public String shopAddress;
    public String purchaseRole;
    public String purchaseMethod;
    public int headShopId;
    public String courseImage;
    /**
     * Timestamps stay as the raw strings received, such as the ISO-style text in the sample above,
     * and are not parsed here.
     */
    public String createTime;
    public String updateTime;
    public String purchaseRoleDesc;
    public String purchaseMethodDesc;
    public int shopPoints;
    /**
     * In the sample above, courseDuration 1200 appears as courseDurationDesc 20 min; both arrive
     * ready-made, and nothing here computes one from the other.
     */
    public int courseDuration;
    public String courseDurationDesc;
    /**
     * Two fields hold a UserCourseResult, userCourseResult and result; nothing here links them, so
     * either may be null while the other is set.
     */
    public UserCourseResult userCourseResult;
    public int userCourseId;
    public UserCourseResult result;

    @Override
    public String toString() {
        // Prints all 25 fields, including both result fields; the nested results print through
        // UserCourseResult.toString.
        return "UserCourseBean{" +
                "shopPoints=" + shopPoints +
                ", purchaseRole='" + purchaseRole + '\'' +
                ", userCourseId=" + userCourseId +
                ", orderId=" + orderId +
                ", shopName='" + shopName + '\'' +
                ", shopIncome=" + shopIncome +
                ", shopAddress='" + shopAddress + '\'' +
                ", purchaseMethodDesc='" + purchaseMethodDesc + '\'' +
                ", purchaseRoleDesc='" + purchaseRoleDesc + '\'' +
                ", result=" + result +
                ", courseImage='" + courseImage + '\'' +
                ", headShopId=" + headShopId +
                ", id=" + id +
                ", shopId=" + shopId +
                ", courseId=" + courseId +
                ", purchaseMethod='" + purchaseMethod + '\'' +
                ", coachName='" + coachName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", courseDurationDesc='" + courseDurationDesc + '\'' +
                ", userId=" + userId +
                ", coachId=" + coachId +
                ", courseName='" + courseName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", courseDuration=" + courseDuration +
                ", userCourseResult=" + userCourseResult +
                '}';
    }
}
