package com.garvoza.client.zhuanxian.entry;

public class ZxOrderRequest {

    public int orderType;
    public String lineName; //路线名
    public double budgetPay;  //包车计价器标价
    public long startTime; //乘车时间
    public long lineId;//线路id
    public int peopleNumber; //上车人数
    public String memo; //备注
    /**
     * couponId and reLineTime are boxed, so null means none. ZxService.createOrder takes
     * reLineTime as a primitive long, so it must be set before that call.
     */
    public Long couponId; //使用包车券

    public int reLine; //是否起点顺路
    public long carId; //车次id
    public Long reLineTime; //顺路时的出发时间
    public double reLineBudMoney; //顺路价
    public String startAddress; //上车地址
    public double startLat; //上车地址纬度
    public double startLng; //上车地址经度
    public String endAddress; //下车地址
    public double endLat; //下车地址纬度
    public double endLng; //下车地址经度
    public String showName; //乘车人
    public String showPhone; //乘车人手机号
    public String takeDeliveryName; //送机人姓名
    public String takeDeliveryPhone; //送机人手机号
}
