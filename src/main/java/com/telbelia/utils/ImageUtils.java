/*
 * Helpers for an HTTP client layer. They decode a response body into a bitmap sized to given
 * bounds, fill ResultHolder objects with codes and message keys, guess a MIME type from a path,
 * post progress callbacks through the thread pool's delivery executor, and stream a body to a
 * file. decodeScaled reads the body into memory and probes its dimensions. It gets target sizes
 * from computeTargetSize and a power-of-two sample size from calculateSampleSize, then scales down
 * if the decoded image is still too large. Decode failures come back as a ResultValue wrapping a
 * ResultHolder, while saveResponseToFile rethrows.
 */
package com.telbelia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import okio.Okio;

import com.telbelia.common.ResponseWrapper;
import com.telbelia.common.ResultValue;
import com.telbelia.core.ThreadPool;
import com.telbelia.error.ResultHolder;
import com.telbelia.interfaces.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

import okhttp3.Response;

public class ImageUtils {

	/**
	 * Returns the largest power of two not above the smaller of the two actual-to-required ratios,
	 * so the decoded image stays at least as large as required on both axes. Example: 4000x3000
	 * toward 1000x1000 gives ratios 4 and 3, so the minimum is 3. sampleSize doubles from 1 to 2
	 * and stops because 4 > 3, returning 2.
	 */
	public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {

		final double widthRatio = (double) width / (double) reqWidth;
		final double heightRatio = (double) height / (double) reqHeight;

		final double ratio = Math.min(widthRatio, heightRatio);
		float sampleSize = 1;

		while (sampleSize * 2 <= ratio) {
			sampleSize *= 2;
		}

		return (int) sampleSize;
	}

