package com.garvoza.client.personal.entry;

/**
 * 账户明细一条: signed amount and the balance after it.
 */
public class AccountItem {
    public String recordCreatedStr;
    public double recordMoney;
    public double recordBalance;
    public String recordPayType;
}
