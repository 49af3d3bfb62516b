package app.encoding.core.api;

/**
 * Identifies the field a value is written under; the output tells fields apart by identity.
 */
public final class FieldDescriptor {
}
