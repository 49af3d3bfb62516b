package app.encoding.context;

import app.encoding.core.api.FieldDescriptor;

/**
 * Where an encoder context writes its value.
 */
public interface EncoderOutput {
    void writeString(FieldDescriptor field, String value, boolean inline);

    void writeInt(FieldDescriptor field, int value, boolean inline);
}
