package my.com.pelviza.asialive.util;

/**
 * Profile codes for one MIME type, matched by exact string equality.
 */
final class CodecCapabilitiesReader$BaseProfile {
    String mimeType;
    CodecCapabilitiesReader$BaseProfileName[] profiles;

    public CodecCapabilitiesReader$BaseProfile(String mimeType, CodecCapabilitiesReader$BaseProfileName[] profiles) {
        this.mimeType = mimeType;
        this.profiles = profiles;
    }
}
