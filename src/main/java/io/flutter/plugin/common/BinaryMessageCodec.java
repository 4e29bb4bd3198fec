/*
 * Converts method calls and their replies to and from byte buffers. A call is two serialized
 * values: the method name, then its arguments. A reply envelope starts with a tag byte: 0 is
 * followed by one result value, and 1 is followed by a code, a message and details. Every value
 * passes through the one StandardValueSerializer kept in serializer. Each encoder builds bytes in
 * a growable ByteStream, then copies them into a direct ByteBuffer of exactly the written size.
 * Each decoder sets native byte order before reading and rejects input with bytes left over.
 */
package io.flutter.plugin.common;

import androidx.annotation.NonNull;

import codec.FieldEntityDao;
import codec.FreeformAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import util.Throwables;

/**
 * Method codec that writes method calls and result envelopes through a
 * {@link StandardValueSerializer}.
 */
public final class BinaryMessageCodec implements FieldEntityDao {

  /**
   * Shared instance built on the serializer's INSTANCE; the codec holds no state besides its
   * serializer, so callers can share it.
   */
  public static final BinaryMessageCodec DEFAULT =
      new BinaryMessageCodec(
          StandardValueSerializer.INSTANCE);

  private final StandardValueSerializer serializer;

  public BinaryMessageCodec(
      @NonNull StandardValueSerializer serializer) {
    this.serializer = serializer;
  }

  @Override
  @NonNull
  public FreeformAction decodeMessage(@NonNull ByteBuffer message) {
    // Native order is set before the first read so multi-byte values are read in the platform's
    // order; this changes the byte order of the caller's buffer as a side effect.
    message.order(ByteOrder.nativeOrder());
    Object method = this.serializer.readValue(message);
    Object arguments = this.serializer.readValue(message);
    // A call is accepted only when the first value is a String and nothing follows the arguments.
    // For example, a buffer holding "save", a map and one stray byte is rejected as corrupted.
    // Arguments may be any value, including null.
    if (method instanceof String && !message.hasRemaining()) {
      return new FreeformAction((String) method, arguments);
    } else {
      throw new IllegalArgumentException("Method call corrupted");
    }
  }

  @Override
  @NonNull
  public ByteBuffer encodeSuccessEnvelope(@NonNull Object result) {
    StandardValueSerializer.ByteStream stream =
        new StandardValueSerializer.ByteStream();
    // Tag byte 0 marks a success envelope; decodeEnvelope dispatches on this first byte.
    stream.write(0);
    this.serializer.writeValue(stream, result);
    // stream.buffer() is copied with an explicit length of stream.size(), so only the bytes
    // actually written reach the returned buffer.
    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.buffer(), 0, stream.size());
    return buffer;
  }

  @Override
  @NonNull
  public Object decodeEnvelope(@NonNull ByteBuffer envelope) {
    envelope.order(ByteOrder.nativeOrder());
    // The first byte selects the envelope kind; any tag other than 0 or 1 goes to the default
    // branch and is rejected.
    switch (envelope.get()) {
      case (byte) 0:
        Object result = this.serializer.readValue(envelope);
        if (!envelope.hasRemaining()) {
          return result;
        }
        // A success envelope with trailing bytes falls through to the error envelope check.
      case (byte) 0x1:
        Object errorCode = this.serializer.readValue(envelope);
        Object errorMessage = this.serializer.readValue(envelope);
        Object errorDetails = this.serializer.readValue(envelope);
        // The error is rethrown as a FlutterException only when the code is a String, the message
        // is a String or null, and the three values use up the buffer. Details may be any value.
        if (((errorCode instanceof String) && (errorMessage == null || errorMessage instanceof String)
            && !envelope.hasRemaining())) {
          throw new FlutterException((String) errorCode, (String) errorMessage, errorDetails);
        } else {
          throw new IllegalArgumentException("Envelope corrupted");
        }
      default:
        throw new IllegalArgumentException("Envelope corrupted");
    }
  }

  @Override
  @NonNull
  public ByteBuffer encodeMethodCall(@NonNull FreeformAction methodCall) {
    StandardValueSerializer.ByteStream stream = new StandardValueSerializer.ByteStream();
    // Name first, then arguments: the same order decodeMessage reads them back.
    this.serializer.writeValue(stream, methodCall.method);
    this.serializer.writeValue(stream, methodCall.arguments);
    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.buffer(), 0, stream.size());
    return buffer;
  }

  @Override
  @NonNull
  public ByteBuffer encodeErrorEnvelopeWithStacktrace(@NonNull String errorCode, @NonNull String errorMessage,
      @NonNull Object errorDetails, @NonNull String errorStacktrace) {
    StandardValueSerializer.ByteStream stream = new StandardValueSerializer.ByteStream();
    // Tag 1 marks an error envelope, the second case checked in decodeEnvelope.
    stream.write(1);
    this.serializer.writeValue(stream, errorCode);
    this.serializer.writeValue(stream, errorMessage);
    // A Throwable in errorDetails is passed through Throwables.describe, and that result is
    // written in place of the Throwable itself.
    if (errorDetails instanceof Throwable) {
      this.serializer.writeValue(stream, Throwables.describe((Throwable) errorDetails));
    } else {
      this.serializer.writeValue(stream, errorDetails);
    }
    // The stack trace is written as a fourth value, after the details.
    this.serializer.writeValue(stream, errorStacktrace);
    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.buffer(), 0, stream.size());
    return buffer;
  }

  @Override
  @NonNull
  public ByteBuffer encodeErrorEnvelope(@NonNull String errorCode, @NonNull String errorMessage,
      @NonNull Object errorDetails) {
    StandardValueSerializer.ByteStream stream = new StandardValueSerializer.ByteStream();
    // Same layout as the stack-trace variant up to the details, with nothing written after them.
    stream.write(1);
    this.serializer.writeValue(stream, errorCode);
    this.serializer.writeValue(stream, errorMessage);
    if (errorDetails instanceof Throwable) {
      this.serializer.writeValue(stream, Throwables.describe((Throwable) errorDetails));
    } else {
      this.serializer.writeValue(stream, errorDetails);
    }

    ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
    buffer.put(stream.buffer(), 0, stream.size());
    return buffer;
  }
}
