/*
 * Builds a human-readable text report of every media codec the device exposes through the platform
 * MediaCodec API. For each codec it lists the name, whether it is an encoder or decoder and, for
 * each supported MIME type, its color formats and profile/level pairs. describeCodecs picks the
 * enumeration API that matches the running SDK level. For each MIME type it then builds a
 * VCNameResolver, which maps the numeric constants from CodecCapabilities and CodecProfileLevel
 * back to their constant names. Profile and level tables are keyed by MIME type, while one color
 * table serves every type, and any code with no matching entry is printed as its decimal number.
 * Nothing is cached, so every call re-reads the codec list and rebuilds the name tables.
 */
package my.com.pelviza.asialive.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.os.Build;

public class CodecCapabilitiesReader {

	/**
	 * Returns the full report as one string, or a one-line message below Jelly Bean; every branch
	 * assigns content, so the result is never null.
	 */
	public static String describeCodecs(){
		
		// Placeholder only; both branches below overwrite it before the return.
		String content = "";
		
		MediaCodecInfo[] codecInfoList;
		
		// MediaCodecList enumeration needs API 16, so earlier levels get a message that names the
		// actual SDK_INT instead of a report.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			content = "MediaCodec API not supported, current SDK INT " + Build.VERSION.SDK_INT;
		}
		else {
			
			// This path runs for SDK levels 16 through 20; the else branch uses the instance API
			// that Lollipop added.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				// Older platforms only offer index-based enumeration
				int codecCount 	  = MediaCodecList.getCodecCount();
				// The array is sized from getCodecCount, so each index passed to getCodecInfoAt
				// fills exactly one slot and no slot stays null.
				codecInfoList     = new MediaCodecInfo[codecCount];
				
				for(int i = 0; i < codecCount; i++)
					codecInfoList[i] = MediaCodecList.getCodecInfoAt(i);	
				
			}else{
				// ALL_CODECS is used rather than REGULAR_CODECS, so the list is not narrowed to
				// codecs meant for regular playback.
				MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
				codecInfoList = mediaCodecList.getCodecInfos();
			}

			// One builder collects every codec block in the order the platform enumerated them.
			StringBuilder builder = new StringBuilder();
			
			for(int i = 0; i < codecInfoList.length; i++){
				
				MediaCodecInfo codecInfo = codecInfoList[i];
				
				// Writes the header line for one codec, for example a name followed by "
				// (Decoder)"; isEncoder alone decides the label.
				builder.append(codecInfo.getName()).append(" (").append(codecInfo.isEncoder()? "Encoder" : "Decoder").append(")");
	
				// A codec can support several MIME types, and each one gets its own " For Type :"
				// section with its own capabilities.
				String[] mimeTypes = codecInfo.getSupportedTypes();
				
				for(int j = 0; j < mimeTypes.length; j++){
					
					builder.append("\n For Type : ").append(mimeTypes[j]);
					
					// A fresh resolver is built for each MIME type and rebuilds all its tables;
					// only mimeType differs, and it decides which profile and level table the
					// lookups below search.
					VCNameResolver resolver = new VCNameResolver(mimeTypes[j]);
					
					// Capabilities are fetched per MIME type because the color formats and profile
					// levels of one codec can differ between its types.
					MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeTypes[j]);

					// The header is written only when at least one color format exists; with none,
					// the loop adds nothing and only the newline after it is written.
					if(capabilities.colorFormats.length > 0)
						builder.append(" \n Color Formats: ");
					
					// Color names are looked up in the shared table regardless of MIME type, so
					// the same code gets the same label under every type.
					for(int c = 0; c < capabilities.colorFormats.length; c++){
						// findName returns null for a code missing from the table, which the next
						// step turns into the plain number; a code such as 999 would print as
						// "999".
						String name = resolver.colors.findName(capabilities.colorFormats[c]);
						
						if(name == null)
							name = capabilities.colorFormats[c] + "";
						
						// Each entry goes on its own tab-indented line and ends with a comma, the
						// last one included, e.g. "\n\tCOLOR_FormatYUV420Planar,".
						builder.append("\n\t").append(name).append(",");
					}

					// Ends the color list so that the first "Profile:" line starts at the
					// beginning of a line, even when no colors were written.
					builder.append("\n");
					
					// Each CodecProfileLevel pairs one profile with one level, and each pair
					// becomes one output line.
					for(int p = 0; p < capabilities.profileLevels.length; p++){
						// The profile is resolved only against the table for this section's MIME
						// type; a type with no table, such as an audio type, always gets null here
						// and falls back to the number.
						String profileName = resolver.findProfileName(capabilities.profileLevels[p].profile);
						
						if(profileName == null)
							profileName = "" + capabilities.profileLevels[p].profile;
						
						// The level is resolved independently of the profile, so a line can show a
						// named profile next to a numeric level, or the reverse.
						String levelName = resolver.findLevelName(capabilities.profileLevels[p].level);
						if(levelName == null)
							levelName = "" + capabilities.profileLevels[p].level;
						
						// Produces lines such as "Profile: AVCProfileHigh, Level: AVCLevel41" for
						// a video/avc type whose codes are both in the tables.
						builder.append("Profile: ").append(profileName).append(", Level: ").append(levelName).append("\n");
						
						
					}
					
				}
				
