/*
 * Drives the debug log end to end. After init, a logged line lands in a file under the cache
 * directory's DebugLogs folder. That file is posted to a loopback HTTP server, and the server's
 * reply decides whether it is kept or deleted. The test switches the reply from a refusal to an
 * acceptance between two upload calls and checks the file count after each.
 */
package cn.torvorio.library_utils.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {
    @Test
    public void logsGoToACacheFileAndAreUploadedThenRemoved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // init runs before the first info call, the order this test relies on for the line to be
        // written to a file.
        DebugLog.init(app, true);
        DebugLog.info("第一条");
        List<String> files = DebugLog.listLogFiles(app);
        assertEquals(1, files.size());
        assertTrue(files.get(0).startsWith(new File(app.getCacheDir(), "DebugLogs").getPath()));
        assertTrue(new String(Files.readAllBytes(Paths.get(files.get(0))), UTF_8)
                .contains("utils.DebugLogTest.logsGoToACacheFileAndAreUploadedThenRemoved(Line:31) LOG_I 第一条"));

        StringBuilder received = new StringBuilder();
        // A one-element array lets the handler lambda read a reply that the test changes later;
        // busy is the refusing answer.
        String[] answer = {"busy"};
        // Port 0 asks for any free port on the loopback address; the real port is read back when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/logs", exchange -> {
            // The request body is kept so the test can check afterwards that the logged text was
            // actually sent.
            received.append(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] bytes = answer[0].getBytes(UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logs";
            // A refused file stays, and the upload ends after its one pass.
            Thread refused = new Thread(() -> DebugLog.INSTANCE.uploadLogsInThread(app, url));
            // A daemon thread cannot keep the JVM alive if the upload hangs, and the 20 s join
            // bounds the wait before asserting that the thread finished.
            refused.setDaemon(true);
            refused.start();
            refused.join(20_000);
            assertFalse(refused.isAlive());
            // After the refused reply the file is still there, ready for the next upload.
            assertEquals(1, DebugLog.listLogFiles(app).size());
            answer[0] = "got it";
            // This call runs on the test thread and returns only after the accepted upload.
            DebugLog.INSTANCE.uploadLogsInThread(app, url);
        } finally {
            server.stop(0);
        }
        assertTrue(received.toString().contains("第一条"));
        // An accepted upload deletes the file, so no log files remain.
        assertTrue(DebugLog.listLogFiles(app).isEmpty());
    }
}
