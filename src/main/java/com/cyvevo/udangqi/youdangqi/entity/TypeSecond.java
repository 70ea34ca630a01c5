/*
 * A Serializable pair of a type name and its type_id.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.io.Serializable;

public class TypeSecond implements Serializable {

    public String name;
    public String type_id;
}
