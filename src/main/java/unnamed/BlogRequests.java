package unnamed;

public final class BlogRequests extends RequestBase {
	public BlogRequests() {
		super(3);
	}
	
	public final Packet myRequest() {
		Packet request = new Packet("my");
		request.put("tick", System.currentTimeMillis());
		request.put("nav", "prev");
		request.type = this.type;
		return request;
	}
	
	public final Packet listRequest(int userid) {
		Packet request = new Packet("list");
		request.put("tick", System.currentTimeMillis());
		request.put("nav", "prev");
		request.put("userid", userid);
		request.type = this.type;
		return request;
	}
	
	public final Packet writeRequest(String title, String isi, String attachids[]) {
		Packet request = new Packet("write");
		request.type = this.type;
		JsonArrayWrapper array = new JsonArrayWrapper();
		if (attachids != null) {
			for (int i = 0; i < attachids.length; i++) {
				array.add(attachids[i]);
			}			
		}
		request.put("attachids", array);
		request.put("title", title);
		request.put("content", isi);		
		return request;
	}
	
	public final Packet detailRequest(int blogid) {
		Packet request = new Packet("detail");
		request.put("id", blogid);
		request.type = this.type;
		return request;
	}
	
	public final Packet commentListRequest(int blogid) {
		Packet request = new Packet("clist");
		request.put("id", blogid);
		request.type = this.type;
		return request;
	}
	
	public final Packet commentAddRequest(int blogid, String comment) {
		Packet request = new Packet("cadd");
		request.put("id", blogid);
		request.put("comment", comment);
		request.type = this.type;
		return request;
	}
	
	public final Packet deleteRequest(int blogid) {
		Packet request = new Packet("delete");
		request.type = this.type;
		request.put("id", blogid);
		return request;
	}
	

	public final Packet favoriteRequest(int id, boolean favoriteBoolean) 
	{
		Packet request = new Packet("fav");
		request.put("id", id);
		request.put("val", favoriteBoolean);
		request.type = this.type;
		return request;
	}
	public final Packet editRequest(int id, String title, String isi) 
	{
		Packet request = new Packet("edit");
		request.type = this.type;
		request.put("id", id);
		request.put("title", title);
		request.put("isi", isi);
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
