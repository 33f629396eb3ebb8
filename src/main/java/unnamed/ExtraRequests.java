/*
 * Request builder that only fixes the packet type to 16 and adds no packet methods.
 */
package unnamed;

public final class ExtraRequests extends RequestBase {
	public ExtraRequests() {
		super(16);
	}
}
