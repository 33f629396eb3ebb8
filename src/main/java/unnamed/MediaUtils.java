/*
 * String and media helpers. getDataPath maps a documents-provider URI to the file path stored in
 * the media store; the others test, encode or default text values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Random;

public final class MediaUtils {
    private static Random random = new Random();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDataPath(Uri data, Context context) {
        String documentId = DocumentsContract.getDocumentId(data);
        // Takes the second colon-separated field of the document ID as the _ID to look up; an ID
        // without a colon makes [1] throw.
        String id = documentId.split(":")[1];
        String[] columns = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, new String[]{id}, null);
        // Stays "" when no image row matches the ID.
        String filePath = "";
        int columnIndex = cursor.getColumnIndex(columns[0]);
        if (cursor.moveToFirst()) filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    public static boolean isBlank(String text) {
        if (text == null)
            return true;
        return text.trim().equals("");
    }

    public static String urlEncode(String text) {
        try {
            // Form encoding, so a space becomes "+"; any failure is logged and gives "".
            return URLEncoder.encode(text, "utf-8");
        }
        catch (Exception e) {
            Log.v("BCA MediaUtils", "ERROR ENCODE URL UTILS: " + e.getMessage());
            return "";
        }
    }

    public static String orDefault(String input, String defaultValue) {
        // Treats null, whitespace-only text and the literal string "null" as missing.
        if (isBlank(input) || input.equals("null"))
            return defaultValue;
        return input;
    }
}
