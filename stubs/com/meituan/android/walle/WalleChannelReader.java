/*
 * Stand-in for Walle's WalleChannelReader (com.meituan.android.walle, not served). Reads the channel
 * packed into the app's APK signing block (id 0x71777777, a JSON object with "channel"); an APK with
 * none, or no APK at all as under Robolectric, gives null.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            // End of central directory: the offset of the central directory sits at +16.
            long length = file.length();
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
                file.seek(eocd);
                // The first signature found scanning back is taken; Walle's reader also requires
                // the record's comment length to reach exactly to the file's end.
                if (Integer.reverseBytes(file.readInt()) != 0x06054b50) {
                    continue;
                }
                file.seek(eocd + 16);
                long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                byte[] tail = new byte[24];
                file.seek(centralDir - 24);
                file.readFully(tail);
                ByteBuffer footer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
                long blockSize = footer.getLong();
                if (!"APK Sig Block 42".equals(new String(tail, 8, 16, StandardCharsets.US_ASCII))) {
                    return null;
                }
                // The block's leading size is never compared with the footer's copy, a check Walle
                // makes.
                byte[] pairs = new byte[(int) (blockSize - 24)];
                file.seek(centralDir - blockSize);
                file.readFully(pairs);
                ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
                while (buffer.remaining() >= 12) {
                    int pairLength = (int) buffer.getLong();
                    int id = buffer.getInt();
                    byte[] value = new byte[pairLength - 4];
                    buffer.get(value);
                    if (id == CHANNEL_BLOCK_ID) {
                        return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                    }
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
