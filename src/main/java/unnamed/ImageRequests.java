/*
 * Builds image download and upload packets with type 8, and picks the local file an incoming image
 * response is written to. The global AppSettings.imageRequestMode, set by callers before sending,
 * decides both the requested height and the target path. It must therefore still hold the same
 * mode when the response is parsed.
 */
package unnamed;

import java.io.File;

public final class ImageRequests extends RequestBase {
	public ImageRequests() {
		super(8);
	}
	
	/**
	 * Only thumbnail mode sends the real height; other modes send 0 for "h".
	 */
	public final Packet imageRequest(int width, int height, String imageId) {
		Packet request = new Packet("image");
		request.type = this.type;
		request.put("w", width);
		if(AppSettings.imageRequestMode == "thumbnail")
			request.put("h", height);
		else
			request.put("h", 0);
		request.put("id", imageId);
		return request;
	}
	
	/**
	 * The packet carries only the file's last name component, while the attachment streams the
	 * file from the full path given.
	 */
	public final Packet uploadRequest(String filename) {
		final File file = new File(filename);
		
		Packet request = new Packet("upload");
		request.type = this.type;
		request.put("meta",("ini metanya"));
		request.put("filename", file.getName());
		request.attachment = new FileStreamEndpoint(filename);
		return request;
	}
	
	/**
	 * Returns null in three cases: the id is not a plain file name, the save_pict subtype holds a
	 * separator, or reading data fails.
	 */
	public static StreamEndpoint parseImageResponse(Packet response) {
		FileStreamEndpoint endpoint=null;
		try {
			System.out.println("PACKET DP: "+response.toString());
			final JsonObjectWrapper data = response.getMap("data");
			final String id = data.getString("id");
			if (!isFileName(id)) {
				return null;
			}
			/* metadata */
			final String ctype = data.getString("ctype");

			// fixme emboh ini bener gak sih
			if (AppSettings.imageRequestMode.equals("thumbnail")) {
				String path = AppSettings.appCacheDirectory + "/" + id + "_thumb";
				endpoint = new FileStreamEndpoint(path);
			}else if(AppSettings.imageRequestMode.equals("save_pict")){
               // Takes the part after the first slash, so "image/jpeg" gives "jpeg". With no slash
               // indexOf is -1, so the whole ctype is used.
               String type = ctype.substring(ctype.indexOf("/")+1);
                if (type.indexOf('/') >= 0 || type.indexOf('\\') >= 0) {
                    return null;
                }
                String path = AppSettings.downloadDirectory + "/" + id +"."+type;
                endpoint = new FileStreamEndpoint(path);
            } else {
				String path = AppSettings.appCacheDirectory + "/" + id;
				endpoint = new FileStreamEndpoint(path);
			}
			System.out.println("DP OK");
		}catch (WrappedException ex) {
			ex.printStackTrace();
		}
		
		return endpoint;
	}

	/**
	 * Rejects null, empty, "." and "..", and any slash or backslash, so the id names one entry
	 * inside the chosen directory.
	 */
	private static boolean isFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0;
	}
}
