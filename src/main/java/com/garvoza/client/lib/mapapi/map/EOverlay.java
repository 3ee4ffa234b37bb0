/*
 * Holds a Baidu overlay returned by EMap.addOverlay so callers can remove it; remove does nothing
 * when no overlay is held.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.Overlay;

/**
 * 地图覆盖物类
 */
public class EOverlay {

    private Overlay mOverlay;
    EOverlay(Overlay overlay){
        this.mOverlay = overlay;
    }
    public   void remove(){
            if(mOverlay!=null){
                mOverlay.remove();
            }

    }
}
