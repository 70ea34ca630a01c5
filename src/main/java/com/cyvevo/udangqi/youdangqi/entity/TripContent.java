/*
 * Holds a string status, an info text and one trip detail record whose fields, including times and
 * money amounts, are all strings.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

/**
 * 根据行程id来获得行程内容的实体类
 */

public class TripContent implements Serializable {
    public String status;
    public TripDetail data;

    /**
     * This is an inner, non-static Serializable class, so serializing a TripDetail also writes its
     * enclosing TripContent, and both must stay Serializable.
     */
    public class TripDetail implements Serializable {
        // 档期表主键
        public String auction_calendar_id;
        //艺人id
        public String entertainers_id;
        //开始时间
        public String start_time;
        //结束时间
        public String end_time;
        //行程类型id
        public String type_id;
        //行程名称
        public String title;
        //收入
        public String income;
        //支出
        public String payout;
        //匹配到的用户
        public String user_ids;
        //地址
        public String city;
        //内容
        public String content;
        public String user_id;
        public String type;
    }

    public String info;

}
