// Stands in for the log request a Firebase transport encodes as JSON before upload; the code only
// hands it to the encoder, whose registered ObjectEncoder writes its fields.
package payloads;

public final class LogPayload {
}
