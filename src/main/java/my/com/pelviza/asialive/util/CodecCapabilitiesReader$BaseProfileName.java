package my.com.pelviza.asialive.util;

/**
 * One profile code and its label, tagged as a profile detail.
 */
class CodecCapabilitiesReader$BaseProfileName extends CodecCapabilitiesReader$NameResolver {
    public CodecCapabilitiesReader$BaseProfileName(int code, String label) {
        super(code, label, CodecCapabilitiesReader$CodecDetail.CODEC_DETAIL_PROFILE);
    }
}
