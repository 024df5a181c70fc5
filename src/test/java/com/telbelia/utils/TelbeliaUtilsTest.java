/*
 * Tests the ImageUtils helpers against hand-built OkHttp responses, with no network involved:
 * scaled decoding and its error result, saving a body to a file, content-type guessing, progress
 * callbacks posted to the main looper, and the error holders. It also checks that ResponseCloser
 * closes a body only for some result types and that ApiClientProvider hands out a single client.
 * Both response helpers wrap the given body in a 200 OK reply to a fixed loopback request.
 */
package com.telbelia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.telbelia.common.ResponseWrapper;
import com.telbelia.common.ResultType;
import com.telbelia.common.ResultValue;
import com.telbelia.error.ResultHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class TelbeliaUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Response response(ResponseBody body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(body).build();
    }

    private static Response response(byte[] bytes) {
        // Every byte body is labelled image/png, the text body below included, so decoding has
        // only the bytes to go on.
        return response(ResponseBody.create(MediaType.get("image/png"), bytes));
    }

    @Test
    public void decodesScaledBitmapOrReportsParseError() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 PNG gives the aspect ratio used below.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ResultValue<Bitmap> scaled = ImageUtils.decodeScaledWithOptions(response(png.toByteArray()), 10, 10,
                Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE);
        // CENTER_INSIDE into 10 by 10 keeps the ratio: the scale is min(10/40, 10/20) = 0.25, so
        // the result is 10 by 5.
        assertEquals(10, scaled.getResult().getWidth());
        assertEquals(5, scaled.getResult().getHeight());

        // as on a device, bytes that are not an image decode to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Response text = response("not an image".getBytes());
        ResultHolder error = ImageUtils.decodeScaledWithOptions(text, 10, 10,
                Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE).getError();
        assertEquals("parseError", error.getMessage());
        assertEquals(0, error.getCode());
        // The error keeps the very response it failed on, not a copy.
        assertSame(text, error.getResponse());

        // Target 100 by 100 from 800 by 600 gives 4 and from 300 by 300 gives 2; a source no
        // bigger than the target gives 1.
        assertEquals(4, ImageUtils.calculateSampleSize(800, 600, 100, 100));
        assertEquals(2, ImageUtils.calculateSampleSize(300, 300, 100, 100));
        assertEquals(1, ImageUtils.calculateSampleSize(100, 100, 200, 200));
    }

    @Test
    public void savesResponseToNewDirectoryAndGuessesContentType() throws Exception {
        byte[] bytes = new byte[5000];
        // Every other byte is zero, so a nonzero last byte makes a truncated copy fail the
        // comparison.
        bytes[4999] = 7;
        // Neither a nor b exists yet; saving must create both.
        File dir = new File(tmp.getRoot(), "a/b");
        ImageUtils.saveResponseToFile(response(bytes), dir.getPath(), "f.bin");
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "f.bin").toPath()));

        assertEquals("image/png", ImageUtils.guessContentType("x.png"));
        // An unknown extension falls back to application/octet-stream.
        assertEquals("application/octet-stream", ImageUtils.guessContentType("x.unknownext"));
    }

    @Test
    public void progressIsDeliveredOnTheMainThread() {
        List<Thread> calls = new ArrayList<>();
        // The values 1, 2 and 3 sum to 6, which shows all three arrive in the callback.
        ImageUtils.notifyProgress((received, total, expected, finished) -> {
            assertEquals(6, received + total + expected);
            assertTrue(finished);
            calls.add(Thread.currentThread());
        }, 1, 2, 3, true);
        // The callback is posted, not run at once, so nothing has been recorded until the main
        // looper is idled.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), calls.get(0));
    }

    @Test
    public void errorHoldersClosingAndClient() throws Exception {
        ResultHolder connection = ImageUtils.setConnectionError(new ResultHolder(null));
        assertEquals("connectionError", connection.getMessage());
        assertEquals(0, connection.getCode());

        // With a STRING wrapper the body is read as text; the code given, 500, is stored as it is.
        ResultHolder server = ImageUtils.applyServerError(new ResultHolder(response("oops".getBytes())),
                new ResponseWrapper(ResultType.STRING), 500);
        assertEquals("oops", server.getBody());
        assertEquals(500, server.getCode());
        assertEquals("responseFromServerError", server.getMessage());

        // A body of unknown length (-1) over a one-byte stream, so that whether it is open can be
        // checked directly.
        Response kept = response(ResponseBody.create(null, -1,
                Okio.buffer(Okio.source(new ByteArrayInputStream(new byte[1])))));
        ResponseCloser.closeQuietly(kept, new ResponseWrapper(ResultType.OK_HTTP_RESPONSE));
        // For OK_HTTP_RESPONSE the body is left open; the same call with STRING closes it.
        assertTrue(kept.body().source().isOpen());
        ResponseCloser.closeQuietly(kept, new ResponseWrapper(ResultType.STRING));
        assertFalse(kept.body().source().isOpen());

        assertNotNull(ApiClientProvider.getClient());
        // Each call returns the same client instance.
        assertSame(ApiClientProvider.getClient(), ApiClientProvider.getClient());
    }
}
