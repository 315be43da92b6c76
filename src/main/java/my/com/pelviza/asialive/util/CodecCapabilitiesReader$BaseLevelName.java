package my.com.pelviza.asialive.util;

/**
 * One level code and its label, tagged as a level detail.
 */
class CodecCapabilitiesReader$BaseLevelName extends CodecCapabilitiesReader$NameResolver {
    public CodecCapabilitiesReader$BaseLevelName(int code, String label) {
        super(code, label, CodecCapabilitiesReader$CodecDetail.CODEC_DETAIL_LEVEL);
    }
}
