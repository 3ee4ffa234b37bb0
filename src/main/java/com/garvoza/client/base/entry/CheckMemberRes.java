/*
 * Holds a phone-number check result: lock state and memo, the new-member flag, and the password
 * flag.
 */
package com.garvoza.client.base.entry;

/**
 * 手机号检查结果
 */
public class CheckMemberRes {
    public boolean isLock;
    public String lockMemo;
    public boolean isNewMember;
    /**
     * 是否已设置密码
     */
    public boolean password;
}
