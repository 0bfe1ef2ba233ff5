/*
 * Robolectric tests for three separate pieces, each built on the shared application context: a
 * Retrofit converter factory for scalar bodies, checked against a local echo server; a helper that
 * gives and creates a nested image folder; and a lifecycle service together with an activity
 * result contract. The echo test owns a loopback server for its whole run and stops it in finally,
 * so a failed assertion never leaves it running.
 */
package converters;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.StoragePaths;
import cn.torvorio.library_utils.service.MyLifecycleService;
import contract.ActivityResultContract;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class ConvertersAndServicesTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * All three calls post to the one echo path, which returns the request bytes unchanged, so
     * each call is a round trip through the converter's writer and then its reader.
     */
    interface EchoApi {
        @POST("echo") Call<Integer> number(@Body Integer n);
        @POST("echo") Call<Boolean> flag(@Body String text);
        @POST("echo") Call<Character> letter(@Body Character c);
    }

    @Test
    public void scalarBodiesGoOutAsTextAndComeBackTyped() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // base URL; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            EchoApi api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(PrimitiveConverterFactory.create()).build().create(EchoApi.class);
            assertEquals(Integer.valueOf(42), api.number(42).execute().body());
            // A String goes out and a Boolean comes back, so the echoed text TRUE must be read as
            // true.
            assertEquals(true, api.flag("TRUE").execute().body());
            assertEquals(Character.valueOf('中'), api.letter('中').execute().body());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storagePathsNestTheAdminAndUserFolders() {
        // The expected suffix fixes the order a1, then u2, then image, with a closing separator,
        // and isDirectory shows that the call also creates the folder.
        String dir = StoragePaths.getImageSubDir(app, "a1", "u2");
        assertTrue(dir.endsWith(File.separator + "a1" + File.separator + "u2" + File.separator + "image" + File.separator));
        assertTrue(new File(dir).isDirectory());
    }

    public static class RecordingService extends MyLifecycleService {
        final List<String> calls = new ArrayList<>();

        @Override
        public void initialize() {
            calls.add("initialize");
        }

        @Override
        public void release() {
            calls.add("release");
        }
    }

    @Test
    public void lifecycleServiceRunsItsHooksAndContractsDefaultToLaunching() {
        ServiceController<RecordingService> controller = Robolectric.buildService(RecordingService.class).create().destroy();
        // Running the main looper's queued work means a hook that reaches the service through a
        // posted task is counted before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initialize", "release"), controller.get().calls);
        assertEquals(Lifecycle.State.DESTROYED, controller.get().getLifecycle().getCurrentState());
        ActivityResultContract<String, String> contract = new ActivityResultContract<String, String>() {
            @Override
            public Intent createIntent(Context context, String input) {
                return new Intent(input);
            }

            @Override
            public String parseResult(int resultCode, Intent intent) {
                return intent.getAction();
            }
        };
        // Only createIntent and parseResult are overridden, so getSynchronousResult is the base
        // method, and the test expects it to give null, meaning the input must be launched.
        assertNull(contract.getSynchronousResult(app, "pick"));
    }
}
