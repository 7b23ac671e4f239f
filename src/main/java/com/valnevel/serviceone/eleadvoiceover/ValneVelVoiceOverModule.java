/*
 * Combines the video track of one file with an AAC audio file into a new MP4 in the app cache, and
 * returns its path through a promise. The video is first copied sample by sample through
 * MediaMuxer into a temporary file. mp4parser then reopens that file, keeps its video tracks, adds
 * the audio trimmed to the video's length, and writes the final file. IO failures and other
 * failures reject with separate error codes.
 */
package com.valnevel.serviceone.eleadvoiceover;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.coremedia.iso.boxes.Container;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ValneVelVoiceOverModule extends ReactContextBaseJavaModule {

  public static final String REACT_CLASS = "ValneVelVoiceOver";
  private static ReactApplicationContext reactContext;
  private static final String E_MERGE_VIDEO_AUDIO_IO_ERROR = "E_MERGE_VIDEO_AUDIO_IO_ERROR";
  private static final String E_MERGE_VIDEO_AUDIO_ERROR = "E_MERGE_VIDEO_AUDIO_ERROR";

  public ValneVelVoiceOverModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public Map<String, Object> getConstants() {
    return new HashMap<>();
  }

  @ReactMethod
  public void mergeVideoAudioASync(String videoPath, String audioPath, final Promise promise) {
    try {
      String uuid = UUID.randomUUID().toString();
      // A random UUID keeps names unique across calls; temp holds the remuxed video and temp1 the
      // merged result.
      final String temp = reactContext.getCacheDir() + "/temp" + uuid + ".mp4" ;
      final String temp1 = reactContext.getCacheDir() + "/temp-1" + uuid + ".mp4" ;
      File dest = new File(temp);
      dest.createNewFile();

      MediaExtractor videoExtractor = new MediaExtractor();
      videoExtractor.setDataSource(videoPath);

      MediaMuxer muxer = new MediaMuxer(dest.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

      // Track 0 of the source is the one copied and treated as video.
      videoExtractor.selectTrack(0);
      MediaFormat videoFormat = videoExtractor.getTrackFormat(0);
      int videoTrack = muxer.addTrack(videoFormat);

      int sampleSize = 1024 * 1024;
      ByteBuffer videoBuf = ByteBuffer.allocate(sampleSize);
      MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();

      videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

      // Marks the output for playback rotated by 90 degrees.
      muxer.setOrientationHint(90);

      boolean sawEOS = false;
      muxer.start();
      // Each sample is read into the buffer starting at byte 100, and the same offset is passed to
      // the muxer so it reads from there.
      int offset = 100;

      while (!sawEOS)
      {
        videoBufferInfo.offset = offset;
        videoBufferInfo.size = videoExtractor.readSampleData(videoBuf, offset);

        // A negative size means the extractor has no more samples, which ends the loop.
        if (videoBufferInfo.size < 0) {
          sawEOS = true;
          videoBufferInfo.size = 0;
        }
        else  {
          videoBufferInfo.presentationTimeUs = videoExtractor.getSampleTime();
          videoBufferInfo.flags = videoExtractor.getSampleFlags();

          muxer.writeSampleData(videoTrack, videoBuf, videoBufferInfo);
          videoExtractor.advance();
        }
      }

      muxer.stop();
      muxer.release();
      videoExtractor.release();

      Movie m = MovieCreator.build(temp);
      List<Track> tracks = new ArrayList<>();
      // Keeps only tracks whose handler is "vide", so tracks.get(0) below is the first video track
      // of the remuxed file.
      for (Track track: m.getTracks()) {
        if (track.getHandler().equals("vide")) {
          tracks.add(track);
        }
      }


      AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(audioPath));
      // The video's duration in the audio's timescale.
      long videoDuration = tracks.get(0).getDuration() * aacTrack.getTrackMetaData().getTimescale()
          / tracks.get(0).getTrackMetaData().getTimescale();
      // Longer audio is cropped by sample count. For example, a video of 300000 units at timescale
      // 30000 (10 s) with 44100 Hz audio gives 441000, and with 1024-unit AAC samples the crop
      // runs from index 1 to 441000 / 1024 = 430.
      if (aacTrack.getDuration() > videoDuration) {
        tracks.add(new CroppedTrack(aacTrack, 1, videoDuration / aacTrack.getSampleDurations()[0]));

      } else {
        // Audio that is no longer than the video is added whole.
        tracks.add(aacTrack);
      }

      // Index 1 is the audio track appended above; the movie already contains the tracks read from
      // temp.
      m.addTrack(tracks.get(1));

      Container out = new DefaultMp4Builder().build(m);

      FileOutputStream fos = new FileOutputStream(new File(temp1));
      FileChannel fc = fos.getChannel();
      out.writeContainer(fc);
      fos.close();
      for (Track track : m.getTracks()) {
        track.close();
      }

      // Resolves with the merged file's path; the temp file is left in the cache.
      promise.resolve(temp1);
    } catch (IOException e) {
      e.printStackTrace();
      promise.reject(E_MERGE_VIDEO_AUDIO_IO_ERROR, e);
      return;
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(E_MERGE_VIDEO_AUDIO_ERROR, e);
      return;
    }
  }

  /**
   * Sends the named event and its data to JavaScript through the device event emitter, using the
   * shared static context.
   */
  private static void emitDeviceEvent(String eventName, WritableMap eventData) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, eventData);
  }
}
