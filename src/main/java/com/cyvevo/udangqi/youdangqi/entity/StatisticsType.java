/*
 * Holds an integer status, an info text and a payload with a string count plus a nested object of
 * five string fields.
 */
package com.cyvevo.udangqi.youdangqi.entity;

/**
 * 艺人行程数量统计的实体
 */

public class StatisticsType {
    public int status;
    public String info;
    public StatisticsTypeDate data;

    /**
     * 数据内容
     */
    public class StatisticsTypeDate {
        /**
         * count is a String, so callers must parse it before doing arithmetic.
         */
        public String count;
        public StatisticsTypeDate_type type;
    }

    /**
     * 后台给的
     */
    public class StatisticsTypeDate_type {
        public String    夜店;
        public String    品牌活动;
        public String    祝寿结婚;
        public String    代言活动;
        public String    拼盘;
    }
}
