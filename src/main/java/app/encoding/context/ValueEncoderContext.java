/*
 * Accepts one value per instance: the first encodeString or encodeBoolean call writes it to output
 * using the fieldDescriptor and isInline values set at that moment. Any later encode call throws
 * EncodingException. A boolean goes out through writeInt as 1 for true and 0 for false.
 */
package app.encoding.context;

import app.encoding.core.api.EncoderContext;
import app.encoding.core.api.EncodingException;
import app.encoding.core.api.FieldDescriptor;

/**
 * {@link EncoderContext} that accepts exactly one value and writes it to an {@link EncoderOutput}.
 */
public class ValueEncoderContext implements EncoderContext {
    /**
     * Set by the first encode and never reset here, so each value needs a fresh instance.
     */
    public boolean valueEncoded = false;
    public boolean isInline = false;
    public final EncoderOutput output;
    public FieldDescriptor fieldDescriptor;

    public ValueEncoderContext(EncoderOutput output) {
        this.output = output;
    }

    @Override
    public EncoderContext encodeString(String value) {
        if (valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        valueEncoded = true;
        output.writeString(fieldDescriptor, value, isInline);
        return this;
    }

    @Override
    public EncoderContext encodeBoolean(boolean value) {
        if (valueEncoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        valueEncoded = true;
        output.writeInt(fieldDescriptor, value ? 1 : 0, isInline);
        return this;
    }
}
