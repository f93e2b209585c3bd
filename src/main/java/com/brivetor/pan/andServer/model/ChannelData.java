/*
 * Bean for the web page's channel-list payload; fastjson uses its getters and setters to bind
 * request JSON and to write replies.
 */
package com.brivetor.pan.andServer.model;

/**
 * 一个分类的节目单：分类名、节目单文本与排序，网页读取和保存时使用。
 */
public final class ChannelData {
    public String name;
    public String data;
    /**
     * A JSON body without sort leaves it at 0.
     */
    public int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
