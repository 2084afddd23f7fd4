package com.dravonia.print.utils;

/**
 * <p>
 * Defines constants used within the Toll Printing Applet.
 * </p>
 * 
 */
public interface Constants {

    /* Version */
    public static final float VERSION = 1.1F;
    /**
     * getAppletInfo returns this text as is. The "v1.1" here is typed separately from VERSION,
     * which getVersion turns into "1.1" through String.valueOf, so updating one leaves the other
     * unchanged.
     */
    public static final String COPYRIGHT = "Toll Printing Applet v1.1, (c)Copyright. All rights reserved.";

    /* Print Formats */
    public static final String LABEL_ILFT = "ILFTLabel";
    public static final String LABEL_POD2 = "Pod2Label";
    public static final String LABEL_2D = "2DLabel";

    /* Printer Formats */
    public static final String PRINTER_ADVBLASTER = "AdvBlaster";
    /**
     * RendererFactoryBuilder stores and finds factories by exact, case-sensitive HashMap keys, so
     * "Datamax" and "datamax" would be two different printer types.
     */
    public static final String PRINTER_DATAMAX = "Datamax";
    public static final String PRINTER_DATAMAXALT = "DatamaxAlt";
    public static final String PRINTER_ZEBRAZPL2 = "ZebraZPL2";
    public static final String PRINTER_INTERMEC = "Intermec";

    /* Barcode Formats */
    public static final String STANDARD_GS1 = "GS1";

    /* File Details */
    public static final int FILETYPE_PRINTJOB = 1;
    public static final int FILEVERSION_MAXIMUM = 1;
    /**
     * Equal to FILEVERSION_MAXIMUM, so the inclusive range the two values span holds only version
     * 1.
     */
    public static final int FILEVERSION_MINIMUM = 1;

    /* Job Types */
    public static final int JOBTYPE_CONNOTES = 1;
    /**
     * The job type codes 1, 2 and 3 are distinct, so a new job type needs a number not yet used
     * here.
     */
    public static final int JOBTYPE_LABELS = 2;
    public static final int JOBTYPE_MANIFESTS = 3;

    /* Connote Lengths */
    public static final int LENGTH_GS1CONNOTE = 19;

    /* Parameter Names */
    public static final String PARAM_PRINTER_LIST = "printerList";

    /* Element Names */
    public static final String ELEMENT_DEFINITION = "definition";
    public static final String ELEMENT_HEADER = "header";
    public static final String ELEMENT_ROOT = "toll";
    public static final String ELEMENT_FILETYPEID = "filetypeid";
    public static final String ELEMENT_FILEVERSION = "fileversion";
    public static final String ELEMENT_METADATA = "metadata";
    public static final String ELEMENT_PRINTJOB = "printjob";

    /* MetaData Elements */
    public static final String ELEMENT_MDBARCODERATIO = "barcoderatio";
    public static final String ELEMENT_MDOFFSETX = "offsetx";
    public static final String ELEMENT_MDOFFSETY = "offsety";
    public static final String ELEMENT_MDSCALING = "scaling";
    public static final String ELEMENT_MDPRINTER = "printer";
    public static final String ELEMENT_MDPRINTERTYPE = "printertype";
    public static final String ELEMENT_MDSECONDLABELCOPIES = "secondlabelcopies";
    public static final String ELEMENT_MDFORMAT = "format";
    public static final String ELEMENT_MDCURRENTPRINTJOBCOPY = "currentprintjobcopy";

    /* PrintJob Elements */
    public static final String ELEMENT_PJCONNOTE = "connote";
    public static final String ELEMENT_PJCOPIES = "copies";
    public static final String ELEMENT_PJJOBDESCRIPTION = "jobdescription";
    public static final String ELEMENT_PJJOBTYPE = "jobtype";

    /* Connote Header Elements */
    public static final String ELEMENT_CNCARRIERID = "carrierid";
    public static final String ELEMENT_CNCONNOTEBARCODE = "connotebarcode";
    public static final String ELEMENT_CNCONNOTEBARCODESTANDARD = "connotebarcodestandard";
    public static final String ELEMENT_CNCONNOTEID = "connoteid";
    public static final String ELEMENT_CNCONNOTEIDSTANDARD = "connoteidstandard";
    public static final String ELEMENT_CNCONNOTEREFERENCE = "connotereference";
    public static final String ELEMENT_CNDANGEROUS = "dangerous";
    public static final String ELEMENT_CNDISPATCHDATE = "dispatchdate";
    public static final String ELEMENT_CNLINE = "line";
    public static final String ELEMENT_CNOTHERREFS = "otherrefs";
    public static final String ELEMENT_CNPONS = "pons";
    public static final String ELEMENT_CNRECEIVERADDRESSDESCRIPTION = "receiveraddressdescription";
    public static final String ELEMENT_CNRECEIVERADDRESSLINE1 = "receiveraddressline1";
    public static final String ELEMENT_CNRECEIVERADDRESSLINE2 = "receiveraddressline2";
    public static final String ELEMENT_CNRECEIVERADDRESSPOSTCODE = "receiveraddresspostcode";
    public static final String ELEMENT_CNRECEIVERADDRESSSTATE = "receiveraddressstate";
    public static final String ELEMENT_CNRECEIVERADDRESSSUBURB = "receiveraddresssuburb";
    public static final String ELEMENT_CNSENDERADDRESSLINE1 = "senderaddressline1";
    public static final String ELEMENT_CNSENDERADDRESSLINE2 = "senderaddressline2";
    public static final String ELEMENT_CNSENDERADDRESSPOSTCODE = "senderaddresspostcode";
    public static final String ELEMENT_CNSENDERADDRESSSTATE = "senderaddressstate";
    public static final String ELEMENT_CNSENDERADDRESSSUBURB = "senderaddresssuburb";
    public static final String ELEMENT_CNSENDERNAME = "sendername";
    public static final String ELEMENT_CNSERVICEALIAS = "servicealias";
    public static final String ELEMENT_CNSPECIALINSTRUCTIONS = "specialinstructions";
    public static final String ELEMENT_CNTODEPOT = "todepot";
    /**
     * The value is "receivercontactname", without the "address" that the constant's name carries,
     * so code keyed on the string must use the value, not a form built from the name.
     */
    public static final String ELEMENT_CNRECEIVERADDRESSCONTACTNAME = "receivercontactname";
    public static final String ELEMENT_CNRECEIVERADDRESSPHONE = "receiveraddressphone";
    public static final String ELEMENT_CNRECEIVERADDRESSMOBILE = "receiveraddressmobile";
    public static final String ELEMENT_CNSENDERADDRESSPHONE = "senderaddressphone";
    public static final String ELEMENT_CNSENDERADDRESSMOBILE = "senderaddressmobile";
    public static final String ELEMENT_CNTOTALITEMS = "totalitems";
    public static final String ELEMENT_CNTOTALWEIGHT = "totalweight";
    /**
     * The value is "totalcubic" although the constant is named for volume; the string, not the
     * name, is what has to match.
     */
    public static final String ELEMENT_CNTOTALVOLUME = "totalcubic";
    public static final String ELEMENT_CNATTENTIONSERVICE = "attentionservice";
    /**
     * Unlike the all-lowercase values around them, this value and the three below are camelCase,
     * so an exact-match lookup must use this casing.
     */
    public static final String ELEMENT_CN_ATL = "authorityToLeaveFlag";
    public static final String ELEMENT_CN_SECURITY = "securityFlag";
    public static final String ELEMENT_CNPRINTLOCALLABEL = "printLocalLabel";
    public static final String ELEMENT_CNPRINTFASHIONLABEL = "printFashionLabel";

