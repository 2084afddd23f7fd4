import com.dravonia.print.core.TollPrintApplet;

/**
 * Plays the part of the web page whose script drives TollPrintApplet, now that browsers have no Java
 * plug-in: java -cp 002_print/target/002_print-1.0.0.jar 002_print/example/AppletPage.java PRINTER URL DATA
 * An empty PRINTER opens the print dialog for the user to choose.
 */
public class AppletPage {

    public static void main(String[] args) {
        TollPrintApplet applet = new TollPrintApplet();
        applet.init();
        System.out.println("getVersion: " + applet.getVersion());
        System.out.println("getAppletInfo: " + applet.getAppletInfo());
        System.out.println("getJavaVersion: " + applet.getJavaVersion());
        System.out.println("getJavaVendor: " + applet.getJavaVendor());
        System.out.println("getPrinterList: " + applet.getPrinterList());
        System.out.println("isPrinterAvailable(" + args[0] + "): " + applet.isPrinterAvailable(args[0]));
        try {
            applet.testURL(args[1]);
            System.out.println("testURL(" + args[1] + "): readable");
        } catch (RuntimeException e) {
            System.out.println("testURL(" + args[1] + ") failed: " + e.getMessage());
        }
        try {
            applet.printFromRawData(args[2], args[0]);
            System.out.println("printFromRawData: sent to " + args[0]);
        } catch (RuntimeException e) {
            System.out.println("printFromRawData failed: " + e.getMessage());
        }
        System.exit(0);
    }
}
