package com.dravonia.print.core;

import com.dravonia.print.utils.Constants;
import com.dravonia.print.utils.VBUtils;

import java.applet.Applet;

@SuppressWarnings("serial")
public class TollPrintApplet extends Applet {

    private static final long serialVersionUID = 1L;

    /* Print Logic instance */
    private TollPrintLogic printLogic = new TollPrintLogic();

    /**
     * 
     * Initialises Applet
     * 
     */
    public void init() {
    }

    /**
     * 
     * Returns Applet Info
     * 
     * @return String
     */
    public String getAppletInfo() {
        return Constants.COPYRIGHT;
    }

    /**
     * 
     * Returns allowed parameters
     * 
     * @return String[][]
     */
    public String[][] getParameterInfo() {
        String[][] pinfo = { { Constants.PARAM_PRINTER_LIST, "Comma separated list", "List of supported printer types" }

        };
        return pinfo;
    }

    /**
     * 
     * Returns Applet Version
     * 
     * @return String
     */
    public String getVersion() {
        return String.valueOf(Constants.VERSION);
    }

    /**
     * 
     * Returns Java Version
     * 
     * @return String
     */
    public String getJavaVersion() {
        return System.getProperty("java.version");
    }

    /**
     * 
     * Returns Java Vendor
     * 
     * @return String
     */
    public String getJavaVendor() {
        return System.getProperty("java.vendor");
    }

    /**
     * <p>
     * Determines the set of print services currently available.
     * 
     * @return comma separated list of valid print services
     */
    public String getPrinterList() {

        // Get a list of supported printer names.
        String[] printerNames = printLogic.getPrinterNames();
        if (printerNames == null || printerNames.length == 0) {
            throw new RuntimeException(Constants.ERR_PRINTINGCANCELLED);
        }

        // Parse printer names.
        StringBuilder psList = new StringBuilder();
        for (String currentPrinter : printerNames) {
            psList = VBUtils.tokStr(psList, currentPrinter, ",");
        }

        return psList.toString();
    }

    /**
     * 
     * <p>
     * Determine if the specified printer is available (the printer exists and
     * a print job can be created for it) or not.</p>
     * 
     * @param printerName
     * @return boolean Returns true if print service is currently available,
     *         false otherwise.
     */
    public boolean isPrinterAvailable(String printerName) {

        return printLogic.isPrinterAvailable(printerName);
    }

    /**
     * 
     * Tests whether a URL can be contacted
     * 
     * @param url
     *            URL to read
     */
    public void testURL(String url) {
        printLogic.testURL(url);
    }

    /**
     * 
     * print a raw data string.
     * 
     * @param stringData
     *            String
     * @param printerName
     *            String
     */
    public void printFromRawData(String stringData, String printerName) {
        printLogic.printFromRawData(stringData, printerName);
    }

}
