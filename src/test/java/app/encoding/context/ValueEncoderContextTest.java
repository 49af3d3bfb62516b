/*
 * Checks ValueEncoderContext against a recording EncoderOutput. A string goes to writeString with
 * the context's fieldDescriptor and isInline values. A boolean goes to writeInt as 1 or 0. Each
 * encode call returns the context itself. A context takes one value only: a second encode of
 * either kind throws EncodingException and writes nothing. JUnit builds a fresh instance per test,
 * so output and context start empty each time.
 */
package app.encoding.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.encoding.core.api.EncodingException;
import app.encoding.core.api.FieldDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ValueEncoderContextTest {

    /** Records every write as "kind:descriptor:value:inline". */
    static class RecordingOutput implements EncoderOutput {
        /**
         * Each entry is {kind, descriptor, value, inline}; the int value is boxed, so
         * assertEquals(0, w[2]) compares Integer objects.
         */
        final List<Object[]> writes = new ArrayList<>();

        @Override
        public void writeString(FieldDescriptor field, String value, boolean inline) {
            writes.add(new Object[] {"string", field, value, inline});
        }

        @Override
        public void writeInt(FieldDescriptor field, int value, boolean inline) {
            writes.add(new Object[] {"int", field, value, inline});
        }
    }

    private final RecordingOutput output = new RecordingOutput();
    private final ValueEncoderContext context = new ValueEncoderContext(output);
    private final FieldDescriptor field = new FieldDescriptor();

    @Test
    public void stringReachesOutputWithDescriptorAndInlineFlag() {
        context.fieldDescriptor = field;
        context.isInline = true;
        assertSame(context, context.encodeString("hello"));
        assertEquals(1, output.writes.size());
        Object[] w = output.writes.get(0);
        assertEquals("string", w[0]);
        assertSame(field, w[1]);
        assertEquals("hello", w[2]);
        assertEquals(true, w[3]);
    }

    @Test
    public void booleansGoAsOneOrZero() {
        context.fieldDescriptor = field;
        // A separate context on the same output writes first, so index 0 holds its false as 0 and
        // index 1 holds true from the context with the descriptor. The one-value limit is per
        // context, since this write does not block the second context.
        new ValueEncoderContext(output).encodeBoolean(false);
        context.encodeBoolean(true);
        assertEquals(0, output.writes.get(0)[2]);
        assertEquals("int", output.writes.get(1)[0]);
        assertEquals(1, output.writes.get(1)[2]);
        assertSame(field, output.writes.get(1)[1]);
    }

    @Test
    public void secondValueOfEitherKindThrowsAndWritesNothing() {
        context.encodeString("first");
        try {
            context.encodeBoolean(true);
            fail("second value accepted");
        } catch (EncodingException expected) {
            assertEquals("Cannot encode a second value in the ValueEncoderContext", expected.getMessage());
        }
        try {
            context.encodeString("again");
            fail("second value accepted");
        } catch (EncodingException expected) {
            // nothing more written
        }
        // Only the first string was written; both rejected calls added nothing.
        assertEquals(1, output.writes.size());
    }
}
