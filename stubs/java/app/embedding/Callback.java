// Stand-in for the Flutter embedding's callback type that PrinterCallbacks names; nothing calls it.
package app.embedding;

public interface Callback {
}
