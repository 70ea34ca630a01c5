/*
 * Holds a string status, an info text and a list of type entries, with both the outer class and
 * its entries Serializable.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 热门类型
 */

public class HotTypeJson implements Serializable{
    public String status;
    public List<Type> data;
    public String info;

    /**
     * This is an inner, non-static class, so serializing an entry also writes its enclosing
     * HotTypeJson.
     */
    public class Type implements Serializable{
        public String auction_calendar_type_id;
        public String name;
        public String parentid;
        public String isnormal;
        public String listorder;
        public String about;
    }
}
