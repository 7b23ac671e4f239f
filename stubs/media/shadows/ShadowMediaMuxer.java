// Stands in for the device's MediaMuxer: writes the samples it is given, as they are, to the file.
package shadows;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@Implements(MediaMuxer.class)
public class ShadowMediaMuxer {

  private FileOutputStream mOut;

  @Implementation
  protected void __constructor__(String path, int format) throws IOException {
    mOut = new FileOutputStream(path);
  }

  @Implementation
  protected int addTrack(MediaFormat format) {
    // Every track gets index 0 here; MediaMuxer numbers its tracks 0, 1, 2 in the order they are
    // added.
    return 0;
  }

  @Implementation
  protected void start() {
  }

  @Implementation
  protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) throws IOException {
    mOut.write(buffer.array(), buffer.arrayOffset() + info.offset, info.size);
  }

  @Implementation
  protected void stop() throws IOException {
    mOut.close();
  }
}
