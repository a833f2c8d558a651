/*
 * Adds read type, delete type, jump target and read source fields to the message fields inherited
 * from BaseMsgEntity, each behind a plain getter and setter.
 */
package com.pelraren.userbehavior.entity.launcher;

import com.pelraren.userbehavior.entity.launcher.msg.BaseMsgEntity;

public class MessageEntity extends BaseMsgEntity {

    /**
     * 未读含义的细分
     */
    private int read_type;
    /**
     * 删除含义细分
     */
    private int del_type;


    /**
     * 跳转
     */
    private String jump_url;


    /**
     * Unlike the other fields it is camelCase; read_type and del_type are ints that stay 0 when
     * never set.
     */
    private String readFrom;

    public int getRead_type() {
        return read_type;
    }

    public void setRead_type(int read_type) {
        this.read_type = read_type;
    }

    public int getDel_type() {
        return del_type;
    }

    public void setDel_type(int del_type) {
        this.del_type = del_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getReadFrom() {
        return readFrom;
    }

    public void setReadFrom(String readFrom) {
        this.readFrom = readFrom;
    }
}
