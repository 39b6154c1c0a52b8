/* Stand-in for the MT channel SDK's role info (the real SDK can't be had here): keeps each value
   under the name of the builder call that set it, for example values.get("submitType"). */
package com.mt.sdk.core.api;

import java.util.HashMap;
import java.util.Map;

public class MTSubmitInfo {
    public final Map<String, Object> values = new HashMap<>();

    public static class SubmitBuilder {
        private final MTSubmitInfo info = new MTSubmitInfo();

        private SubmitBuilder put(String name, Object value) {
            info.values.put(name, value);
            return this;
        }

        public SubmitBuilder submitRoleId(String v) { return put("submitRoleId", v); }

        public SubmitBuilder submitRoleName(String v) { return put("submitRoleName", v); }

        public SubmitBuilder submitRoleLevel(int v) { return put("submitRoleLevel", v); }

        public SubmitBuilder submitServerId(String v) { return put("submitServerId", v); }

        public SubmitBuilder submitServerName(String v) { return put("submitServerName", v); }

        public SubmitBuilder submitBalance(int v) { return put("submitBalance", v); }

        public SubmitBuilder submitVip(int v) { return put("submitVip", v); }

        public SubmitBuilder submitParty(String v) { return put("submitParty", v); }

        public SubmitBuilder submitTimeCreate(long v) { return put("submitTimeCreate", v); }

        public SubmitBuilder submitLastRoleName(String v) { return put("submitLastRoleName", v); }

        public SubmitBuilder submitExt(String v) { return put("submitExt", v); }

        public SubmitBuilder submitType(String v) { return put("submitType", v); }

        public MTSubmitInfo build() { return info; }
    }
}
