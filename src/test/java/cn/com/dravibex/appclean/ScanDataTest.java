/*
 * Checks how WeixinData.startScan treats listeners. While a scan is queued or running, a new
 * listener hears onScanBegin at once and onScanEnd when the scan finishes. After the scan has
 * ended, a new listener hears both straight away. The app's executor is replaced by a
 * single-thread executor blocked on a latch, so the scan cannot run until the test releases it.
 */
package cn.com.dravibex.appclean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.com.dravibex.appclean.data.WeixinData;
import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileScanner;

import static org.junit.Assert.*;

/** AbstractScanData's listeners, driven through WeixinData: join a running scan, or hear the end at once. */
public class ScanDataTest extends AppTestBase {
    /**
     * Records only begin and end, tagged with the listener's name; the path and file callbacks are
     * ignored.
     */
    private static FileScanner.ScannerListener listener(String name, List<String> heard) {
        return new FileScanner.ScannerListener() {
            public void onScanBegin() { heard.add(name + " begin"); }
            public void onScanning(String path, int count) { }
            public void onScanningFiles(FileInfo info, int count) { }
            public void onScanEnd() { heard.add(name + " end"); }
        };
    }

    @Test
    public void listenersJoiningTheRunningScanHearItsEndOnceAndLateOnesAtOnce() throws Exception {
        // The scan waits behind a held task, so the listeners below join it while it runs.
        CountDownLatch hold = new CountDownLatch(1);
        // With one thread, the scan task queues behind the latch-holding task and stays pending
        // until countDown.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ((MyApplication) app).executor = worker;
        // Synchronized because the scan thread appends onScanEnd while the test thread reads the
        // list.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        WeixinData data = WeixinData.getInstance();
        // Two calls without a listener start the scan and then hit the running case; neither adds
        // anything to heard.
        data.startScan(null);
        data.startScan(null);
        data.startScan(listener("joined", heard));
        // The joining listener hears begin synchronously inside startScan, before the held task
        // lets the scan run.
        assertEquals(Arrays.asList("joined begin"), heard);

        hold.countDown();
        await("the scan ends", () -> heard.size() > 1);
        data.startScan(listener("late", heard));
        assertEquals(Arrays.asList("joined begin", "joined end", "late begin", "late end"), heard);
        worker.shutdown();
    }
}
