/* Stand-in for the device framework's reserve.OplusReserveFileAccess (not part of the app): the reserve partition's files, kept in memory per path. */
package reserve;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OplusReserveFileAccess {
    private static final OplusReserveFileAccess INSTANCE = new OplusReserveFileAccess();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static OplusReserveFileAccess getInstance() {
        return INSTANCE;
    }

    public int getFileSize(String path) {
        byte[] data = files.get(path);
        return data == null ? 0 : data.length;
    }

    public byte[] readFile(String path, int offset, int length) {
        byte[] data = files.get(path);
        if (data == null || offset >= data.length) {
            return null;
        }
        return Arrays.copyOfRange(data, offset, Math.min(data.length, offset + length));
    }

    public void writeFile(int size, String path, int offset, boolean append, int length, byte[] data) {
        byte[] old = append ? files.getOrDefault(path, new byte[0]) : new byte[0];
        int start = append ? old.length : offset;
        byte[] next = Arrays.copyOf(old, Math.max(old.length, start + length));
        System.arraycopy(data, 0, next, start, length);
        files.put(path, next);
    }
}
