/*
 * Class with an empty main method that does nothing when run.
 */
package com.cyvevo.udangqi.youdangqi.utils;

public class Snippet {

	public static void main(String[] args) {
	}
	
}
