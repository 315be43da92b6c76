package my.com.pelviza.asialive.player;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface DemoPlayer$TextListener {
}
