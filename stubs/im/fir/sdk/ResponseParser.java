// Stand-in for the fir.im crash reporter SDK: reads a server answer; null when it carries nothing.
package im.fir.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseParser {
    static String parse(String body) throws BadResponseException {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body).toString();
        } catch (JSONException e) {
            throw new BadResponseException("Not a JSON answer", e);
        }
    }
}