    /* Connote Line Elements */
    public static final String ELEMENT_CLITEM = "item";
    public static final String ELEMENT_CLLINEDESCRIPTION = "linedescription";
    public static final String ELEMENT_CLLINEREFERENCE1 = "linereference1";
    public static final String ELEMENT_CLLINEREFERENCE2 = "linereference2";
    public static final String ELEMENT_CLLINETOTALWEIGHT = "linetotalweight";
    public static final String ELEMENT_CLLINETOTALCUBIC = "linetotalcubic";

    /* Connote Item Elements */
    public static final String ELEMENT_CIITEMBARCODE = "itembarcode";
    /**
     * Mixed case like the flags above: "item2DCodeContent" differs from "item2dcodecontent" under
     * exact string comparison.
     */
    public static final String ELEMENT_CIITEM2DCODECONTENT = "item2DCodeContent";
    public static final String ELEMENT_CIITEMWEIGHT = "lineitemweight";
    public static final String ELEMENT_CIITEMBARCODESTANDARD = "itembarcodestandard";
    public static final String ELEMENT_CIITEMNUMBER = "itemnumber";
    public static final String ELEMENT_CIITEMPREVIOUSBARCODE = "itempreviousbarcode";
    public static final String ELEMENT_CIITEMTOTAL = "itemtotal";
    public static final String ELEMENT_CIITEMBARCODETYPE = "itembarcodetype";

    /* Standard Error Messages */
    public static final String ERR_INVALIDBARCODESTANDARD = "Invalid barcode standard.";
    public static final String ERR_INVALIDELEMENTSTANDARD = "Invalid element standard.";
    public static final String ERR_INVALIDELEMENTBADSTANDARD = "Element does not conform to required standard.";
    public static final String ERR_INVALIDFILETYPE = "Invalid File Type.";
    public static final String ERR_INVALIDFILEVERSION = "Invalid File Version.";
    /**
     * Ends in ": " because printFromRawData appends the requested name. For example, if "Zebra1"
     * matches no looked-up service, even ignoring case, the message is "Invalid printer: Zebra1".
     * An empty name never reaches this, since it opens the print dialog instead.
     */
    public static final String ERR_INVALIDPRINTER = "Invalid printer: ";
    public static final String ERR_INVALIDPRINTJOBTYPE = "Invalid Printjob Type.";
    /**
     * testURL throws this when the URL opens and reads without error but nothing is collected.
     * Lines are appended without their line breaks, so a response made only of blank lines also
     * gives length zero and ends here.
     */
    public static final String ERR_NODATA = "Data required.";
    public static final String ERR_NODOCUMENT = "Document required.";
    public static final String ERR_NOFORMAT = "Format required.";
    public static final String ERR_NOPRINTER = "Printer required.";
    public static final String ERR_NOPRINTERTYPE = "Printer Type required.";
    /**
     * RendererFactoryBuilder uses this in two places. It is the IllegalArgumentException message
     * when a null factory is registered, and the RuntimeException message when no factory exists
     * for the requested type, including when nothing has been registered yet.
     */
    public static final String ERR_NORENDERERFACTORY = "Renderer Factory required.";
    /**
     * Ends in ": " in the same way as ERR_INVALIDPRINTER, so a detail can be appended directly.
     */
    public static final String ERR_NOTYETIMPLEMENTED = "Not Yet Implemented: ";
    /**
     * Thrown when the lookup finds no print services (getPrinterNames, isPrinterAvailable, and
     * getPrinterList on an empty array) and when printFromRawData gets a null lookup result. It is
     * also thrown when the user closes the print dialog without choosing a printer. Callers
     * therefore see the same text for a system with no printers and for a cancelled dialog.
     */
    public static final String ERR_PRINTINGCANCELLED = "Printing Cancelled.";

}
