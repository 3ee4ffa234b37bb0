package com.garvoza.client.lib.http;

import java.util.List;

/**
 * 分页数据: the items of one page and the total count over all pages.
 */
public class Page<T> {
    public List<T> content;
    public int totalElements;
}
