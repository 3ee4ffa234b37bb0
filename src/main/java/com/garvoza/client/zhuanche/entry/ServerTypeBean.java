/*
 * Names one service type together with its price id and type id.
 */
package com.garvoza.client.zhuanche.entry;

/**
 * 车型支持的服务类型（tangzu、jieji、songji ...）及其计价
 */
public class ServerTypeBean {
    public String name;
    public long priceId;
    public long typeId;
}
