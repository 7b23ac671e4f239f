// Stands in for the device's MediaExtractor: hands on the whole file as one sample; other natives do nothing.
package shadows;

import android.media.MediaExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(MediaExtractor.class)
public class ShadowMediaExtractor {

  private byte[] mSample;

  @Implementation
  protected void setDataSource(String path) throws IOException {
    mSample = Files.readAllBytes(Paths.get(path));
  }

  @Implementation
  protected int readSampleData(ByteBuffer buffer, int offset) {
    if (mSample == null) {
      return -1;
    }
    buffer.position(offset);
    // MediaExtractor proper reads one demuxed sample per call and moves on only after advance().
    buffer.put(mSample);
    int size = mSample.length;
    mSample = null;
    return size;
  }
}
