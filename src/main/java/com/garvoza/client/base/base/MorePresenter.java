package com.garvoza.client.base.base;

/**
 * MoreHelper驱动的列表presenter: loadData 加载下一页(首次为第一页), refreshData 重新加载第一页
 */
public interface MorePresenter {

    void loadData();

    void refreshData();
}
