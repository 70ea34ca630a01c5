/*
 * Holds an integer status, an info text and a payload with one name string.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

public class RequestStateSecond implements Serializable {
    public int status;
    public String info;
    public Data data;

    public class Data {
        public String name;
    }

    @Override
    public String toString() {
        return "statue is :" + status + "data is :" + "info is :" + info;
    }

}
