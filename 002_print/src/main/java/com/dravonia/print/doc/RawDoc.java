package com.dravonia.print.doc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.attribute.DocAttributeSet;

/**
 * <p>
 * Produces raw printing data from a string written by the calling application.
 * </p>
 * 
 */
public class RawDoc implements Doc {

    private String rawData = null;

    public RawDoc(String data) {
        rawData = data;
    }

    /**
     * We do not specify document attributes.
     * 
     * @return No attributes
     */
    @Override
    public DocAttributeSet getAttributes() {
        return null;
    }

    /**
     * We specify this is a stream-based document.
     * 
     * @return DocFlavor that describes our document type.
     */
    @Override
    public DocFlavor getDocFlavor() {

        return DocFlavor.INPUT_STREAM.AUTOSENSE;

    }

    /**
     * Returns the raw data as a UTF-8 byte array.
     * 
     * @return Raw Data
     */
    @Override
    public Object getPrintData() throws IOException {
        return rawData.getBytes("UTF-8");

    }

    /**
     * Returns a reader for the text data.
     * 
     * @return reader
     */
    @Override
    public Reader getReaderForText() throws IOException {
        return new StringReader(rawData);
    }

    /**
     * Returns a byte stream for the data.
     * 
     * @return byte stream
     */
    @Override
    public InputStream getStreamForBytes() throws IOException {
        return new ByteArrayInputStream(rawData.getBytes("UTF-8"));
    }

    /**
     * @return the rawData
     */
    public String getRawData() {
        return rawData;
    }

}
