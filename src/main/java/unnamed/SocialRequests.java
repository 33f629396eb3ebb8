/*
 * Builds social packets with type 6: browsing lists of users, managing friends, announcing
 * presence and searching. Most requests carry only the command. Friend operations add the target
 * "userid", and advanced search copies ids from SearchCriteria.
 */
package unnamed;

public final class SocialRequests extends RequestBase{

	public SocialRequests() {
		super(6);
	}
	
	public final Packet helloRequest() {
		Packet request = new Packet("hello");
		request.type = this.type;
		return request;
	}

	public final Packet recommendRequest() {
		Packet request = new Packet("recom");
		request.type = this.type;
		return request;
	}

	public final Packet topRequest() {
		Packet request = new Packet("top");
		request.type = this.type;
		return request;
	}
	
	public final Packet newRequest() {
		Packet request = new Packet("new");
		request.type = this.type;
		return request;
	}
	
	public final Packet favoriteListRequest() {
		Packet request = new Packet("fav");
		request.type = this.type;
		return request;
	}
	
	public final Packet friendListRequest() {
		Packet request = new Packet("flist");
		request.type = this.type;
		return request;
	}
	
	public final Packet friendAddRequest(int userid) {
		Packet request = new Packet("fadd");
		request.put("userid", userid);
		request.type = this.type;
		return request;
	}
	
	public final Packet friendDeleteRequest(int userid) {
		Packet request = new Packet("fdelete");
		request.type = this.type;
		request.put("userid", userid);
		return request;
	}
	
	public final Packet friendAcceptRequest(int userid) {
		Packet request = new Packet("faccept");
		request.type = this.type;
		request.put("userid", userid);
		return request;
	}
	
	/**
	 * Always sends online as true; this builder has no way to send false.
	 */
	public final Packet presenceRequest() {
		Packet request = new Packet("presence");
		request.type = this.type;
		request.put("online", true);
		return request;
	}
	
	public final Packet loveRequest() {
		Packet request = new Packet("love");
		request.type = this.type;
		return request;
	}

	public final Packet promoteNotifRequest() {
		Packet request = new Packet("promotenotif");
		request.type = this.type;
		return request;
	}
	
	/**
	 * Copies each criteria id as-is under the same loc, religion, look and job keys that
	 * editProfileRequest uses. interest and hobby are sent as single values, not wrapped in JSON
	 * arrays.
	 */
	public final Packet advancedSearchRequest(SearchCriteria criteria) {
		final Packet request = new Packet("advsearch");
		request.type = this.type;
		request.put("loc", criteria.locationId);
		request.put("religion", criteria.religionId);
		request.put("look", criteria.lookId);
		request.put("job", criteria.occupationId);
		request.put("interest", criteria.interestId);
		request.put("hobby", criteria.hobbyId);
		request.put("reason", criteria.reasonId);
		return request;
	}

}
