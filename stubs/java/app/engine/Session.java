// Stand-in for the Flutter engine's session type that PrinterCallbacks names; nothing calls it.
package app.engine;

public interface Session {
}
