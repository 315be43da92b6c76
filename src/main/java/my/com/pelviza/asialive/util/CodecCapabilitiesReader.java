package my.com.pelviza.asialive.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class CodecCapabilitiesReader {

	/**
	 * Builds a readable report of every codec: name, encoder or decoder, then for each MIME type
	 * its color formats and profile/level pairs. Before Jelly Bean it returns a single line saying
	 * the API is unsupported.
	 */
	public static String describeCodecs(){
		
		String content = "";
		
		MediaCodecInfo[] codecInfoList;
		
		// MediaCodecList does not exist below JELLY_BEAN, so this check has to come before any
		// codec call.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			content = "MediaCodec API not supported, current SDK INT " + Build.VERSION.SDK_INT;
		}
		else {
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				// Older platforms only offer index-based enumeration
				int codecCount 	  = MediaCodecList.getCodecCount();
				codecInfoList     = new MediaCodecInfo[codecCount];
				
				for(int i = 0; i < codecCount; i++)
					codecInfoList[i] = MediaCodecList.getCodecInfoAt(i);	
				
			}else{
				// ALL_CODECS rather than REGULAR_CODECS, so the report also lists codecs that are
				// not suited to regular playback.
				MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
				codecInfoList = mediaCodecList.getCodecInfos();
			}

			StringBuilder builder = new StringBuilder();
			
			for(int i = 0; i < codecInfoList.length; i++){
				
				MediaCodecInfo codecInfo = codecInfoList[i];
				
				builder.append(codecInfo.getName()).append(" (").append(codecInfo.isEncoder()? "Encoder" : "Decoder").append(")");
	
				String[] mimeTypes = codecInfo.getSupportedTypes();
				
				for(int i2 = 0; i2 < mimeTypes.length; i2++){
					
					builder.append("\n For Type : ").append(mimeTypes[i2]);
					
					// A new resolver for each MIME type, because profile and level names depend on
					// the type. Color names are the same for all types.
					CodecCapabilitiesReader.VCNameResolver resolver = new CodecCapabilitiesReader.VCNameResolver(mimeTypes[i2]);
					
					MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeTypes[i2]);

					if(capabilities.colorFormats.length > 0)
						builder.append(" \n Color Formats: ");
					
					for(int c = 0; c < capabilities.colorFormats.length; c++){
						String name = resolver.colors.findName(capabilities.colorFormats[c]);
						
						// Codes with no label are printed as decimal numbers, so they still show
						// up in the report.
						if(name == null)
							name = capabilities.colorFormats[c] + "";
						
						builder.append("\n\t").append(name).append(",");
					}

					// Written even when there are no color formats, so the profile lines always
					// start on a new line.
					builder.append("\n");
					
					for(int c2 = 0; c2 < capabilities.profileLevels.length; c2++){
						String profileName = resolver.findProfileName(capabilities.profileLevels[c2].profile);
						
						if(profileName == null)
							profileName = "" + capabilities.profileLevels[c2].profile;
						
						String levelName = resolver.findLevelName(capabilities.profileLevels[c2].level);
						if(levelName == null)
							levelName = "" + capabilities.profileLevels[c2].level;
						
						builder.append("Profile: ").append(profileName).append(", Level: ").append(levelName).append("\n");
						
						
					}
					
				}
				
				builder.append("\n\n");
				
				
			}
			
			content = builder.toString();

		}
		
		
		return content;
	}

    /**
     * Turns numeric profile, level and color codes into names for the one MIME type given at
     * construction. The profile and level tables are chosen by that type. The color table applies to
     * every type.
     */
    static class VCNameResolver {
        CodecCapabilitiesReader.BaseColor colors;
        String mimeType;
        CodecCapabilitiesReader.BaseProfile[] profiles;
        CodecCapabilitiesReader.BaseLevel[] levels;

        public VCNameResolver(String mimeType) {
            // Profile tables, one per MIME type. The key must equal the string from getSupportedTypes
            // exactly, because equals is case-sensitive and a type with no table resolves nothing. For
            // most types each code is a single bit (1, 2, 4, ...), and lookup is by exact equality. So
            // a reported value that combines bits, such as 3, gets no name and is printed as a number.
            // The video/ts codes run 0 to 5 in sequence and are not bits, so new entries must follow
            // each table's own numbering. Only the first table with a given MIME type is ever
            // searched, so a second table with the same type is never read.
            this.profiles = new CodecCapabilitiesReader.BaseProfile[]{new CodecCapabilitiesReader.BaseProfile("video/avc", new CodecCapabilitiesReader.BaseProfileName[]{new CodecCapabilitiesReader.BaseProfileName(1, "AVCProfileBaseline"), new CodecCapabilitiesReader.BaseProfileName(2, "AVCProfileMain"), new CodecCapabilitiesReader.BaseProfileName(4, "AVCProfileExtended"), new CodecCapabilitiesReader.BaseProfileName(8, "AVCProfileHigh"), new CodecCapabilitiesReader.BaseProfileName(16, "AVCProfileHigh10"), new CodecCapabilitiesReader.BaseProfileName(32, "AVCProfileHigh422"), new CodecCapabilitiesReader.BaseProfileName(64, "AVCProfileHigh444")}), new CodecCapabilitiesReader.BaseProfile("video/3gpp", new CodecCapabilitiesReader.BaseProfileName[]{new CodecCapabilitiesReader.BaseProfileName(1, "H263ProfileBaseline"), new CodecCapabilitiesReader.BaseProfileName(2, "H263ProfileH320Coding"), new CodecCapabilitiesReader.BaseProfileName(4, "H263ProfileBackwardCompatible"), new CodecCapabilitiesReader.BaseProfileName(8, "H263ProfileISWV2"), new CodecCapabilitiesReader.BaseProfileName(16, "H263ProfileISWV3"), new CodecCapabilitiesReader.BaseProfileName(32, "H263ProfileHighCompression"), new CodecCapabilitiesReader.BaseProfileName(64, "H263ProfileInternet"), new CodecCapabilitiesReader.BaseProfileName(128, "H263ProfileInterlace"), new CodecCapabilitiesReader.BaseProfileName(256, "H263ProfileHighLatency")}), new CodecCapabilitiesReader.BaseProfile("video/mp4v-es", new CodecCapabilitiesReader.BaseProfileName[]{new CodecCapabilitiesReader.BaseProfileName(1, "MPEG4ProfileSimple"), new CodecCapabilitiesReader.BaseProfileName(2, "MPEG4ProfileSimpleScalable"), new CodecCapabilitiesReader.BaseProfileName(4, "MPEG4ProfileCore"), new CodecCapabilitiesReader.BaseProfileName(8, "MPEG4ProfileMain"), new CodecCapabilitiesReader.BaseProfileName(16, "MPEG4ProfileNbit"), new CodecCapabilitiesReader.BaseProfileName(32, "MPEG4ProfileScalableTexture"), new CodecCapabilitiesReader.BaseProfileName(64, "MPEG4ProfileSimpleFace"), new CodecCapabilitiesReader.BaseProfileName(128, "MPEG4ProfileSimpleFBA"), new CodecCapabilitiesReader.BaseProfileName(256, "MPEG4ProfileBasicAnimated"), new CodecCapabilitiesReader.BaseProfileName(512, "MPEG4ProfileHybrid"), new CodecCapabilitiesReader.BaseProfileName(1024, "MPEG4ProfileAdvancedRealTime"), new CodecCapabilitiesReader.BaseProfileName(2048, "MPEG4ProfileCoreScalable"), new CodecCapabilitiesReader.BaseProfileName(4096, "MPEG4ProfileAdvancedCoding"), new CodecCapabilitiesReader.BaseProfileName(8192, "MPEG4ProfileAdvancedCore"), new CodecCapabilitiesReader.BaseProfileName(16384, "MPEG4ProfileAdvancedScalable"), new CodecCapabilitiesReader.BaseProfileName(32768, "MPEG4ProfileAdvancedSimple")}), new CodecCapabilitiesReader.BaseProfile("video/x-vnd.on2.vp8", new CodecCapabilitiesReader.BaseProfileName[]{new CodecCapabilitiesReader.BaseProfileName(1, "VP8ProfileMain")}), new CodecCapabilitiesReader.BaseProfile("video/hevc", new CodecCapabilitiesReader.BaseProfileName[]{new CodecCapabilitiesReader.BaseProfileName(1, "HEVCProfileMain"), new CodecCapabilitiesReader.BaseProfileName(2, "HEVCProfileMain10")}), new CodecCapabilitiesReader.BaseProfile("video/ts", new CodecCapabilitiesReader.BaseProfileName[]{new CodecCapabilitiesReader.BaseProfileName(0, "MPEG2ProfileSimple"), new CodecCapabilitiesReader.BaseProfileName(1, "MPEG2ProfileMain"), new CodecCapabilitiesReader.BaseProfileName(2, "MPEG2Profile422"), new CodecCapabilitiesReader.BaseProfileName(3, "MPEG2ProfileSNR"), new CodecCapabilitiesReader.BaseProfileName(4, "MPEG2ProfileSpatial"), new CodecCapabilitiesReader.BaseProfileName(5, "MPEG2ProfileHigh")})};
            // Level tables, one per MIME type. In the HEVC table, main tier uses the even bit
            // positions (1, 4, 16, ...) and high tier the odd ones (2, 8, 32, ...). For example, 64 is
            // HEVCMainTierLevel3 and 128 is HEVCHighTierLevel3. Listing high tier first changes
            // nothing, because every code in a table is unique and lookup stops at the first match.
            // The largest code, 33554432, is 2^25 and fits in an int. AVC uses the 16 bits 1 to 32768
            // in ascending order. Any new entry needs a code that is unique within its table, or the
            // earlier entry hides it.
            this.levels = new CodecCapabilitiesReader.BaseLevel[]{new CodecCapabilitiesReader.BaseLevel("video/avc", new CodecCapabilitiesReader.BaseLevelName[]{new CodecCapabilitiesReader.BaseLevelName(1, "AVCLevel1"), new CodecCapabilitiesReader.BaseLevelName(2, "AVCLevel1b"), new CodecCapabilitiesReader.BaseLevelName(4, "AVCLevel11"), new CodecCapabilitiesReader.BaseLevelName(8, "AVCLevel12"), new CodecCapabilitiesReader.BaseLevelName(16, "AVCLevel13"), new CodecCapabilitiesReader.BaseLevelName(32, "AVCLevel2"), new CodecCapabilitiesReader.BaseLevelName(64, "AVCLevel21"), new CodecCapabilitiesReader.BaseLevelName(128, "AVCLevel22"), new CodecCapabilitiesReader.BaseLevelName(256, "AVCLevel3"), new CodecCapabilitiesReader.BaseLevelName(512, "AVCLevel31"), new CodecCapabilitiesReader.BaseLevelName(1024, "AVCLevel32"), new CodecCapabilitiesReader.BaseLevelName(2048, "AVCLevel4"), new CodecCapabilitiesReader.BaseLevelName(4096, "AVCLevel41"), new CodecCapabilitiesReader.BaseLevelName(8192, "AVCLevel42"), new CodecCapabilitiesReader.BaseLevelName(16384, "AVCLevel5"), new CodecCapabilitiesReader.BaseLevelName(32768, "AVCLevel51")}), new CodecCapabilitiesReader.BaseLevel("video/3gpp", new CodecCapabilitiesReader.BaseLevelName[]{new CodecCapabilitiesReader.BaseLevelName(1, "H263Level10"), new CodecCapabilitiesReader.BaseLevelName(2, "H263Level20"), new CodecCapabilitiesReader.BaseLevelName(4, "H263Level30"), new CodecCapabilitiesReader.BaseLevelName(8, "H263Level40"), new CodecCapabilitiesReader.BaseLevelName(16, "H263Level45"), new CodecCapabilitiesReader.BaseLevelName(32, "H263Level50"), new CodecCapabilitiesReader.BaseLevelName(64, "H263Level60"), new CodecCapabilitiesReader.BaseLevelName(128, "H263Level70")}), new CodecCapabilitiesReader.BaseLevel("video/mp4v-es", new CodecCapabilitiesReader.BaseLevelName[]{new CodecCapabilitiesReader.BaseLevelName(1, "MPEG4Level0"), new CodecCapabilitiesReader.BaseLevelName(2, "MPEG4Level0b"), new CodecCapabilitiesReader.BaseLevelName(4, "MPEG4Level1"), new CodecCapabilitiesReader.BaseLevelName(8, "MPEG4Level2"), new CodecCapabilitiesReader.BaseLevelName(16, "MPEG4Level3"), new CodecCapabilitiesReader.BaseLevelName(32, "MPEG4Level4"), new CodecCapabilitiesReader.BaseLevelName(64, "MPEG4Level4a"), new CodecCapabilitiesReader.BaseLevelName(128, "MPEG4Level5")}), new CodecCapabilitiesReader.BaseLevel("video/x-vnd.on2.vp8", new CodecCapabilitiesReader.BaseLevelName[]{new CodecCapabilitiesReader.BaseLevelName(1, "VP8Level_Version0"), new CodecCapabilitiesReader.BaseLevelName(2, "VP8Level_Version1"), new CodecCapabilitiesReader.BaseLevelName(4, "VP8Level_Version2"), new CodecCapabilitiesReader.BaseLevelName(8, "VP8Level_Version3")}), new CodecCapabilitiesReader.BaseLevel("video/hevc", new CodecCapabilitiesReader.BaseLevelName[]{new CodecCapabilitiesReader.BaseLevelName(2, "HEVCHighTierLevel1"), new CodecCapabilitiesReader.BaseLevelName(8, "HEVCHighTierLevel2"), new CodecCapabilitiesReader.BaseLevelName(32, "HEVCHighTierLevel21"), new CodecCapabilitiesReader.BaseLevelName(128, "HEVCHighTierLevel3"), new CodecCapabilitiesReader.BaseLevelName(512, "HEVCHighTierLevel31"), new CodecCapabilitiesReader.BaseLevelName(2048, "HEVCHighTierLevel4"), new CodecCapabilitiesReader.BaseLevelName(8192, "HEVCHighTierLevel41"), new CodecCapabilitiesReader.BaseLevelName(32768, "HEVCHighTierLevel5"), new CodecCapabilitiesReader.BaseLevelName(131072, "HEVCHighTierLevel51"), new CodecCapabilitiesReader.BaseLevelName(524288, "HEVCHighTierLevel52"), new CodecCapabilitiesReader.BaseLevelName(2097152, "HEVCHighTierLevel6"), new CodecCapabilitiesReader.BaseLevelName(8388608, "HEVCHighTierLevel61"), new CodecCapabilitiesReader.BaseLevelName(33554432, "HEVCHighTierLevel62"), new CodecCapabilitiesReader.BaseLevelName(1, "HEVCMainTierLevel1"), new CodecCapabilitiesReader.BaseLevelName(4, "HEVCMainTierLevel2"), new CodecCapabilitiesReader.BaseLevelName(16, "HEVCMainTierLevel21"), new CodecCapabilitiesReader.BaseLevelName(64, "HEVCMainTierLevel3"), new CodecCapabilitiesReader.BaseLevelName(256, "HEVCMainTierLevel31"), new CodecCapabilitiesReader.BaseLevelName(1024, "HEVCMainTierLevel4"), new CodecCapabilitiesReader.BaseLevelName(4096, "HEVCMainTierLevel41"), new CodecCapabilitiesReader.BaseLevelName(16384, "HEVCMainTierLevel5"), new CodecCapabilitiesReader.BaseLevelName(65536, "HEVCMainTierLevel51"), new CodecCapabilitiesReader.BaseLevelName(262144, "HEVCMainTierLevel52"), new CodecCapabilitiesReader.BaseLevelName(1048576, "HEVCMainTierLevel6"), new CodecCapabilitiesReader.BaseLevelName(4194304, "HEVCMainTierLevel61"), new CodecCapabilitiesReader.BaseLevelName(16777216, "HEVCMainTierLevel62")}), new CodecCapabilitiesReader.BaseLevel("video/ts", new CodecCapabilitiesReader.BaseLevelName[]{new CodecCapabilitiesReader.BaseLevelName(0, "MPEG2LevelLL"), new CodecCapabilitiesReader.BaseLevelName(1, "MPEG2LevelML"), new CodecCapabilitiesReader.BaseLevelName(2, "MPEG2LevelH14"), new CodecCapabilitiesReader.BaseLevelName(3, "MPEG2LevelHL")})};
            // One color table shared by all MIME types. Codes 1 to 43 are consecutive. The large
            // values after them are matched as exact integers like the rest, and their order does not
            // matter because no code repeats.
            this.colors = new CodecCapabilitiesReader.BaseColor(new CodecCapabilitiesReader.BaseColorName[]{new CodecCapabilitiesReader.BaseColorName(1, "COLOR_FormatMonochrome"), new CodecCapabilitiesReader.BaseColorName(2, "COLOR_Format8bitRGB332"), new CodecCapabilitiesReader.BaseColorName(3, "COLOR_Format12bitRGB444"), new CodecCapabilitiesReader.BaseColorName(4, "COLOR_Format16bitARGB4444"), new CodecCapabilitiesReader.BaseColorName(5, "COLOR_Format16bitARGB1555"), new CodecCapabilitiesReader.BaseColorName(6, "COLOR_Format16bitRGB565"), new CodecCapabilitiesReader.BaseColorName(7, "COLOR_Format16bitBGR565"), new CodecCapabilitiesReader.BaseColorName(8, "COLOR_Format18bitRGB666"), new CodecCapabilitiesReader.BaseColorName(9, "COLOR_Format18bitARGB1665"), new CodecCapabilitiesReader.BaseColorName(10, "COLOR_Format19bitARGB1666"), new CodecCapabilitiesReader.BaseColorName(11, "COLOR_Format24bitRGB888"), new CodecCapabilitiesReader.BaseColorName(12, "COLOR_Format24bitBGR888"), new CodecCapabilitiesReader.BaseColorName(13, "COLOR_Format24bitARGB1887"), new CodecCapabilitiesReader.BaseColorName(14, "COLOR_Format25bitARGB1888"), new CodecCapabilitiesReader.BaseColorName(15, "COLOR_Format32bitBGRA8888"), new CodecCapabilitiesReader.BaseColorName(16, "COLOR_Format32bitARGB8888"), new CodecCapabilitiesReader.BaseColorName(17, "COLOR_FormatYUV411Planar"), new CodecCapabilitiesReader.BaseColorName(18, "COLOR_FormatYUV411PackedPlanar"), new CodecCapabilitiesReader.BaseColorName(19, "COLOR_FormatYUV420Planar"), new CodecCapabilitiesReader.BaseColorName(20, "COLOR_FormatYUV420PackedPlanar"), new CodecCapabilitiesReader.BaseColorName(21, "COLOR_FormatYUV420SemiPlanar"), new CodecCapabilitiesReader.BaseColorName(22, "COLOR_FormatYUV422Planar"), new CodecCapabilitiesReader.BaseColorName(23, "COLOR_FormatYUV422PackedPlanar"), new CodecCapabilitiesReader.BaseColorName(24, "COLOR_FormatYUV422SemiPlanar"), new CodecCapabilitiesReader.BaseColorName(25, "COLOR_FormatYCbYCr"), new CodecCapabilitiesReader.BaseColorName(26, "COLOR_FormatYCrYCb"), new CodecCapabilitiesReader.BaseColorName(27, "COLOR_FormatCbYCrY"), new CodecCapabilitiesReader.BaseColorName(28, "COLOR_FormatCrYCbY"), new CodecCapabilitiesReader.BaseColorName(29, "COLOR_FormatYUV444Interleaved"), new CodecCapabilitiesReader.BaseColorName(30, "COLOR_FormatRawBayer8bit"), new CodecCapabilitiesReader.BaseColorName(31, "COLOR_FormatRawBayer10bit"), new CodecCapabilitiesReader.BaseColorName(32, "COLOR_FormatRawBayer8bitcompressed"), new CodecCapabilitiesReader.BaseColorName(33, "COLOR_FormatL2"), new CodecCapabilitiesReader.BaseColorName(34, "COLOR_FormatL4"), new CodecCapabilitiesReader.BaseColorName(35, "COLOR_FormatL8"), new CodecCapabilitiesReader.BaseColorName(36, "COLOR_FormatL16"), new CodecCapabilitiesReader.BaseColorName(37, "COLOR_FormatL24"), new CodecCapabilitiesReader.BaseColorName(38, "COLOR_FormatL32"), new CodecCapabilitiesReader.BaseColorName(39, "COLOR_FormatYUV420PackedSemiPlanar"), new CodecCapabilitiesReader.BaseColorName(40, "COLOR_FormatYUV422PackedSemiPlanar"), new CodecCapabilitiesReader.BaseColorName(41, "COLOR_Format18BitBGR666"), new CodecCapabilitiesReader.BaseColorName(42, "COLOR_Format24BitARGB6666"), new CodecCapabilitiesReader.BaseColorName(43, "COLOR_Format24BitABGR6666"), new CodecCapabilitiesReader.BaseColorName(2130706688, "COLOR_TI_FormatYUV420PackedSemiPlanar"), new CodecCapabilitiesReader.BaseColorName(2130708361, "COLOR_FormatSurface"), new CodecCapabilitiesReader.BaseColorName(2141391872, "COLOR_QCOM_FormatYUV420SemiPlanar"), new CodecCapabilitiesReader.BaseColorName(2130747392, "COLOR_Format32bitABGR8888"), new CodecCapabilitiesReader.BaseColorName(2134288520, "COLOR_FormatRGBAFlexible"), new CodecCapabilitiesReader.BaseColorName(2134292616, "COLOR_FormatRGBFlexible"), new CodecCapabilitiesReader.BaseColorName(2135042184, "COLOR_FormatYUV422Flexible"), new CodecCapabilitiesReader.BaseColorName(2135181448, "COLOR_FormatYUV444Flexible")});
            // Used only to pick the profile and level tables. Color lookup ignores it.
            this.mimeType = mimeType;
        }

        // Looks up the profile label within the table for this resolver's MIME type
        public final String findProfileName(int code) {
            // The first table whose MIME type equals this resolver's decides the answer. If this
            // resolver's type is null or has no table, every code returns null.
            for (CodecCapabilitiesReader.BaseProfile profile : this.profiles) {
                if (profile.mimeType.equals(this.mimeType)) {
                    for (CodecCapabilitiesReader.BaseProfileName name : profile.profiles) {
                        if (name.code == code) {
                            return name.label;
                        }
                    }
                    // The code is not in this type's table. Return null right away, without looking at
                    // later tables.
                    return null;
                }
            }
            return null;
        }

        // Looks up the level label within the table for this resolver's MIME type
        public final String findLevelName(int code) {
            // Same rule as for profiles: the first table with an equal MIME type decides, and a null
            // or unlisted type returns null for every code.
            for (CodecCapabilitiesReader.BaseLevel level : this.levels) {
                if (level.mimeType.equals(this.mimeType)) {
                    for (CodecCapabilitiesReader.BaseLevelName name : level.levels) {
                        if (name.code == code) {
                            return name.label;
                        }
                    }
                    // The code is missing from this type's table, and no other table is searched.
                    return null;
                }
            }
            return null;
        }
    }

    final static class BaseColor {
        CodecCapabilitiesReader.BaseColorName[] entries;

        public BaseColor(CodecCapabilitiesReader.BaseColorName[] entries) {
            this.entries = entries;
        }

        /**
         * Linear scan that returns the label of the first entry with this exact code. Returns null
         * when nothing matches, and callers then print the number.
         */
        public final String findName(int code) {
            String result = null;
            CodecCapabilitiesReader.BaseColorName[] names = this.entries;
            int length = names.length;
            int index = 0;
            while (index < length) {
                CodecCapabilitiesReader.BaseColorName name = names[index];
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

    /**
     * Level codes for one MIME type, matched by exact string equality.
     */
    final static class BaseLevel {
        CodecCapabilitiesReader.BaseLevelName[] levels;
        String mimeType;

        public BaseLevel(String mimeType, CodecCapabilitiesReader.BaseLevelName[] levels) {
            this.mimeType = mimeType;
            this.levels = levels;
        }
    }

    /**
     * One profile code and its label, tagged as a profile detail.
     */
    static class BaseProfileName extends CodecCapabilitiesReader.NameResolver {
        public BaseProfileName(int code, String label) {
            super(code, label, CodecCapabilitiesReader.CodecDetail.CODEC_DETAIL_PROFILE);
        }
    }

    /**
     * Profile codes for one MIME type, matched by exact string equality.
     */
    final static class BaseProfile {
        String mimeType;
        CodecCapabilitiesReader.BaseProfileName[] profiles;

        public BaseProfile(String mimeType, CodecCapabilitiesReader.BaseProfileName[] profiles) {
            this.mimeType = mimeType;
            this.profiles = profiles;
        }
    }

    /**
     * Marks which kind of table a code/label pair belongs to.
     */
    enum CodecDetail {
        CODEC_DETAIL_LEVEL,
        CODEC_DETAIL_PROFILE,
        CODEC_DETAIL_COLOR
    }

    /**
     * A shared code/label pair. Codes are compared with ==, and the label is returned as stored.
     */
    abstract static class NameResolver {
        int code;
        private CodecCapabilitiesReader.CodecDetail detail;
        String label;

        public NameResolver(int code, String label, CodecCapabilitiesReader.CodecDetail detail) {
            this.code = code;
            this.label = label;
            this.detail = detail;
        }
    }

    /**
     * One level code and its label, tagged as a level detail.
     */
    static class BaseLevelName extends CodecCapabilitiesReader.NameResolver {
        public BaseLevelName(int code, String label) {
            super(code, label, CodecCapabilitiesReader.CodecDetail.CODEC_DETAIL_LEVEL);
        }
    }

    /**
     * A color-format code and its label, tagged as a color detail.
     */
    static class BaseColorName extends CodecCapabilitiesReader.NameResolver {
        public BaseColorName(int code, String label) {
            super(code, label, CodecCapabilitiesReader.CodecDetail.CODEC_DETAIL_COLOR);
        }
    }
}
