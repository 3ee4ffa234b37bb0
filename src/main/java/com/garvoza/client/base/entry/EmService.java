/*
 * Holds a service name and tag with an integer sort key. The constructor leaves sort at 0, and
 * compareTo orders by ascending sort.
 */
package com.garvoza.client.base.entry;

/**
 * 首页业务标签，按 sort 升序
 */
public class EmService implements Comparable<EmService> {
    public String serviceName;
    public String serviceTag;
    public int sort;

    public EmService(String serviceName, String serviceTag) {
        this.serviceName = serviceName;
        this.serviceTag = serviceTag;
    }

    @Override
    public int compareTo(EmService o) {
        return Integer.compare(sort, o.sort);
    }
}
