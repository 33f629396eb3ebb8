/*
 * Builds chat packets with type 4: sending a message, reporting the delivery status of a message
 * id, and opening a conversation tab with a user.
 */
package unnamed;

public final class MessageRequests extends RequestBase {
	public MessageRequests() {
		super(4);
	}
	
	public final Packet sendMessageRequest(int destinationId, String message, String msgId, String attachment) {
		final Packet request = new Packet("msg");
		request.type = this.type;
		request.put("msgid", msgId);
		request.put("to", destinationId);
		// Non-blank text goes under "msg" and the attachment is dropped. "attach" is sent only
		// when the text is blank per MediaUtils.isBlank, so a packet never carries both.
		if (!MediaUtils.isBlank(message)) {
			request.put("msg", message);
		} else {
			request.put("attach", attachment);
		}
		return request;
	}
	
	public final Packet deliveryRequest(int destinationId, String msgId, int status) {
		final Packet request = new Packet("dlvr");
		request.type = this.type;
		request.put("to", destinationId);
		request.put("msgid", msgId);
		request.put("status", status);
		return request;
	}

	public final Packet openTabRequest(final int userId) {
		final Packet request = new Packet("opentab");
		request.type = this.type;
		request.put("userid", userId);
		return request;
	}
}
