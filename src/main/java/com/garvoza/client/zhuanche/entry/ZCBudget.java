package com.garvoza.client.zhuanche.entry;

import com.garvoza.client.base.entry.Budget;

/**
 * 专车预估费用：Budget 加上价格区域与时长
 */
public class ZCBudget extends Budget {
    /**
     * 计价区域，下单时作为 areaId 传回
     */
    public long newAreaId;
    /**
     * 分钟
     */
    public long time;
}
