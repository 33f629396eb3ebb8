/*
 * A mutable holder that callers fill before building a request. The two collections start empty
 * and take option ids through add. The other fields start at null or zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A member's profile as the register and edit requests send it. birthday is in epoch
 * milliseconds; the ids are option ids from the server's lists.
 */
public class ProfileData {
    public String username, displayName, email, password, msisdn, birthday;
    public int location, religion, look, job, reason, gender;
    public Collection<Integer> interests = new ArrayList<Integer>();
    public Collection<Integer> hobbies = new ArrayList<Integer>();
}
