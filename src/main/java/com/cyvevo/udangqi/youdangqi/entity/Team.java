/*
 * Holds a string status, an info text and a list of team members, each of which pairs its string
 * fields with an in-memory Bitmap and a Uri.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

/**
 * 团队成员的实体类
 */

public class Team {
    public String status;
    /**
     * 用户所属的团队成员的id（user_entertainers_id）
     * 二种情况：
     * 1、如果我是主账号，这个值就是空
     * 2、如果我是子账号，这个值为主账号的ID
     * <p/>
     * 账号的状态，需要自己去判断
     */
    public class Member {
        /**
         * 团队成员的id
         */
        public String user_entertainers_id = "";
        /**
         * 完成了两步骤进行申请的：0  一步骤：1
         */
        public String attestation = "";
        public String user_id = "";
        public String rname = "";
        public String avatar = "";
        /**
         * This flag is true on every newly created Member until code changes it.
         */
        public boolean isClick = true;
        /**
         * 艺人等级
         */
        public String level = "";
        /**
         * No other field fills this Bitmap, and it stays null until assigned.
         */
        public Bitmap mBitmap;
        //艺人头像的路径值
        public Uri uri;
    }

    public List<Member> data;
    public String info;
}
