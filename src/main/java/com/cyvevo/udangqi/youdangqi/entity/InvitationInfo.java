/*
 * Holds an integer status, an info text and a payload carrying one message string.
 */
package com.cyvevo.udangqi.youdangqi.entity;

public class InvitationInfo {
    public int status;
    public String info;
    public InvitationMsg data;

    public class InvitationMsg {
        public String msg;
    }

}
