package my.com.pelviza.asialive.util;

/**
 * A color-format code and its label, tagged as a color detail.
 */
class CodecCapabilitiesReader$BaseColorName extends CodecCapabilitiesReader$NameResolver {
    public CodecCapabilitiesReader$BaseColorName(int code, String label) {
        super(code, label, CodecCapabilitiesReader$CodecDetail.CODEC_DETAIL_COLOR);
    }
}
