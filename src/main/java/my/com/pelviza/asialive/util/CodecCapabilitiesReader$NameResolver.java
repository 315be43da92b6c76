package my.com.pelviza.asialive.util;

/**
 * A shared code/label pair. Codes are compared with ==, and the label is returned as stored.
 */
abstract class CodecCapabilitiesReader$NameResolver {
    int code;
    private CodecCapabilitiesReader$CodecDetail detail;
    String label;

    public CodecCapabilitiesReader$NameResolver(int code, String label, CodecCapabilitiesReader$CodecDetail detail) {
        this.code = code;
        this.label = label;
        this.detail = detail;
    }
}
