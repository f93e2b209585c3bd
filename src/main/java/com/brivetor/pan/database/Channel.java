/*
 * Row object for the CHANNEL table, read and written by ChannelDao.
 */
package com.brivetor.pan.database;

/**
 * Entity mapped to table "CHANNEL".
 */
public class Channel {

    /**
     * Null until the row is inserted; ChannelDao then sets it from the new row id.
     */
    private Long id;
    private Long cid;
    private String name;
    private String tvg;
    private String logo;

    /**
     * Argument order matches the column order in which ChannelDao reads a row.
     */
    public Channel(Long id, Long cid, String name, String tvg, String logo) {
        this.id = id;
        this.cid = cid;
        this.name = name;
        this.tvg = tvg;
        this.logo = logo;
    }

    public Channel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCid() {
        return this.cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTvg() {
        return this.tvg;
    }

    public void setTvg(String tvg) {
        this.tvg = tvg;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
