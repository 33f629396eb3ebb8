/*
 * Holds the packet type that every request builder subclass copies into the packets it creates.
 */
package unnamed;

public class RequestBase {
	protected int type;
	
	public RequestBase(int type) {
		this.type=type;
	}
}
