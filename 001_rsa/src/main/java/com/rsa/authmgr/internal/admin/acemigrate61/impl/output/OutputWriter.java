package com.rsa.authmgr.internal.admin.acemigrate61.impl.output;

import com.rsa.authmgr.internal.admin.acemigrate61.utils.TextUtils;
import com.rsa.ims.logging.trace.TraceLog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Report output that produces its report as SAX events through a
 * {@link SaxEventWriter}: the text it writes and the markers that set a part
 * of a text apart.
 */
public abstract class OutputWriter extends ReportOutput
{
    static final TraceLog logger = TraceLog.getTraceLogger(OutputWriter.class);

    static final Attributes EMPTY_ATTRIBUTES = new AttributesImpl();

    /* start/end of text set apart; control characters, so escape() keeps data from holding them */
    String startMarker = null;
    String endMarker = null;

    void initMarkers()
    {
        startMarker = "\u0002";
        endMarker = "\u0003";
    }

    /**
     * Text as it can stand in the XML report: without control characters.
     */
    String escape(String text)
    {
        return TextUtils.stripControlChars(text);
    }
}
