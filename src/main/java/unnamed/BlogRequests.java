/*
 * Builds blog packets with type 3: listing your own posts and another user's posts, writing,
 * reading, commenting, deleting, favoriting and editing. The listing requests (my, list, viewme,
 * cview) share one pattern: "tick" holds the current time in milliseconds and "nav" holds "prev".
 * Each method returns a fresh packet and keeps no state beyond the type.
 */
package unnamed;

public final class BlogRequests extends RequestBase {
	public BlogRequests() {
		super(3);
	}
	
	/**
	 * "tick" is read from the clock on every call, so two packets built at different moments
	 * differ in that field.
	 */
	public final Packet myRequest() {
		Packet request = new Packet("my");
		request.put("tick", System.currentTimeMillis());
		request.put("nav", "prev");
		request.type = this.type;
		return request;
	}
	
	public final Packet listRequest(int userId) {
		Packet request = new Packet("list");
		request.put("tick", System.currentTimeMillis());
		request.put("nav", "prev");
		request.put("userid", userId);
		request.type = this.type;
		return request;
	}
	
	/**
	 * A null attachIds still produces an empty "attachids" array, so the field is always present.
	 */
	public final Packet writeRequest(String title, String content, String attachIds[]) {
		Packet request = new Packet("write");
		request.type = this.type;
		JsonArrayWrapper attachArray = new JsonArrayWrapper();
		if (attachIds != null) {
			for (int i = 0; i < attachIds.length; i++) {
				attachArray.add(attachIds[i]);
			}			
		}
		request.put("attachids", attachArray);
		request.put("title", title);
		request.put("content", content);		
		return request;
	}
	
	public final Packet detailRequest(int blogId) {
		Packet request = new Packet("detail");
		request.put("id", blogId);
		request.type = this.type;
		return request;
	}
	
	public final Packet commentListRequest(int blogId) {
		Packet request = new Packet("clist");
		request.put("id", blogId);
		request.type = this.type;
		return request;
	}
	
	public final Packet commentAddRequest(int blogId, String comment) {
		Packet request = new Packet("cadd");
		request.put("id", blogId);
		request.put("comment", comment);
		request.type = this.type;
		return request;
	}
	
	public final Packet deleteRequest(int blogId) {
		Packet request = new Packet("delete");
		request.type = this.type;
		request.put("id", blogId);
		return request;
	}
	

	public final Packet favoriteRequest(int id, boolean favorite) 
	{
		Packet request = new Packet("fav");
		request.put("id", id);
		request.put("val", favorite);
		request.type = this.type;
		return request;
	}
	/**
	 * The new content goes under the key "isi", not "content" as in writeRequest.
	 */
	public final Packet editRequest(int id, String title, String content) 
	{
		Packet request = new Packet("edit");
		request.type = this.type;
		request.put("id", id);
		request.put("title", title);
		request.put("isi", content);
		return request;
	}
	
	public final Packet viewMeRequest() {
		Packet request = new Packet("viewme");
		request.put("tick", System.currentTimeMillis());
		request.put("nav", "prev");
		request.type = this.type;
		return request;	
	}
	public final Packet commentViewRequest() {
		Packet request = new Packet("cview");
		request.put("tick", System.currentTimeMillis());
		request.put("nav", "prev");
		request.type = this.type;
		return request;	
	}
	
}
