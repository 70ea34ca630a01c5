/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyvevo.udangqi.youdangqi.entity;

public class StatistisJson {
}
