/*
 * Holds an integer status, an info text and a list of name entries.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import java.util.List;

public class TypeNameEntity {
    public int status;
    public String info;
    public class TypeName{
        public String name;
    }
    public List<TypeName> data;
}
