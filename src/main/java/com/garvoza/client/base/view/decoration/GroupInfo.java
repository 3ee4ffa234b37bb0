package com.garvoza.client.base.view.decoration;

import com.garvoza.client.base.entry.StartFence;

/**
 * 分组列表的一项: the row's text and pinyin, and where it sits in its group (title).
 */
public class GroupInfo {
    public String content;
    public String pinYin;
    public boolean haveLine;//专线围栏是否开通线路
    public StartFence fence;

    private String title;//组名
    private int position;//组内位置
    private int groupLength;//组内条数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGroupLength(int groupLength) {
        this.groupLength = groupLength;
    }

    public boolean isFirstViewInGroup() {
        return position == 0;
    }

    public boolean isLastViewInGroup() {
        return position == groupLength - 1 && position >= 0;
    }
}
