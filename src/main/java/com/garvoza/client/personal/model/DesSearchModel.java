package com.garvoza.client.personal.model;

import com.garvoza.client.personal.contract.DesSearchContract;

/**
 * description :  搜索目的地model (搜索由地图检索完成,无网络请求)
 */

public class DesSearchModel implements DesSearchContract.DSModel {
}
