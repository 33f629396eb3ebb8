/*
 * Builds setting packets with type 5. The birthday and location toggles share the "setting"
 * command and are told apart by the "type" field, with the boolean under "val".
 */
package unnamed;

public final class SettingRequests extends RequestBase {
	public SettingRequests() {
		super(5);
	}
	
	public final Packet birthdaySettingRequest(boolean enabled) {
		final Packet request = new Packet("setting");
		request.type = this.type;
		request.put("type", "bday");
		request.put("val", enabled);
		return request;
	}
	
	public final Packet locationSettingRequest(boolean enabled) {
		final Packet request = new Packet("setting");
		request.type = this.type;
		request.put("type", "loc");
		request.put("val", enabled);
		return request;
	}
	
	public final Packet helpRequest() {
		final Packet request = new Packet("help");
		request.type = this.type;
		return request;
	}
}
