/*
 * Builder around Baidu PolygonOptions, which EMap.addOverlay reads through the package-private
 * options field. points checks and converts its list and throws on bad input, while the other
 * setters pass their values straight to Baidu. Every setter returns this for chaining.
 */
package com.garvoza.client.lib.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.model.ELatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置多边型 绘制的类
 *
 */
public class EPolygonOptions extends EOverlayOptions {

    PolygonOptions options = new PolygonOptions();

    public EPolygonOptions() {

    }

    /**
     * 设置多边形的顶点，设置完成顶点后自动首尾相连。最少3个点
     *
     * @param points
     * @return
     */
    public EPolygonOptions points(List<ELatLng> points) {
        if (points == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        // At least three points are required: a list of two throws, and a list of three is
        // accepted.
        if (points.size() <= 2) {
            throw new IllegalArgumentException("points count can not less than three");
        }
        // Checked before conversion, so a null entry fails with this message instead of partway
        // through the loop.
        if (points.contains(null)) {
            throw new IllegalArgumentException("points list can not contains null");
        }
        // Points are converted in list order into a fresh list, so later changes to the caller's
        // list do not change the polygon.
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (ELatLng l : points) {
            LatLng latLng = new LatLng(l.latitude, l.longitude);
            latLngs.add(latLng);
        }

        options.points(latLngs);

        return this;
    }

    /**
     * 设置多边形的填充颜色，16进制的颜色如：0xAABBCCDD，AA:透明度 、BB:Red 、CC:Green 、DD:Blue
     *
     * @param fillcolor
     * @return
     */
    public EPolygonOptions fillColor(int fillcolor){
        if (options!=null){
            options.fillColor (fillcolor);
        }

        return this;
    }

    /**
     * 设置多边形的边框属性
     *
     * @param stroke
     * @return
     */
    public EPolygonOptions stroke(Stroke stroke){
        if (options!=null){
            // The Baidu Stroke is passed through unchanged, including null.
            options.stroke (stroke);
        }

        return this;
    }

    /**
     * 设置多边形的zindex
     * @param zIndex 多边型的 zIndex
     *
     * @return EPolygonOptions的对象
     */
    public  EPolygonOptions   zIndex(int zIndex) {
        if (options!=null){
            options.zIndex (zIndex);
        }
        return this;
    }

    /**
     * 设置多边形额外信息
     *
     * @param bundle
     * @return
     */

    public EPolygonOptions extraInfo(Bundle  bundle){
        if (options!=null){
            options.extraInfo (bundle);
        }
        return this;
    }


}
