// Stand-in state of the Mindray ECG patch SDK (a native library in the original): the command
// frames waiting to go to the patch and the raw bytes the patch sent. No ECG algorithm runs here,
// so no results are ever produced.
package com.mindray.ecgpatch;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

final class PatchState {

    static final int FRAME_SIZE = 20;

    static final ArrayDeque<byte[]> commands = new ArrayDeque<byte[]>();
    static final ByteArrayOutputStream received = new ByteArrayOutputStream();

    static synchronized void reset() {
        commands.clear();
        received.reset();
    }

    static synchronized void queueCommand(int type, int length, byte[] data) {
        int n = Math.min(Math.min(length, data.length), FRAME_SIZE - 2);
        byte[] frame = new byte[n + 2];
        frame[0] = (byte) type;
        frame[1] = (byte) n;
        System.arraycopy(data, 0, frame, 2, n);
        commands.add(frame);
    }

    static synchronized int takeCommand(byte[] buffer, int size) {
        byte[] frame = commands.poll();
        if (frame == null) {
            return 0;
        }
        int n = Math.min(Math.min(frame.length, size), buffer.length);
        System.arraycopy(frame, 0, buffer, 0, n);
        return n;
    }

    static synchronized void receive(byte[] data, int length) {
        received.write(data, 0, Math.min(length, data.length));
    }

    static synchronized int takeReceived(byte[] buffer, int size) {
        byte[] all = received.toByteArray();
        int n = Math.min(Math.min(all.length, size), buffer.length);
        System.arraycopy(all, 0, buffer, 0, n);
        received.reset();
        received.write(all, n, all.length - n);
        return n;
    }

    private PatchState() {
    }
}
