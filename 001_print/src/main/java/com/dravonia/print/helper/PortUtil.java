/*
 * Picks a free local port for the printing service from a fixed list of candidates. Each candidate
 * is probed by binding a ServerSocket to it and closing it at once. Ports handed out are
 * remembered in the static usedPorts list. Later calls in the same JVM skip those ports, even if
 * they have become free again.
 */
package com.dravonia.print.helper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class PortUtil {
	
    public static final int MIN_PORT = 59353;
    public static final int MAX_PORT = 59753;
    public static final int PORT_INCREMENT = 10;
    public static final int INVALID_SERVER_PORT = -1;
    public static List usedPorts = new ArrayList();
    public static int getFreeListeningPort()
    {
    	int[] availablePorts = getThermalPrintingServicePorts();
        for (int currentPort : availablePorts) {
        	if(usedPorts.contains(currentPort)){
        		continue;
        	}
            try
            {
                // Probe the port by binding to it briefly.
                ServerSocket serverSocket = new ServerSocket(currentPort);
                serverSocket.close();
                usedPorts.add(currentPort);
                return currentPort;
            } catch (Exception e)
            {
                // Port is not available; try the next one.
            }
        }
        // Returned when every candidate was either already handed out or failed to bind.
        return PortUtil.INVALID_SERVER_PORT;
    }

   // Candidate ports, starting at MIN_PORT in steps of PORT_INCREMENT.
    private static int[] getThermalPrintingServicePorts()
    {
        // Forty ports from 59353 in steps of 10 gives 59353, 59363 and so on, up to 59353 + 39 ×
        // 10 = 59743.
        int noOfPorts = 40;	
        int[] serverPorts = new int[noOfPorts];
        serverPorts[0] = PortUtil.MIN_PORT;
        for (int i = 1; i < noOfPorts; i++)
        {
            serverPorts[i] = serverPorts[i - 1] + PortUtil.PORT_INCREMENT;
        }
        return serverPorts;
    }

}
