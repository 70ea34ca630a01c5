/*
 * Holds an integer status, an info text and a payload with a string count plus a nested object of
 * eight string fields.
 */
package com.cyvevo.udangqi.youdangqi.entity;

/**
 * 统计最后的一个实体
 */

public class StatisticsQita {
    public int status;
    public String info;
    public StatisticsTypeDate data;

    /**
     * 数据内容
     */
    public class StatisticsTypeDate {
        public String count;
        public StatisticsTypeDate_type type;
    }

    /**
     * 后台给的
     */
    public class StatisticsTypeDate_type {
        public String    商业演出;
        public String    婚礼庆典;
        public String    开会;
        public String    拍摄拍戏;
        public String    走秀站台;
        public String    通告;
        public String    饭局;
        public String    其他;

    }
}
