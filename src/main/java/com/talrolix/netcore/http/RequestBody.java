/*
 * Request body that reports a content type and length and writes its bytes to an OutputStream. The
 * static factories cover strings, byte arrays and files.
 */
package com.talrolix.netcore.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSource;
import okio.Okio;

public abstract class RequestBody {

  public static RequestBody create(final String contentType, final String content) {
    // The string is encoded with the platform default charset.
    return create(contentType, content.getBytes());
  }

  public static RequestBody create(final String contentType, final byte[] content) {
    if (content == null) {// 字节数组的 request body
      throw new NullPointerException("content == null");
    }
    return new RequestBody() {

      @Override
      public String contentType() {
        return contentType;
      }

      // The array is not copied, so changing it before writeTo changes the body. This variant
      // closes the sink after writing.
      @Override public void writeTo(OutputStream sink) throws IOException {
        sink.write(content);
        sink.close();
      }

      @Override public long contentLength() throws IOException {
        return content.length;
      }
    };
  }

  public static RequestBody create(final String contentType, final File file) {
    if (file == null) {// 文件的 request body
      throw new NullPointerException("content == null");
    }
    return new RequestBody() {

      @Override
      public String contentType() {
        return contentType;
      }

      @Override
      public long contentLength() throws IOException {
        // Read when called, so it reflects the file at that moment; File.length returns 0 for a
        // missing file.
        return file.length();
      }

      @Override public void writeTo(OutputStream sink) throws IOException {
        // Copies in 4 KiB chunks and closes the file source even when a write fails. The sink is
        // flushed but left open.
        BufferedSource source = Okio.buffer(Okio.source(file));
        try {
          byte[] buffer = new byte[4 * 1024];
          int bytes_read = 0;
          while ((bytes_read = source.read(buffer)) != -1) {
            sink.write(buffer, 0, bytes_read);
          }
          sink.flush();
        } finally {
          source.close();
        }
      }
    };
  }

  public abstract String contentType();

  public long contentLength() throws IOException {
    // -1 is the default for bodies that do not report a length.
    return -1;
  }

  public abstract void writeTo(OutputStream sink) throws IOException;
}
