package com.garvoza.client.personal.entry;

/**
 * 开票记录: status 1 waiting, 2 approved, other rejected.
 */
public class InvoiceItem {
    public double money;
    public long created;
    public String memo;
    public int status;
}
