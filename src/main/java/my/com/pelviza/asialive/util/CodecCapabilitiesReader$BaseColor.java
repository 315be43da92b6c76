package my.com.pelviza.asialive.util;

final class CodecCapabilitiesReader$BaseColor {
    CodecCapabilitiesReader$BaseColorName[] entries;

    public CodecCapabilitiesReader$BaseColor(CodecCapabilitiesReader$BaseColorName[] entries) {
        this.entries = entries;
    }

    /**
     * Linear scan that returns the label of the first entry with this exact code. Returns null
     * when nothing matches, and callers then print the number.
     */
    public final String findName(int code) {
        String result = null;
        CodecCapabilitiesReader$BaseColorName[] names = this.entries;
        int length = names.length;
        int index = 0;
        while (index < length) {
            CodecCapabilitiesReader$BaseColorName name = names[index];
            if (name.code != code) {
                index++;
            } else {
                result = name.label;
                return result;
            }
        }
        return result;
    }
}
