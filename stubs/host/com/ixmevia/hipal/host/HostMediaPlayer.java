// The device's media player: every clip the app hands it (a file path, or an open file such as an asset in the
// apk) plays for its length, worked out from the MPEG audio's bitrate, and completes; the host keeps the name
// of each clip as it starts.
// Named in src/test/resources/robolectric.properties.
package com.ixmevia.hipal.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private static final List<String> heard = new ArrayList<>();
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private String clip;

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        Path file = Paths.get(path);
        try (FileChannel c = FileChannel.open(file, StandardOpenOption.READ)) {
            play(DataSource.toDataSource(path), file, c, 0, c.size());
        } catch (IOException e) {
            play(DataSource.toDataSource(path), file, null, 0, 0);
        }
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        play(DataSource.toDataSource(fd, offset, length), fd, offset, length);
        super.setDataSource(fd, offset, length);
    }

    @Implementation
    @Override
    protected void start() {
        boolean playing = getState() == State.STARTED;
        super.start();
        if (!playing && getState() == State.STARTED) {
            heard.add(clip);
        }
    }

    /** The clips that started playing since the last call, in order. */
    static List<String> heard() {
        List<String> l = new ArrayList<>(heard);
        heard.clear();
        return l;
    }

    /** A new run of the app (each test's host): nothing heard yet. */
    static void reset() {
        heard.clear();
    }

    /** An open file: the file behind the descriptor (read where it lies, without moving or closing it). */
    private void play(DataSource key, FileDescriptor fd, long offset, long length) {
        try {
            Field f = FileDescriptor.class.getDeclaredField("fd");
            f.setAccessible(true);
            Path file = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + f.getInt(fd)));
            FileChannel c = new FileInputStream(fd).getChannel();
            Path packed = offset < 30 ? null : entry(c, offset);
            play(key, packed != null ? packed : file, c, offset, length < 0 ? c.size() - offset : Math.min(length, c.size() - offset));
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            play(key, Paths.get("?"), null, 0, 0);
        }
    }

    /** A clip packed in a zip (an asset in the app's apk): its entry's name, from the local header just before its data. */
    private static Path entry(FileChannel c, long offset) throws IOException {
        ByteBuffer b = ByteBuffer.allocate((int) Math.min(offset, 1024)).order(ByteOrder.LITTLE_ENDIAN);
        c.read(b, offset - b.capacity());
        for (int i = b.capacity() - 30; i >= 0; i--) {
            int name = b.getShort(i + 26) & 0xffff;
            if (b.getInt(i) == 0x04034b50 && i + 30 + name + (b.getShort(i + 28) & 0xffff) == b.capacity()) {
                return Paths.get(new String(b.array(), i + 30, name, StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    private void play(DataSource key, Path file, FileChannel c, long offset, long length) {
        int count = file.getNameCount();
        clip = count < 2 ? file.toString() : file.subpath(count - 2, count).toString();
        ShadowMediaPlayer.addMediaInfo(key, new MediaInfo(c == null ? 1000 : duration(c, offset, length), 0));
    }

    /** The clip's length in ms at the bitrate of its first MPEG audio frame header (1 s if there is none). */
    private static int duration(FileChannel c, long offset, long length) {
        ByteBuffer b = ByteBuffer.allocate(4096);
        try {
            c.read(b, offset);
        } catch (IOException e) {
            return 1000;
        }
        for (int i = 0; i + 2 < b.position(); i++) {
            int b1 = b.get(i + 1) & 0xff;
            int version = (b1 >> 3) & 3, layer = (b1 >> 1) & 3, index = (b.get(i + 2) & 0xff) >> 4;
            if ((b.get(i) & 0xff) == 0xff && (b1 & 0xe0) == 0xe0 && version != 1 && layer == 1 && index > 0 && index < 15) {
                int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[index];
                return (int) (length * 8 / kbps);
            }
        }
        return 1000;
    }
}
