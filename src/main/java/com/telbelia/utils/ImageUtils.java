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

	public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {

		final double heightRatio = (double) width / (double) reqWidth;
		final double widthRatio = (double) height / (double) reqHeight;

		final double inSampleSize = Math.min(heightRatio, widthRatio);
		float totalPixels = 1;

		while (totalPixels * 2 <= inSampleSize) {
			totalPixels *= 2;
		}

		return (int) totalPixels;
	}

    private static int computeTargetSize(int requiredSize, int requiredSize2, int originalSize, int originalSize2, ImageView.ScaleType scaleType) {

        if (requiredSize == 0 && requiredSize2 == 0) {
            return originalSize;
        }

        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return requiredSize == 0 ? originalSize : requiredSize;
        } else if (requiredSize == 0) {
            return (int) ((double) originalSize * ((double) requiredSize2 / (double) originalSize2));
        } else if (requiredSize2 == 0) {
            return requiredSize;
        } else {

            final double mRatio = (double) originalSize2 / (double) originalSize;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                return requiredSize * mRatio < requiredSize2 ? (int) ((double) requiredSize2 / mRatio) : requiredSize;
            } else {
                return requiredSize * mRatio > requiredSize2 ? (int) ((double) requiredSize2 / mRatio) : requiredSize;
            }
        }
    }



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

            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(body, 0, body.length, decodeOptions);

            final int actualWidth = decodeOptions.outWidth;
            final int actualHeight = decodeOptions.outHeight;


            // Then compute the dimensions we would ideally like to decode to.
            final int desiredWidth = computeTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            final int desiredHeight = computeTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;

            decodeOptions.inSampleSize = calculateSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap originalBitmap = BitmapFactory.decodeByteArray(body, 0, body.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.

            if (originalBitmap != null && (originalBitmap.getWidth() > desiredWidth || originalBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(originalBitmap, desiredWidth, desiredHeight, true);
                originalBitmap.recycle();
            } else {
                bitmap = originalBitmap;
            }
        }

        return bitmap == null ? ResultValue.of(setParseError(new ResultHolder(response)))
                : ResultValue.of(bitmap);
    }

    public static ResultValue<Bitmap> decodeScaledWithOptions(Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        return decodeScaled(response, maxWidth, maxHeight, decodeConfig, new BitmapFactory.Options(), scaleType);
    }


    public static ResultHolder setConnectionError(ResultHolder response) {
        response.setMessage("connectionError");
        response.setCode(0);
        return response;
    }


    public static ResultHolder applyServerError(ResultHolder errorHolder, ResponseWrapper response, int code) {
        errorHolder = response.fillHolder(errorHolder);
        errorHolder.setCode(code);
        errorHolder.setMessage("responseFromServerError");
        return errorHolder;
    }

    public static String guessContentType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(path);
        return type == null ? "application/octet-stream" : type;
    }


    public static void notifyProgress(final ProgressListener listener, final long recieved, final long total, final long expected, final boolean finish) {
        ThreadPool.getInstance().getExecutor().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(recieved, total, expected, finish);

                }
            }
        });
    }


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


    public static ResultHolder setParseError(ResultHolder holder) {

        holder.setCode(0);
        holder.setMessage("parseError");
        return holder;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
