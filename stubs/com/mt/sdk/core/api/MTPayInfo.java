/* Stand-in for the MT channel SDK's order (the real SDK can't be had here): keeps each value
   under the name of the builder call that set it, for example values.get("payMoney"). */
package com.mt.sdk.core.api;

import java.util.HashMap;
import java.util.Map;

public class MTPayInfo {
    public final Map<String, Object> values = new HashMap<>();

    public static class PayBuilder {
        private final MTPayInfo info = new MTPayInfo();

        private PayBuilder put(String name, Object value) {
            info.values.put(name, value);
            return this;
        }

        public PayBuilder payOrderId(String v) { return put("payOrderId", v); }

        public PayBuilder payMoney(int v) { return put("payMoney", v); }

        public PayBuilder payOrderName(String v) { return put("payOrderName", v); }

        public PayBuilder payExt(String v) { return put("payExt", v); }

        public PayBuilder payRoleId(String v) { return put("payRoleId", v); }

        public PayBuilder payRoleName(String v) { return put("payRoleName", v); }

        public PayBuilder payRoleLevel(int v) { return put("payRoleLevel", v); }

        public PayBuilder payServerId(String v) { return put("payServerId", v); }

        public PayBuilder payServerName(String v) { return put("payServerName", v); }

        public PayBuilder payRoleVip(int v) { return put("payRoleVip", v); }

        public PayBuilder payRoleBalance(int v) { return put("payRoleBalance", v); }

        public PayBuilder payRate(int v) { return put("payRate", v); }

        public MTPayInfo build() { return info; }
    }
}
