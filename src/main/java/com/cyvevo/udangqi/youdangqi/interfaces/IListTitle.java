/*
 * Declares a single contract for objects that can supply a title string.
 */
package com.cyvevo.udangqi.youdangqi.interfaces;

public interface IListTitle
{
	String getTitle();

}
