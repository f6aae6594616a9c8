/*
 * Serves a bitmap as a PNG byte stream over binder and reads such a stream back into a bitmap. The
 * constructor compresses the bitmap once. Each read then copies the next chunk and advances
 * position, so one instance can be read through only once. readAll pulls chunks until a read
 * returns zero or less, and decodeBitmap decodes the bytes collected.
 */
package iandroid.statusbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;

public class BitmapStream extends BinderStreamStub {

    private byte[] data;
    private int position = 0;

    public BitmapStream(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            data = output.toByteArray();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (position >= data.length) return 0;
        // Clamps the count to the bytes left: with 150000 bytes and position at 131072, a request
        // for 65536 returns 18928, and the next call returns 0.
        len = Math.min(len, data.length - position);
        System.arraycopy(data, position, b, off, len);
        position += len;
        return len;
    }

    public static byte[] readAll(BinderStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[65536];
            while (true) {
                int length = stream.read(buffer, 0, buffer.length);
                if (length <= 0) break;
                output.write(buffer, 0, length);
            }
            return output.toByteArray();
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                //ignore
            }
        }
        return null;
    }

    public static Bitmap decodeBitmap(BinderStream stream) {
        byte[] bytes = readAll(stream);
        if (bytes == null) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
