/*
 * Waits for the "opentab" response for one user id, then unregisters itself from DatingApp so it
 * matches only once. Any exception while reading userid is printed and treated as no match.
 */
package unnamed;

import com.rentavik.dating.fundate.DatingApp;

public final class OpenTabMatcher extends ExpectedValueMatcher {
	private int userId;
	
	public OpenTabMatcher(int activeUserId) {
		super(4, "opentab");
		this.userId = activeUserId;
	}
	
	@Override
	public final boolean matches(Packet response) {
		final boolean expected = super.matches(response);
		if (expected) {
			try {
				final int openedUserId = response.getInt("userid");
				if (this.userId == openedUserId) {
					DatingApp.getInstance().removeMessageListener(this);					
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}
}
