package com.dravonia.print;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The output of the stand-in CUPS queues of stubs/cups/setup.sh: each job's bytes land in
 * /var/spool/capture/QUEUE/job-ID.
 */
public class StandInPrinters {

    public static List<File> jobs(String queue) {
        File[] files = new File("/var/spool/capture/" + queue).listFiles((dir, name) -> !name.endsWith(".tmp"));
        return files == null ? Arrays.<File>asList() : Arrays.asList(files);
    }

    /** Waits for a new job file in the queue's folder and answers its bytes. */
    public static byte[] awaitNewJob(String queue, int before) throws Exception {
        for (int i = 0; i < 300; i++) {
            List<File> files = jobs(queue);
            if (files.size() > before) {
                File newest = files.get(0);
                for (File file : files) {
                    if (Integer.parseInt(file.getName().substring(4)) > Integer.parseInt(newest.getName().substring(4))) {
                        newest = file;
                    }
                }
                return Files.readAllBytes(newest.toPath());
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No job reached " + queue);
    }
}
