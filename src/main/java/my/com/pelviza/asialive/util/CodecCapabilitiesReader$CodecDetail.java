package my.com.pelviza.asialive.util;

/**
 * Marks which kind of table a code/label pair belongs to.
 */
enum CodecCapabilitiesReader$CodecDetail {
    CODEC_DETAIL_LEVEL,
    CODEC_DETAIL_PROFILE,
    CODEC_DETAIL_COLOR
}
