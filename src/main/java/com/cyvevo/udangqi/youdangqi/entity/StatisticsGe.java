/*
 * Holds an integer status, an info text and a payload with a single count.
 */
package com.cyvevo.udangqi.youdangqi.entity;

/**
 * 艺人档期统计的实体
 */

public class StatisticsGe {
    public int status;
    public String info;
    public StatisticsTypeDate data;

    /**
     * 数据内容
     */
    public class StatisticsTypeDate {
        /**
         * count is a String, so callers must parse it to use it as a number.
         */
        public String count;
    }
}
