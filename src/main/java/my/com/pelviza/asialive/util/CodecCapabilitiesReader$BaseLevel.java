package my.com.pelviza.asialive.util;

/**
 * Level codes for one MIME type, matched by exact string equality.
 */
final class CodecCapabilitiesReader$BaseLevel {
    CodecCapabilitiesReader$BaseLevelName[] levels;
    String mimeType;

    public CodecCapabilitiesReader$BaseLevel(String mimeType, CodecCapabilitiesReader$BaseLevelName[] levels) {
        this.mimeType = mimeType;
        this.levels = levels;
    }
}
