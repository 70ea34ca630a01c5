package com.cyvevo.udangqi.youdangqi.entity;

import java.util.ArrayList;

/**
 * 所有的类型的实体
 */

public class AllType {
    //请求的状态码
    public String status;
    //数据
    public ArrayList<TypeDetail> data;
    //错误或者其他的信息
    public String info;
}
