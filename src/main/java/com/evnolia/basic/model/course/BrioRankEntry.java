/*
 * Plain data holder for one leaderboard row: a rank position, a floating-point score and a nested
 * user record with identity, gender, phone and avatar fields.
 */
package com.evnolia.basic.model.course;

public class BrioRankEntry {

        public int rank;
        public UserBean user;
        public double score;

        public static class UserBean {

            public int id;
            public String name;
            public int gender;
            public String phoneNumber;
            public String avatar;
        }
    }
