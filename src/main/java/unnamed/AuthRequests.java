/*
 * Builds the authentication packets: login, password reset, password change and registration. Each
 * is tagged with the type passed to RequestBase and the app field "fnd". loginWithMd5Request is
 * static and sets type 1 directly. It hashes the password with a date stamp, so that packet never
 * holds the plain password. twoDigits and toHex format the stamp and the digests.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public final class AuthRequests extends RequestBase {
	public AuthRequests() {
		super(1);
	}
	
	public final Packet loginRequest() {
		Packet request = new Packet("lgn");
		request.type = this.type;
		request.put("meta", "ANDROID");
		request.put("app", "fnd");
		return request;
	}
	
	public final Packet forgetRequest(String credential) {
		Packet request = new Packet("forget");
		request.type = this.type;
		request.put("credential", credential);
		request.put("app", "fnd");
		return request;
	}
	
	public final Packet changePasswordRequest(String credential, String password, String token) {
		Packet request = new Packet("change");
		request.type = this.type;
		request.put("credential", credential);
		request.put("token", token);
		request.put("newpass", password);
		request.put("app", "fnd");
		return request;
	}
	
	/**
	 * Copies every ProfileData field into the "rgs" packet and adds an extra "x" field with the
	 * same value. The interest and hobby collections are wrapped into JSON arrays through addAll.
	 */
	public final Packet registerRequest(ProfileData profile) {
		Packet request = new Packet("rgs");
		request.type = this.type;
		request.put("job", profile.job);
		request.put("bday", profile.birthday);
		request.put("app", "fnd");
		request.put("username", profile.username);
		request.put("displayname", profile.displayName);
		request.put("reason", profile.reason);
		request.put("msisdn", profile.msisdn);
		request.put("loc", profile.location);
		request.put("email", profile.email);
		request.put("look", profile.look);
		request.put("gender", profile.gender);
		request.put("x", "rgs");
		request.put("religion", profile.religion);
		
		// fixme: sesuaiin sama request json
		final JsonArrayWrapper interest = new JsonArrayWrapper();
		interest.addAll(profile.interests);
		request.put("interest", interest);
		
		// fixme: sesuaiin sama request json
		final JsonArrayWrapper hobby = new JsonArrayWrapper();
		hobby.addAll(profile.hobbies);
		request.put("hobby", hobby);
		
		request.put("password", profile.password);
		
		return request;
	}
	
	/**
	 * Builds the stamp as the year plus zero-padded month and day, then sends md5(stamp + hex
	 * md5(password)) as lowercase hex. If MD5 is unavailable, the packet still goes out with
	 * credential and meta but without password and app.
	 */
	public static Packet loginWithMd5Request(String username, String password) {
		Packet request = new Packet("lgn");
		request.type = 1;
		
		Calendar calendar = Calendar.getInstance();
		StringBuilder stamp = new StringBuilder();
		stamp.append(calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, so one is added; a MONTH value of 2 becomes "03".
		stamp.append(twoDigits(calendar.get(Calendar.MONTH) + 1));
		stamp.append(twoDigits(calendar.get(Calendar.DATE)));
		
		
		request.put("credential", username);
		System.out.println("TIME BEFORE MD5 : "+stamp.toString());
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			// md5(date + md5(password))
			stamp.append(toHex(digest.digest(password.getBytes())));
			request.put("password", toHex(digest.digest(stamp.toString().getBytes())));
			request.put("app", "fnd");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		request.put("meta", "ANDROID");
		return request;
	}
	
	/**
	 * Pads single digits only: 7 gives "07", 12 gives "12".
	 */
	private static String twoDigits(int value) {
		return value < 10 ? ("0" + value) : String.valueOf(value);
	}

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Writes two lowercase hex characters per byte, high nibble first. Masking with 0x0f drops the
	 * sign extension, so byte 0xAB (-85) gives "ab".
	 */
	private static String toHex(byte[] bytes) {
		char[] buf = new char[bytes.length * 2];
		for (int i = 0, j = 0; i < bytes.length; i++) {
			buf[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0f];
			buf[j++] = HEX_DIGITS[bytes[i] & 0x0f];
		}
		return new String(buf);
	}
}
