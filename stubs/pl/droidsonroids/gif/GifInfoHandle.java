package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the native decoder of android-gif-drawable 1.2.15 (the JNI part of this class,
 * libpl_droidsonroids_gif.so, can't load in the JVM). It takes this class's place ahead of the
 * AAR's and keeps only the members GifDrawable and its render task call; Glide's pure-Java
 * StandardGifDecoder does the decoding and each frame is copied into the drawable's buffer.
 */
final class GifInfoHandle {
  private final StandardGifDecoder decoder;
  private final int sourceLength;
  private int loopCount, currentLoop, frameIndex = -1;
  private float speedFactor = 1f;
  private long nextFrameTime, remainder = -1;
  private boolean recycled;

  GifInfoHandle(byte[] bytes) throws GifIOException {
    decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
      public Bitmap obtain(int w, int h, Bitmap.Config config) { return Bitmap.createBitmap(w, h, config); }
      public void release(Bitmap bitmap) {}
      public byte[] obtainByteArray(int size) { return new byte[size]; }
      public void release(byte[] bytes) {}
      public int[] obtainIntArray(int size) { return new int[size]; }
      public void release(int[] array) {}
    });
    if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
      throw new GifIOException(103, null); // NOT_GIF_FILE
    }
    sourceLength = bytes.length;
    loopCount = decoder.getTotalIterationCount();
  }

  GifInfoHandle(String path) throws GifIOException { this(read(path)); }
  GifInfoHandle(InputStream stream) throws GifIOException { this(read(stream)); }
  GifInfoHandle(FileDescriptor fd) throws GifIOException { this(read(new FileInputStream(fd))); }
  GifInfoHandle(AssetFileDescriptor afd) throws IOException { this(read(afd.createInputStream())); }

  GifInfoHandle(ByteBuffer buffer) throws GifIOException {
    this(toArray(buffer.duplicate()));
  }

  static GifInfoHandle openUri(ContentResolver resolver, Uri uri) throws IOException {
    return new GifInfoHandle(resolver.openInputStream(uri));
  }

  private static byte[] toArray(ByteBuffer buffer) {
    buffer.rewind();
    byte[] bytes = new byte[buffer.remaining()];
    buffer.get(bytes);
    return bytes;
  }

  private static byte[] read(String path) throws GifIOException {
    try {
      return Files.readAllBytes(Paths.get(path));
    } catch (IOException e) {
      throw new GifIOException(101, e.getMessage()); // OPEN_FAILED
    }
  }

  private static byte[] read(InputStream in) throws GifIOException {
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      for (int n; (n = stream.read(chunk)) > 0; ) out.write(chunk, 0, n);
      return out.toByteArray();
    } catch (IOException e) {
      throw new GifIOException(102, e.getMessage()); // READ_FAILED
    }
  }

  /** Decodes the next frame into the buffer; returns its delay in ms, or -1 once the last loop ended. */
  synchronized long renderFrame(Bitmap buffer) {
    if (recycled || isAnimationCompleted()) return -1;
    if (frameIndex == decoder.getFrameCount() - 1 && ++currentLoop == loopCount && loopCount != 0) {
      return -1;
    }
    frameIndex = (frameIndex + 1) % decoder.getFrameCount();
    drawFrame(buffer);
    long delay = (long) (decoder.getDelay(frameIndex) / speedFactor);
    nextFrameTime = SystemClock.uptimeMillis() + delay;
    return delay;
  }

  private void drawFrame(Bitmap buffer) {
    Bitmap frame;
    do { // frames are composed in order, each on the one before
      decoder.advance();
      frame = decoder.getNextFrame();
    } while (frame != null && decoder.getCurrentFrameIndex() != frameIndex);
    if (frame == null) return;
    int w = frame.getWidth(), h = frame.getHeight();
    int[] pixels = new int[w * h];
    frame.getPixels(pixels, 0, w, 0, 0, w, h);
    buffer.setPixels(pixels, 0, w, 0, 0, w, h);
  }

  synchronized void recycle() {
    recycled = true;
    decoder.clear();
  }

  synchronized boolean isRecycled() { return recycled; }

  synchronized long restoreRemainder() {
    long saved = remainder;
    remainder = -1;
    return isAnimationCompleted() ? -1 : saved;
  }

  synchronized void saveRemainder() {
    remainder = Math.max(0, nextFrameTime - SystemClock.uptimeMillis());
  }

  synchronized boolean reset() {
    if (frameIndex <= 0 && currentLoop == 0) return false;
    frameIndex = -1;
    currentLoop = 0;
    decoder.resetFrameIndex();
    return true;
  }

  synchronized void seekToTime(int position, Bitmap buffer) {
    int index = 0;
    for (int time = decoder.getDelay(0); time <= position && index < decoder.getFrameCount() - 1; ) {
      time += decoder.getDelay(++index);
    }
    seekToFrame(index, buffer);
  }

  synchronized void seekToFrame(int index, Bitmap buffer) {
    frameIndex = Math.min(index, decoder.getFrameCount() - 1);
    decoder.resetFrameIndex();
    drawFrame(buffer);
  }

  synchronized int getCurrentPosition() {
    int position = 0;
    for (int i = 0; i < frameIndex; i++) position += decoder.getDelay(i);
    return position;
  }

  synchronized int getDuration() {
    int duration = 0;
    for (int i = 0; i < decoder.getFrameCount(); i++) duration += decoder.getDelay(i);
    return duration;
  }

  synchronized boolean isAnimationCompleted() { return loopCount != 0 && currentLoop >= loopCount; }
  synchronized int getFrameDuration(int index) { return decoder.getDelay(index); }
  synchronized int getCurrentFrameIndex() { return Math.max(frameIndex, 0); }
  synchronized int getCurrentLoop() { return currentLoop; }
  synchronized int getLoopCount() { return loopCount; }
  void setLoopCount(int loopCount) { this.loopCount = loopCount; }
  void setSpeedFactor(float factor) { speedFactor = factor; }
  synchronized int getWidth() { return decoder.getWidth(); }
  synchronized int getHeight() { return decoder.getHeight(); }
  synchronized int getNumberOfFrames() { return decoder.getFrameCount(); }
  synchronized boolean isOpaque() { return false; }
  synchronized String getComment() { return null; }
  synchronized int getNativeErrorCode() { return 0; }
  synchronized long getSourceLength() { return sourceLength; }
  synchronized long getAllocationByteCount() { return decoder.getByteSize(); }
  synchronized long getMetadataByteCount() { return sourceLength; }
}
