// Stand-in for the fir.im crash reporter SDK: the update check runs only when all its settings are given.
package im.fir.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class UpdateChecker {
    final List<String> sources = new ArrayList<>();

    UpdateChecker(Context context) {
    }

    void addSource(String source) {
        sources.add(source);
    }

    boolean isEnabled() {
        for (String source : sources) {
            if (TextUtils.isEmpty(source)) {
                return false;
            }
        }
        return !sources.isEmpty();
    }
}
