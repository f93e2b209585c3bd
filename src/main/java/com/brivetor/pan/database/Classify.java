/*
 * Row object for the CLASSIFY table, mapped by ClassifyDao.
 */
package com.brivetor.pan.database;

/**
 * Entity mapped to table "CLASSIFY".
 */
public class Classify {

    private Long id;
    private String name;
    /**
     * Boxed, so a missing SORT value reads back as null rather than 0.
     */
    private Integer sort;

    public Classify(Long id, String name, Integer sort) {
        this.id = id;
        this.name = name;
        this.sort = sort;
    }

    public Classify() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSort() {
        return this.sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
