package com.dravonia.print.core;

import com.dravonia.print.doc.RawDoc;
import com.dravonia.print.utils.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;

public class TollPrintLogic {

    /**
     * 
     * List all available print services
     * 
     * @return String[] Array of printer Names
     */
    public String[] getPrinterNames() {

        PrintService[] psa = privLookupPrintServices();
        if (psa.length == 0) {
            throw new RuntimeException(Constants.ERR_PRINTINGCANCELLED);
        }

        String[] printerNames = new String[psa.length];
        for (int i = 0; i < psa.length; i++) {
            printerNames[i] = psa[i].getName();
        }
        return printerNames;
    }

    /**
     * Determine if the specified printer is valid (the printer exists and a
     * print job can be created for it.)
     * 
     * @param printerName
     *            String of print service
     * @return boolean Returns true if print service is currently available,
     *         false otherwise.
     */
    public boolean isPrinterAvailable(String printerName) {

        // Get a list of supported printer names.
        PrintService[] psa = privLookupPrintServices();

        // Check if printer is available.
        if (psa.length == 0) {
            throw new RuntimeException(Constants.ERR_PRINTINGCANCELLED);
        } else {

            for (PrintService ps : psa) {

                // Printer found, but is it supported?
                if (ps.getName().equalsIgnoreCase(printerName)) {
                    return (privCreatePrintJob(ps) != null);
                }
            }
        }

        return false;

    }

    /**
     * 
     * Tests whether a URL can be contacted
     * 
     * @param url
     *            URL to read
     */
    public void testURL(String url) {
        StringBuilder data = new StringBuilder();
        try {

            // Get URL
            URL dataURL = new URL(url);

            // Retrieve web data
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    dataURL.openStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    data.append(inputLine);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        if (data.length() == 0) {
            throw new RuntimeException(Constants.ERR_NODATA);
        }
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

        // Get a list of supported printer names.
        PrintService[] psa = privLookupPrintServices();

        // Validate array.
        if (psa == null) {
            throw new RuntimeException(Constants.ERR_PRINTINGCANCELLED);
        }

        // Initialise variables.
        PrintService ps = null;
        PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();

        if (printerName.length() != 0) {

            // Printer Name is specified, check if in list.
            for (PrintService ps2 : psa) {
                if (ps2.getName().equalsIgnoreCase(printerName)) {
                    ps = ps2;
                    break;
                }
            }

        } else {

            // Create Printing Flavour
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

            printAttributes = getPrintAttributes();

            // Display Dialog to user.
            ps = ServiceUI.printDialog(null, 50, 50, psa, null, flavor,
                    printAttributes);

            // Ensure User Selected Printer.
            if (ps == null) {
                throw new RuntimeException(Constants.ERR_PRINTINGCANCELLED);
            }
        }

        if (ps == null) {
            throw new RuntimeException(Constants.ERR_INVALIDPRINTER
                    + printerName);
        }

        // Create Printing Job
        DocPrintJob pj = privCreatePrintJob(ps);

        try {

            // Print data
            Doc d = new RawDoc(stringData);
            pj.print(d, printAttributes);

        } catch (PrintException e) {

            throw new RuntimeException(e.toString());
        }

    }

    /**
     * Default print attributes.
     * 
     * @return Print Request Attributes
     */
    private PrintRequestAttributeSet getPrintAttributes() {
        PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();

        MediaPrintableArea mediaPrintableArea = new MediaPrintableArea(1, // X
                1, // Y
                1295, // Width
                1967, // Height
                MediaPrintableArea.MM); // Units

        printAttributes.add(mediaPrintableArea);

        return printAttributes;
    }

    /**
     * Create Print Job.
     * 
     * @param ps
     *            Print Service to use.
     * @return Document Printing Job
     */
    private DocPrintJob privCreatePrintJob(final PrintService ps) {

        // re-type and privilege the result
        DocPrintJob result = (DocPrintJob) AccessController
                .doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        return ps.createPrintJob();
                    }
                });

        return result;
    }

    /**
     * Retrieve Print Services.
     * 
     * @return List of Print Services
     */
    private PrintService[] privLookupPrintServices() {

        // do the lookup with privilege
        PrintService[] result = (PrintService[]) AccessController
                .doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        return PrintServiceLookup.lookupPrintServices(null,
                                null);
                    }
                });

        return result;
    }

}
