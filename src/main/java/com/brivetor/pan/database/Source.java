/*
 * Row object for the SOURCE table; its config text is what SourceConfig.parse turns into
 * PlayerSettings.
 */
package com.brivetor.pan.database;

/**
 * Entity mapped to table "SOURCE".
 */
public class Source {

    private Long id;
    private Long cid;
    private Long pid;
    private String url;
    /**
     * JSON object text, the form that SourceConfig.parse requires.
     */
    private String config;
    /**
     * Boxed Boolean: null is a third state separate from false, and unboxing it in a condition
     * throws NullPointerException.
     */
    private Boolean active;

    public Source(Long id, Long cid, Long pid, String url, String config, Boolean active) {
        this.id = id;
        this.cid = cid;
        this.pid = pid;
        this.url = url;
        this.config = config;
        this.active = active;
    }

    public Source() {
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

    public Long getPid() {
        return this.pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConfig() {
        return this.config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public Boolean getActive() {
        return this.active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
