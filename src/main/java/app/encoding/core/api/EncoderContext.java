package app.encoding.core.api;

/**
 * Receives the value of one field; each encode call returns the context for chaining.
 */
public interface EncoderContext {
    EncoderContext encodeString(String value);

    EncoderContext encodeBoolean(boolean value);
}
