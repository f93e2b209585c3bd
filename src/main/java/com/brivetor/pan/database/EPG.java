/*
 * Row object for the EPG table, holding a name, a start and stop time and a program text.
 */
package com.brivetor.pan.database;

/**
 * Entity mapped to table "EPG".
 */
public class EPG {

    /**
     * Null until the row is inserted.
     */
    private Long id;
    private String name;
    /**
     * start and stop are boxed and may be null; code that unboxes them must check for null first.
     */
    private Long start;
    private Long stop;
    private String program;

    public EPG(Long id, String name, Long start, Long stop, String program) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.stop = stop;
        this.program = program;
    }

    public EPG() {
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

    public Long getStart() {
        return this.start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getStop() {
        return this.stop;
    }

    public void setStop(Long stop) {
        this.stop = stop;
    }

    public String getProgram() {
        return this.program;
    }

    public void setProgram(String program) {
        this.program = program;
    }
}
