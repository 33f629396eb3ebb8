package unnamed;

import android.util.Log;
import android.util.Patterns;

/**
 * Debug trace points and the e-mail form check.
 */
public final class DebugLog {
    public static void log() {
        Log.d("DebugLog", "trace");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
