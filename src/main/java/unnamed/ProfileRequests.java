/*
 * Builds profile packets with type 7 for options and profiles, editing status, avatar, photos and
 * profile fields, and blocking users. It also builds lists of blocks, favorites and views, and
 * buys and activates badges. editStatusRequest, editAvatarRequest and editProfileRequest all send
 * the "edit" command, each with a different set of fields.
 */
package unnamed;

public final class ProfileRequests extends RequestBase {
	public ProfileRequests() {
		super(7);
	}
	
	public final Packet optionRequest() {
		final Packet request = new Packet("option");
		request.type = this.type;
		return request;
	}
	
	public final Packet myProfileRequest() {
		final Packet request = new Packet("my");
		request.type = this.type;
		return request;
	}
	
	public final Packet profileRequest(int userid) {
		final Packet request = new Packet("profile");
		request.type = this.type;
		request.put("userid", userid);
		return request;
	}
	
	/**
	 * Only the "status" field is set, so this packet differs from the other "edit" packets by its
	 * keys alone.
	 */
	public final Packet editStatusRequest(String status) {
		final Packet request = new Packet("edit");
		request.type = this.type;
		request.put("status",status);
		return request;
	}
	public final Packet editAvatarRequest(String avatar) {
		final Packet request = new Packet("edit");
		request.type = this.type;
		request.put("avatar",avatar);
		return request;
	}
	/**
	 * The photo id goes under "photo", the same key deletePhotoRequest uses.
	 */
	public final Packet addPhotoRequest(String id) {
		final Packet request = new Packet("phadd");
		request.type = this.type;
		request.put("photo",id);
		return request;
	}
	public final Packet deletePhotoRequest(String id) {
		final Packet request = new Packet("phdel");
		request.type = this.type;
		request.put("photo",id);
		return request;
	}
	/**
	 * Sends the editable subset of ProfileData; username, email, password, gender and the other
	 * registration-only fields are not included. Interests and hobbies become JSON arrays through
	 * addAll.
	 */
	public final Packet editProfileRequest(ProfileData profile) {
		Packet request = new Packet("edit");
		request.type = this.type;
		request.put("loc", profile.location);
		request.put("religion", profile.religion);
		request.put("look", profile.look);
		request.put("job", profile.job);
		// fixme: sesuaiin sama request json
		final JsonArrayWrapper interest = new JsonArrayWrapper();
		interest.addAll(profile.interests);
		request.put("interest", interest);
		
		// fixme: sesuaiin sama request json
		final JsonArrayWrapper hobby = new JsonArrayWrapper();
		hobby.addAll(profile.hobbies);
		request.put("hobby", hobby);
		
		request.put("displayname", profile.displayName);
		request.put("bday", profile.birthday);
		return request;
	}
	
	/**
	 * The id goes under "block"; reportDeleteRequest uses the same key.
	 */
	public final Packet reportRequest(int blockId) {
		Packet request = new Packet("report");
		request.type = this.type;	
		request.put("block", blockId);
		return request;
	}
	
	public final Packet reportListRequest() {
		Packet request = new Packet("rptlist");
		request.type = this.type;
		return request;
	}
	
	public final Packet reportDeleteRequest(int blockId) {
		Packet request = new Packet("rptdel");
		request.type = this.type;	
		request.put("block", blockId);
		return request;
	}
	
	public final Packet myFavoritesRequest() {
		Packet request = new Packet("myfav");
		request.type = this.type;
		return request;
	}
	
	public final Packet myViewsRequest() {
		Packet request = new Packet("myview");
		request.type = this.type;
		return request;
	}
	
	/**
	 * Uses the same command name "fav" as BlogRequests and SocialRequests, but with type 7 and a
	 * "userid" field.
	 */
	public final Packet favoriteUserRequest(int userId, boolean value) {
		Packet request = new Packet("fav");
		request.type = this.type;
		request.put("userid", userId);
		request.put("val", value);
		return request;
	}
	
	public final Packet badgeListRequest() {
		Packet request = new Packet("listbadge");
		request.type = this.type;
		return request;
	}
	
	public final Packet buyBadgeRequest(String badgeId) {
		Packet request = new Packet("buybadge");
		request.type = this.type;
		request.put("id", badgeId);
		return request;
	}
	/**
	 * Any value other than "active", such as "fav" or "x", sends "fav". type must not be null
	 * because equals is called on it.
	 */
	public final Packet activateBadgeRequest(String type) {
		Packet request = new Packet("activatebadge");
		request.type = this.type;
		if (type.equals("active")) {
			request.put("badge", "active");
		} else {
			request.put("badge", "fav");
		}
		return request;
	}
	public final Packet myFlowerRequest() {
		Packet request = new Packet("myflower");
		request.type = this.type;
		return request;
	}

}
