/*
 * Plain mutable holder filled field by field by EpgXmlHandler; a channel leaves channel, start,
 * stop and program null, and a programme leaves id and name null.
 */
package app.epg;

/**
 * One entry of an XMLTV feed: a channel (id, name) or a programme (channel, start, stop, program).
 * start and stop are epoch milliseconds.
 */
public final class EpgXmlItem {
    public String id;
    public String name;
    public String channel;
    public Long start;
    public Long stop;
    public String program;
}
