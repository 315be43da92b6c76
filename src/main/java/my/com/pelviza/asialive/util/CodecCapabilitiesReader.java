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
					CodecCapabilitiesReader$VCNameResolver resolver = new CodecCapabilitiesReader$VCNameResolver(mimeTypes[i2]);
					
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
}
