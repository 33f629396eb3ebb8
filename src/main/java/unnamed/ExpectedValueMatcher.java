/*
 * Accepts a response only when its "x" field equals the value given at construction; subclasses
 * add further checks on top.
 */
package unnamed;

public class ExpectedValueMatcher extends MessageRequest {
	private String expectedValue;

	public ExpectedValueMatcher(int type, String expectedValue) {
		super(type);
		this.expectedValue = expectedValue;
	}

	@Override
	public boolean matches(Packet response) {
		String value = response.getString("x");
		// equals is called on expectedValue, so a null response value yields false.
		return expectedValue.equals(value);
	}
}