				// Leaves a blank line between codec blocks so that each codec's section stands
				// apart.
				builder.append("\n\n");
				
				
			}
			
			content = builder.toString();

		}
		
		
		// Holds either the unsupported-SDK message or the complete report; no exception is caught
		// here, so a failing platform call propagates to the caller.
		return content;
	}

    /**
     * Bundles the name tables for six video MIME types plus the color table, and remembers one
     * MIME type that selects which profile and level table the lookups read.
     */
    static class VCNameResolver {
        /**
         * Shared color table, searched by findName without regard to mimeType.
         */
        BaseColor colors;
        /**
         * Key compared with equals against each table's mimeType; the match is exact and
         * case-sensitive.
         */
        String mimeType;
        /**
         * One entry per supported MIME type, each holding that type's profile names.
         */
        BaseProfile[] profiles;
        /**
         * One entry per supported MIME type, each holding that type's level names, in the same
         * MIME order as the profile tables.
         */
        BaseLevel[] levels;

        /**
         * Builds every table on each construction, whatever mimeType is passed; the argument is
         * only stored and plays no part in building the tables.
         */
        public VCNameResolver(String mimeType) {
            // Profile tables for video/avc, video/3gpp, video/mp4v-es, video/x-vnd.on2.vp8,
            // video/hevc and video/ts, each pairing a CodecProfileLevel constant with its own name
            // as the label.
            this.profiles = new BaseProfile[]{new BaseProfile("video/avc", new BaseProfileName[]{new BaseProfileName(CodecProfileLevel.AVCProfileBaseline, "AVCProfileBaseline"), new BaseProfileName(CodecProfileLevel.AVCProfileMain, "AVCProfileMain"), new BaseProfileName(CodecProfileLevel.AVCProfileExtended, "AVCProfileExtended"), new BaseProfileName(CodecProfileLevel.AVCProfileHigh, "AVCProfileHigh"), new BaseProfileName(CodecProfileLevel.AVCProfileHigh10, "AVCProfileHigh10"), new BaseProfileName(CodecProfileLevel.AVCProfileHigh422, "AVCProfileHigh422"), new BaseProfileName(CodecProfileLevel.AVCProfileHigh444, "AVCProfileHigh444")}), new BaseProfile("video/3gpp", new BaseProfileName[]{new BaseProfileName(CodecProfileLevel.H263ProfileBaseline, "H263ProfileBaseline"), new BaseProfileName(CodecProfileLevel.H263ProfileH320Coding, "H263ProfileH320Coding"), new BaseProfileName(CodecProfileLevel.H263ProfileBackwardCompatible, "H263ProfileBackwardCompatible"), new BaseProfileName(CodecProfileLevel.H263ProfileISWV2, "H263ProfileISWV2"), new BaseProfileName(CodecProfileLevel.H263ProfileISWV3, "H263ProfileISWV3"), new BaseProfileName(CodecProfileLevel.H263ProfileHighCompression, "H263ProfileHighCompression"), new BaseProfileName(CodecProfileLevel.H263ProfileInternet, "H263ProfileInternet"), new BaseProfileName(CodecProfileLevel.H263ProfileInterlace, "H263ProfileInterlace"), new BaseProfileName(CodecProfileLevel.H263ProfileHighLatency, "H263ProfileHighLatency")}), new BaseProfile("video/mp4v-es", new BaseProfileName[]{new BaseProfileName(CodecProfileLevel.MPEG4ProfileSimple, "MPEG4ProfileSimple"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileSimpleScalable, "MPEG4ProfileSimpleScalable"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileCore, "MPEG4ProfileCore"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileMain, "MPEG4ProfileMain"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileNbit, "MPEG4ProfileNbit"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileScalableTexture, "MPEG4ProfileScalableTexture"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileSimpleFace, "MPEG4ProfileSimpleFace"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileSimpleFBA, "MPEG4ProfileSimpleFBA"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileBasicAnimated, "MPEG4ProfileBasicAnimated"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileHybrid, "MPEG4ProfileHybrid"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileAdvancedRealTime, "MPEG4ProfileAdvancedRealTime"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileCoreScalable, "MPEG4ProfileCoreScalable"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileAdvancedCoding, "MPEG4ProfileAdvancedCoding"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileAdvancedCore, "MPEG4ProfileAdvancedCore"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileAdvancedScalable, "MPEG4ProfileAdvancedScalable"), new BaseProfileName(CodecProfileLevel.MPEG4ProfileAdvancedSimple, "MPEG4ProfileAdvancedSimple")}), new BaseProfile("video/x-vnd.on2.vp8", new BaseProfileName[]{new BaseProfileName(CodecProfileLevel.VP8ProfileMain, "VP8ProfileMain")}), new BaseProfile("video/hevc", new BaseProfileName[]{new BaseProfileName(CodecProfileLevel.HEVCProfileMain, "HEVCProfileMain"), new BaseProfileName(CodecProfileLevel.HEVCProfileMain10, "HEVCProfileMain10")}), new BaseProfile("video/ts", new BaseProfileName[]{new BaseProfileName(CodecProfileLevel.MPEG2ProfileSimple, "MPEG2ProfileSimple"), new BaseProfileName(CodecProfileLevel.MPEG2ProfileMain, "MPEG2ProfileMain"), new BaseProfileName(CodecProfileLevel.MPEG2Profile422, "MPEG2Profile422"), new BaseProfileName(CodecProfileLevel.MPEG2ProfileSNR, "MPEG2ProfileSNR"), new BaseProfileName(CodecProfileLevel.MPEG2ProfileSpatial, "MPEG2ProfileSpatial"), new BaseProfileName(CodecProfileLevel.MPEG2ProfileHigh, "MPEG2ProfileHigh")})};
            // Level tables with the same six MIME keys; the video/hevc table holds both the
            // high-tier and the main-tier level constants in one list.
            this.levels = new BaseLevel[]{new BaseLevel("video/avc", new BaseLevelName[]{new BaseLevelName(CodecProfileLevel.AVCLevel1, "AVCLevel1"), new BaseLevelName(CodecProfileLevel.AVCLevel1b, "AVCLevel1b"), new BaseLevelName(CodecProfileLevel.AVCLevel11, "AVCLevel11"), new BaseLevelName(CodecProfileLevel.AVCLevel12, "AVCLevel12"), new BaseLevelName(CodecProfileLevel.AVCLevel13, "AVCLevel13"), new BaseLevelName(CodecProfileLevel.AVCLevel2, "AVCLevel2"), new BaseLevelName(CodecProfileLevel.AVCLevel21, "AVCLevel21"), new BaseLevelName(CodecProfileLevel.AVCLevel22, "AVCLevel22"), new BaseLevelName(CodecProfileLevel.AVCLevel3, "AVCLevel3"), new BaseLevelName(CodecProfileLevel.AVCLevel31, "AVCLevel31"), new BaseLevelName(CodecProfileLevel.AVCLevel32, "AVCLevel32"), new BaseLevelName(CodecProfileLevel.AVCLevel4, "AVCLevel4"), new BaseLevelName(CodecProfileLevel.AVCLevel41, "AVCLevel41"), new BaseLevelName(CodecProfileLevel.AVCLevel42, "AVCLevel42"), new BaseLevelName(CodecProfileLevel.AVCLevel5, "AVCLevel5"), new BaseLevelName(CodecProfileLevel.AVCLevel51, "AVCLevel51")}), new BaseLevel("video/3gpp", new BaseLevelName[]{new BaseLevelName(CodecProfileLevel.H263Level10, "H263Level10"), new BaseLevelName(CodecProfileLevel.H263Level20, "H263Level20"), new BaseLevelName(CodecProfileLevel.H263Level30, "H263Level30"), new BaseLevelName(CodecProfileLevel.H263Level40, "H263Level40"), new BaseLevelName(CodecProfileLevel.H263Level45, "H263Level45"), new BaseLevelName(CodecProfileLevel.H263Level50, "H263Level50"), new BaseLevelName(CodecProfileLevel.H263Level60, "H263Level60"), new BaseLevelName(CodecProfileLevel.H263Level70, "H263Level70")}), new BaseLevel("video/mp4v-es", new BaseLevelName[]{new BaseLevelName(CodecProfileLevel.MPEG4Level0, "MPEG4Level0"), new BaseLevelName(CodecProfileLevel.MPEG4Level0b, "MPEG4Level0b"), new BaseLevelName(CodecProfileLevel.MPEG4Level1, "MPEG4Level1"), new BaseLevelName(CodecProfileLevel.MPEG4Level2, "MPEG4Level2"), new BaseLevelName(CodecProfileLevel.MPEG4Level3, "MPEG4Level3"), new BaseLevelName(CodecProfileLevel.MPEG4Level4, "MPEG4Level4"), new BaseLevelName(CodecProfileLevel.MPEG4Level4a, "MPEG4Level4a"), new BaseLevelName(CodecProfileLevel.MPEG4Level5, "MPEG4Level5")}), new BaseLevel("video/x-vnd.on2.vp8", new BaseLevelName[]{new BaseLevelName(CodecProfileLevel.VP8Level_Version0, "VP8Level_Version0"), new BaseLevelName(CodecProfileLevel.VP8Level_Version1, "VP8Level_Version1"), new BaseLevelName(CodecProfileLevel.VP8Level_Version2, "VP8Level_Version2"), new BaseLevelName(CodecProfileLevel.VP8Level_Version3, "VP8Level_Version3")}), new BaseLevel("video/hevc", new BaseLevelName[]{new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel1, "HEVCHighTierLevel1"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel2, "HEVCHighTierLevel2"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel21, "HEVCHighTierLevel21"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel3, "HEVCHighTierLevel3"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel31, "HEVCHighTierLevel31"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel4, "HEVCHighTierLevel4"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel41, "HEVCHighTierLevel41"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel5, "HEVCHighTierLevel5"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel51, "HEVCHighTierLevel51"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel52, "HEVCHighTierLevel52"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel6, "HEVCHighTierLevel6"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel61, "HEVCHighTierLevel61"), new BaseLevelName(CodecProfileLevel.HEVCHighTierLevel62, "HEVCHighTierLevel62"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel1, "HEVCMainTierLevel1"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel2, "HEVCMainTierLevel2"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel21, "HEVCMainTierLevel21"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel3, "HEVCMainTierLevel3"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel31, "HEVCMainTierLevel31"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel4, "HEVCMainTierLevel4"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel41, "HEVCMainTierLevel41"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel5, "HEVCMainTierLevel5"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel51, "HEVCMainTierLevel51"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel52, "HEVCMainTierLevel52"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel6, "HEVCMainTierLevel6"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel61, "HEVCMainTierLevel61"), new BaseLevelName(CodecProfileLevel.HEVCMainTierLevel62, "HEVCMainTierLevel62")}), new BaseLevel("video/ts", new BaseLevelName[]{new BaseLevelName(CodecProfileLevel.MPEG2LevelLL, "MPEG2LevelLL"), new BaseLevelName(CodecProfileLevel.MPEG2LevelML, "MPEG2LevelML"), new BaseLevelName(CodecProfileLevel.MPEG2LevelH14, "MPEG2LevelH14"), new BaseLevelName(CodecProfileLevel.MPEG2LevelHL, "MPEG2LevelHL")})};
            // A single list of CodecCapabilities color-format constants paired with their names;
            // it has no MIME key because color formats are looked up for every type.
            this.colors = new BaseColor(new BaseColorName[]{new BaseColorName(CodecCapabilities.COLOR_FormatMonochrome, "COLOR_FormatMonochrome"), new BaseColorName(CodecCapabilities.COLOR_Format8bitRGB332, "COLOR_Format8bitRGB332"), new BaseColorName(CodecCapabilities.COLOR_Format12bitRGB444, "COLOR_Format12bitRGB444"), new BaseColorName(CodecCapabilities.COLOR_Format16bitARGB4444, "COLOR_Format16bitARGB4444"), new BaseColorName(CodecCapabilities.COLOR_Format16bitARGB1555, "COLOR_Format16bitARGB1555"), new BaseColorName(CodecCapabilities.COLOR_Format16bitRGB565, "COLOR_Format16bitRGB565"), new BaseColorName(CodecCapabilities.COLOR_Format16bitBGR565, "COLOR_Format16bitBGR565"), new BaseColorName(CodecCapabilities.COLOR_Format18bitRGB666, "COLOR_Format18bitRGB666"), new BaseColorName(CodecCapabilities.COLOR_Format18bitARGB1665, "COLOR_Format18bitARGB1665"), new BaseColorName(CodecCapabilities.COLOR_Format19bitARGB1666, "COLOR_Format19bitARGB1666"), new BaseColorName(CodecCapabilities.COLOR_Format24bitRGB888, "COLOR_Format24bitRGB888"), new BaseColorName(CodecCapabilities.COLOR_Format24bitBGR888, "COLOR_Format24bitBGR888"), new BaseColorName(CodecCapabilities.COLOR_Format24bitARGB1887, "COLOR_Format24bitARGB1887"), new BaseColorName(CodecCapabilities.COLOR_Format25bitARGB1888, "COLOR_Format25bitARGB1888"), new BaseColorName(CodecCapabilities.COLOR_Format32bitBGRA8888, "COLOR_Format32bitBGRA8888"), new BaseColorName(CodecCapabilities.COLOR_Format32bitARGB8888, "COLOR_Format32bitARGB8888"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV411Planar, "COLOR_FormatYUV411Planar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV411PackedPlanar, "COLOR_FormatYUV411PackedPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV420Planar, "COLOR_FormatYUV420Planar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV420PackedPlanar, "COLOR_FormatYUV420PackedPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV420SemiPlanar, "COLOR_FormatYUV420SemiPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV422Planar, "COLOR_FormatYUV422Planar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV422PackedPlanar, "COLOR_FormatYUV422PackedPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV422SemiPlanar, "COLOR_FormatYUV422SemiPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatYCbYCr, "COLOR_FormatYCbYCr"), new BaseColorName(CodecCapabilities.COLOR_FormatYCrYCb, "COLOR_FormatYCrYCb"), new BaseColorName(CodecCapabilities.COLOR_FormatCbYCrY, "COLOR_FormatCbYCrY"), new BaseColorName(CodecCapabilities.COLOR_FormatCrYCbY, "COLOR_FormatCrYCbY"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV444Interleaved, "COLOR_FormatYUV444Interleaved"), new BaseColorName(CodecCapabilities.COLOR_FormatRawBayer8bit, "COLOR_FormatRawBayer8bit"), new BaseColorName(CodecCapabilities.COLOR_FormatRawBayer10bit, "COLOR_FormatRawBayer10bit"), new BaseColorName(CodecCapabilities.COLOR_FormatRawBayer8bitcompressed, "COLOR_FormatRawBayer8bitcompressed"), new BaseColorName(CodecCapabilities.COLOR_FormatL2, "COLOR_FormatL2"), new BaseColorName(CodecCapabilities.COLOR_FormatL4, "COLOR_FormatL4"), new BaseColorName(CodecCapabilities.COLOR_FormatL8, "COLOR_FormatL8"), new BaseColorName(CodecCapabilities.COLOR_FormatL16, "COLOR_FormatL16"), new BaseColorName(CodecCapabilities.COLOR_FormatL24, "COLOR_FormatL24"), new BaseColorName(CodecCapabilities.COLOR_FormatL32, "COLOR_FormatL32"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar, "COLOR_FormatYUV420PackedSemiPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV422PackedSemiPlanar, "COLOR_FormatYUV422PackedSemiPlanar"), new BaseColorName(CodecCapabilities.COLOR_Format18BitBGR666, "COLOR_Format18BitBGR666"), new BaseColorName(CodecCapabilities.COLOR_Format24BitARGB6666, "COLOR_Format24BitARGB6666"), new BaseColorName(CodecCapabilities.COLOR_Format24BitABGR6666, "COLOR_Format24BitABGR6666"), new BaseColorName(CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar, "COLOR_TI_FormatYUV420PackedSemiPlanar"), new BaseColorName(CodecCapabilities.COLOR_FormatSurface, "COLOR_FormatSurface"), new BaseColorName(CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, "COLOR_QCOM_FormatYUV420SemiPlanar"), new BaseColorName(CodecCapabilities.COLOR_Format32bitABGR8888, "COLOR_Format32bitABGR8888"), new BaseColorName(CodecCapabilities.COLOR_FormatRGBAFlexible, "COLOR_FormatRGBAFlexible"), new BaseColorName(CodecCapabilities.COLOR_FormatRGBFlexible, "COLOR_FormatRGBFlexible"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV422Flexible, "COLOR_FormatYUV422Flexible"), new BaseColorName(CodecCapabilities.COLOR_FormatYUV444Flexible, "COLOR_FormatYUV444Flexible")});
            // Assigned last, after all the tables are built, because only the lookup methods read
            // it.
            this.mimeType = mimeType;
        }

        // Looks up the profile label within the table for this resolver's MIME type
        public final String findProfileName(int code) {
            // Tables are scanned in array order, and the first one whose mimeType equals this
            // resolver's decides the result.
            for (BaseProfile profile : this.profiles) {
                if (profile.mimeType.equals(this.mimeType)) {
                    for (BaseProfileName name : profile.profiles) {
                        // Codes are compared by value; if two constants shared a value, the
                        // earlier entry's label would be returned.
                        if (name.code == code) {
                            return name.label;
                        }
                    }
                    // Once the matching MIME table has been searched without a hit, the method
                    // stops, so any later table with the same key would never be consulted.
                    return null;
                }
            }
            // Reached only when no table has this MIME type, so every code returns null for such a
            // type.
            return null;
        }

        // Looks up the level label within the table for this resolver's MIME type
        public final String findLevelName(int code) {
            // Works like findProfileName over the level tables: with mimeType "video/avc" and the
            // value of AVCLevel41 it returns "AVCLevel41".
            for (BaseLevel level : this.levels) {
                if (level.mimeType.equals(this.mimeType)) {
                    for (BaseLevelName name : level.levels) {
                        // The first entry with an equal code wins, and its label is returned
                        // unchanged.
                        if (name.code == code) {
                            return name.label;
                        }
                    }
                    // The MIME type is known but the code is not, so the caller prints the raw
                    // number.
                    return null;
                }
            }
            // No level table exists for this MIME type, for example for an audio type.
            return null;
        }
    }

    /**
     * Flat table of color names with no MIME key; it wraps the array it was given rather than
     * copying it.
     */
    final static class BaseColor {
        BaseColorName[] entries;

        public BaseColor(BaseColorName[] entries) {
            this.entries = entries;
        }

        /**
         * Linear scan that returns the first label whose code equals the argument, or null when
         * none does.
         */
        public final String findName(int code) {
            for (BaseColorName name : this.entries) {
                if (name.code == code) {
                    return name.label;
                }
            }
            return null;
        }
    }

    /**
     * Pairs one MIME type string with the level names that are valid for it.
     */
    final static class BaseLevel {
        BaseLevelName[] levels;
        String mimeType;

        public BaseLevel(String mimeType, BaseLevelName[] levels) {
            this.mimeType = mimeType;
            this.levels = levels;
        }
    }

    /**
     * Name entry for a profile code; it tags itself with CODEC_DETAIL_PROFILE through the base
     * constructor.
     */
    static class BaseProfileName extends NameResolver {
        public BaseProfileName(int code, String label) {
            super(code, label, CodecDetail.CODEC_DETAIL_PROFILE);
        }
    }

    /**
     * Pairs one MIME type string with the profile names that are valid for it.
     */
    final static class BaseProfile {
        String mimeType;
        BaseProfileName[] profiles;

        public BaseProfile(String mimeType, BaseProfileName[] profiles) {
            this.mimeType = mimeType;
            this.profiles = profiles;
        }
    }

    /**
     * Marks which kind of code a name entry holds, and is set by each entry subclass's
     * constructor.
     */
    enum CodecDetail {
        CODEC_DETAIL_LEVEL,
        CODEC_DETAIL_PROFILE,
        CODEC_DETAIL_COLOR
    }

    /**
     * Common base for every name entry; code and label are package-visible and read directly by
     * the lookup methods, which match on code with ==.
     */
    abstract static class NameResolver {
        int code;
        private CodecDetail detail;
        String label;

        /**
         * Stores the arguments as given; a null label would be returned to callers just as if the
         * code had not been found.
         */
        public NameResolver(int code, String label, CodecDetail detail) {
            this.code = code;
            this.label = label;
            this.detail = detail;
        }
    }

    /**
     * Name entry for a level code; it tags itself with CODEC_DETAIL_LEVEL.
     */
    static class BaseLevelName extends NameResolver {
        public BaseLevelName(int code, String label) {
            super(code, label, CodecDetail.CODEC_DETAIL_LEVEL);
        }
    }

    /**
     * Name entry for a color-format code; it tags itself with CODEC_DETAIL_COLOR.
     */
    static class BaseColorName extends NameResolver {
        public BaseColorName(int code, String label) {
            super(code, label, CodecDetail.CODEC_DETAIL_COLOR);
        }
    }
}
