/*
 * Pairs a company's numeric id with its display name.
 */
package com.garvoza.client.base.entry;

/**
 * 所属公司
 */
public class Company {
    public long companyId;
    public String companyName;
}
