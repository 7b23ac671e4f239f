// Stands in for the device's native MediaMetadataRetriever: reads an MP4's duration with isoparser.
package shadows;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever {

  private long mDurationMs;

  @Implementation
  protected void setDataSource(Context context, Uri uri) {
    try (IsoFile file = new IsoFile(uri.getPath())) {
      MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
      mDurationMs = header.getDuration() * 1000 / header.getTimescale();
    } catch (IOException | RuntimeException e) {
      throw new IllegalArgumentException("unreadable video: " + uri, e);
    }
  }

  @Implementation
  protected String extractMetadata(int keyCode) {
    // Only duration is answered here, and any other key gives null, where the real retriever
    // reports many other keys.
    return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(mDurationMs) : null;
  }
}
