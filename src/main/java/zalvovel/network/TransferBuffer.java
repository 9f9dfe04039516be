/*
 * Reassembles a byte array sent as numbered chunks, keyed by UUID, in one static map shared by all
 * callers. accept stores chunks and reports completion, assemble removes the entry and joins its
 * chunks in index order, and cleanExpired drops entries by age.
 */
package zalvovel.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TransferBuffer {
    private static final Map<UUID, Entry> buffers = new HashMap<>();
    private static final long TIMEOUT_MS = 10000;
    private static final int MAX_TOTAL = 64 * 1024 * 1024;

    private record Entry(byte[][] chunks, long startTime, int expected, int received) {}

    public static boolean accept(UUID id, int index, int total, byte[] chunk) {
        // The chunk-count limit works out to 64*1024*1024 / (1024*1024) = 64 chunks.
        if (total <= 0 || total > MAX_TOTAL / (1024 * 1024) || chunk == null) return false;
        Entry entry = buffers.computeIfAbsent(id, k -> new Entry(new byte[total][], System.currentTimeMillis(), total, 0));
        // The first call for an id fixes the chunk count, so later calls with a different total
        // are rejected.
        if (entry.chunks.length != total || index < 0 || index >= total) return false;
        // A repeated index keeps the chunk stored first.
        if (entry.chunks[index] != null) return true;
        entry.chunks[index] = chunk;
        int received = 0;
        for (byte[] c : entry.chunks) if (c != null) received++;
        // Records are immutable, so the count is updated by replacing the entry, which keeps the
        // same chunks array.
        buffers.put(id, new Entry(entry.chunks, entry.startTime, total, received));
        return received == total;
    }

    public static byte[] assemble(UUID id) {
        Entry entry = buffers.remove(id);
        if (entry == null || entry.received != entry.expected) return null;
        int totalSize = 0;
        for (byte[] c : entry.chunks) totalSize += c.length;
        // Caps the joined result at 64 MiB.
        if (totalSize > MAX_TOTAL) return null;
        byte[] full = new byte[totalSize];
        int offset = 0;
        for (int i = 0; i < entry.expected; i++) {
            System.arraycopy(entry.chunks[i], 0, full, offset, entry.chunks[i].length);
            offset += entry.chunks[i].length;
        }
        return full;
    }

    public static void cleanExpired() {
        long now = System.currentTimeMillis();
        // Age counts from the first chunk, so an entry expires 10 seconds after it started even if
        // chunks are still arriving.
        buffers.entrySet().removeIf(e -> now - e.getValue().startTime > TIMEOUT_MS);
    }
}
