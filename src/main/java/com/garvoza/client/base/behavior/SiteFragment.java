/*
 * Hands the implementer a Site to show; nothing is returned to the caller.
 */
package com.garvoza.client.base.behavior;

import com.garvoza.client.base.entry.Site;

/**
 * 显示上车地点
 */
public interface SiteFragment {
    void showStartAddress(Site site);
}
