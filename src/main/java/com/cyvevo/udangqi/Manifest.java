package com.cyvevo.udangqi;

public final class Manifest {
  public static final class permission {
    /**
     * Permission string this app defines for receiving JPush messages.
     */
    public static final String JPUSH_MESSAGE="com.cyvevo.udangqi.permission.JPUSH_MESSAGE";
  }
}
