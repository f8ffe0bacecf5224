// Stands in for the JsonIOException Gson's ConstructorConstructor throws for an EnumSet type it
// cannot build (Gson's JsonIOException is final, so this extends its public parent).
package errors;

import com.google.gson.JsonParseException;

public final class SerializationException extends JsonParseException {
    public SerializationException(String message) {
        super(message);
    }
}
