/*
 * SAX handler that turns an XMLTV document into a flat list of EpgXmlItem objects in document
 * order. startElement opens a new current item for each channel or programme, characters collects
 * text, and endElement copies that text into the current item for display-name and title. items is
 * never cleared, so parsing twice with one instance appends to the earlier results.
 */
package app.epg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XMLTV feed into items: each channel gives its id and display name, each programme its
 * channel id, start, stop and title. Times look like "20240101120000 +0800".
 */
public final class EpgXmlHandler extends DefaultHandler {
    public final List<EpgXmlItem> items = new ArrayList<>();
    public final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z");
    public final StringBuilder text = new StringBuilder();
    public EpgXmlItem item;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Cleared at every start tag so that endElement sees only the text of the element now
        // closing, not text left over from its siblings.
        text.setLength(0);
        if (qName.equals("channel")) {
            item = new EpgXmlItem();
            item.id = attributes.getValue("id");
            items.add(item);
        } else if (qName.equals("programme")) {
            item = new EpgXmlItem();
            item.channel = attributes.getValue("channel");
            try {
                item.start = format.parse(attributes.getValue("start")).getTime();
                item.stop = format.parse(attributes.getValue("stop")).getTime();
            } catch (ParseException e) {
                // A start or stop value that does not match the pattern aborts the whole parse
                // instead of skipping one programme.
                throw new SAXException(e);
            }
            items.add(item);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("display-name")) {
            // A channel with several display-name elements keeps the last one.
            item.name = text.toString().trim();
        } else if (qName.equals("title")) {
            item.program = text.toString().trim();
        }
    }
}