    /**
     * Computes one target dimension, the primary one; it is called once per axis with the
     * arguments swapped. A zero maximum means that axis is unlimited, and FIT_XY ignores aspect
     * ratio. With both limits set, CENTER_CROP picks the size that covers both bounds and other
     * scale types pick the size that fits inside them. Example: actual 400x200, max 100x100,
     * FIT_CENTER. For the width, the ratio is 0.5 and 100*0.5 is not above 100, so it stays 100.
     * For the height, the ratio is 2 and 200 > 100, so it becomes 100/2 = 50, giving 100x50.
     */
    private static int computeTargetSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType) {

        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }

        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        } else if (maxPrimary == 0) {
            // Only the other axis is limited, so this axis is scaled by the same factor. A 400x200
            // image with max height 100 gets width 400*(100/200) = 200.
            return (int) ((double) actualPrimary * ((double) maxSecondary / (double) actualSecondary));
        } else if (maxSecondary == 0) {
            return maxPrimary;
        } else {

            final double ratio = (double) actualSecondary / (double) actualPrimary;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // If scaling this axis to its maximum would leave the other axis short of its
                // maximum, this axis grows until the other reaches it, so the image covers the
                // bounds.
                return maxPrimary * ratio < maxSecondary ? (int) ((double) maxSecondary / ratio) : maxPrimary;
            } else {
                return maxPrimary * ratio > maxSecondary ? (int) ((double) maxSecondary / ratio) : maxPrimary;
            }
        }
    }



    /**
     * The whole body is read into memory first because it is decoded twice, once for bounds and
     * once for pixels. A read failure returns a connection-error result, and a null bitmap returns
     * a parse-error result. decodeOptions is modified in place, and decodeConfig is applied only
     * when both maximums are zero.
     */
    public static ResultValue<Bitmap> decodeScaled(Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, BitmapFactory.Options decodeOptions, ImageView.ScaleType scaleType) {


        Bitmap bitmap = null;
        byte[] body = new byte[0];

        try {
            body = Okio.buffer(response.body().source()).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return ResultValue.of(setConnectionError(new ResultHolder(response)));
        }

        // If we have to resize this image, first get the natural bounds.
        if (maxWidth == 0 && maxHeight == 0) {

            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, decodeOptions);

        } else {

            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
            // allocates no pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(body, 0, body.length, decodeOptions);

            final int actualWidth = decodeOptions.outWidth;
            final int actualHeight = decodeOptions.outHeight;


            // Then compute the dimensions we would ideally like to decode to.
            final int desiredWidth = computeTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            final int desiredHeight = computeTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;

            // Example: 4000x3000 with targets 1000x750 gives ratios 4 and 4, so sample size 4
            // decodes straight to 1000x750 and no rescale follows.
            decodeOptions.inSampleSize = calculateSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(body, 0, body.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.

            if (originalBitmap != null && (originalBitmap.getWidth() > desiredWidth || originalBitmap.getHeight() > desiredHeight)) {
                // The scaled copy has exactly the target size, and the larger intermediate bitmap
                // is recycled so its pixel memory is freed at once.
                bitmap = Bitmap.createScaledBitmap(originalBitmap, desiredWidth, desiredHeight, true);
                originalBitmap.recycle();
            } else {
                bitmap = originalBitmap;
            }
        }

        return bitmap == null ? ResultValue.of(setParseError(new ResultHolder(response)))
                : ResultValue.of(bitmap);
    }

    /**
     * Passes a fresh Options object on each call, so no fields set by an earlier decode carry
     * over.
     */
    public static ResultValue<Bitmap> decodeScaledWithOptions(Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        return decodeScaled(response, maxWidth, maxHeight, decodeConfig, new BitmapFactory.Options(), scaleType);
    }


    /**
     * Code 0 marks a failure without an HTTP status and comes with a fixed message key. The same
     * holder is returned for chaining.
     */
    public static ResultHolder setConnectionError(ResultHolder holder) {
        holder.setMessage("connectionError");
        holder.setCode(0);
        return holder;
    }


    /**
     * Copies response details via fillHolder, then sets the given code and a fixed message key on
     * the holder that fillHolder returned, which is the one handed back.
     */
    public static ResultHolder applyServerError(ResultHolder errorHolder, ResponseWrapper response, int code) {
        errorHolder = response.fillHolder(errorHolder);
        errorHolder.setCode(code);
        errorHolder.setMessage("responseFromServerError");
        return errorHolder;
    }

    /**
     * Looks up the type by file-name extension in the JDK's built-in map and falls back to the
     * generic binary type when the extension is unknown.
     */
    public static String guessContentType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(path);
        return type == null ? "application/octet-stream" : type;
    }


    /**
     * The task is always posted to the delivery executor, so the listener runs there rather than
     * on the caller's thread. A null listener is checked inside the task and the call is skipped.
     */
    public static void notifyProgress(final ProgressListener listener, final long received, final long total, final long expected, final boolean finish) {
        ThreadPool.getInstance().getExecutor().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(received, total, expected, finish);

                }
            }
        });
    }


    /**
     * Streams the body in 2 KB chunks, creates the directory tree when it is absent, and
     * overwrites any existing file of that name. Any failure is rethrown unchanged through
     * sneakyThrow, even checked ones. Both streams are closed in finally, and errors on close are
     * only printed.
     */
    public static void saveResponseToFile(Response response, String dir, String fileName) {

        byte[] buffer = new byte[2048];


        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {

            inputStream = response.body().byteStream();
            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, fileName);
            fileOutputStream = new FileOutputStream(file);


            int newRead = 0;
            while ((newRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, newRead);
            }

            fileOutputStream.flush();


        } catch (Throwable t) {
            // sneakyThrow never returns; writing throw lets this branch end without a return path.
            throw sneakyThrow(t);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same pattern as setConnectionError, with code 0 and a parse-error message key.
     */
    public static ResultHolder setParseError(ResultHolder holder) {

        holder.setCode(0);
        holder.setMessage("parseError");
        return holder;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic types are erased at run time, so the cast does nothing and the original
        // throwable propagates unchanged, while callers need not declare it.
        throw (T) thrown;
    }
}
