/*
 * Waits for the "image" response whose data id equals the requested image id, then unregisters
 * itself from DatingApp. A response without the expected data, or with another id, yields false.
 */
package unnamed;

import com.rentavik.dating.fundate.DatingApp;

public final class ImageMatcher extends ExpectedValueMatcher {
	private String imageId;

	public ImageMatcher(String imageId) {
		super(8, "image");
		this.imageId = imageId;
	}
	
	@Override
	public final boolean matches(Packet response) {
		final boolean expected = super.matches(response);
		if (expected) {
			try {
				final JsonObjectWrapper data = response.getMap("data");
				final String fileId = data.getString("id");
				if (this.imageId.equals(fileId)) {
					// Removal happens inside matches, so the listener never sees a second response
					// for the same id.
					DatingApp.getInstance().removeMessageListener(this);
					return true;
				}
			} catch (WrappedException ex) {
				ex.printStackTrace();
			}
		}
		
		return false;
	}
}
