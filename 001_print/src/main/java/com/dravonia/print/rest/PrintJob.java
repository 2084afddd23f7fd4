/*
 * Request body for the raw-label print endpoint, carrying the print payload and its metadata as
 * two strings that JSON binding fills through the setters.
 */
package com.dravonia.print.rest;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PrintJob {
    private String printJobData;
    private String printJobMetadata;

    public String getPrintJobData() {
        return printJobData;
    }

    public void setPrintJobData(String printJobData) {
        this.printJobData = printJobData;
    }

    public String getPrintJobMetadata() {
        return printJobMetadata;
    }

    public void setPrintJobMetadata(String printJobMetadata) {
        this.printJobMetadata = printJobMetadata;
    }
}
