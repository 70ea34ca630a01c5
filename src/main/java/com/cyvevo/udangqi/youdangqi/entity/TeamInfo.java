/*
 * Holds a string status, an info text and one entertainer record with id, about and avatar.
 */
package com.cyvevo.udangqi.youdangqi.entity;

/**
 * 根据user_id来请求团队艺人信息的实体类
 */

public class TeamInfo {
    public String status;

    public class Info {
        public String entertainers_id;
        public String about;
        public String avatar;
    }

    //请求艺人的信息
    public Info data;
    public String info;
}
