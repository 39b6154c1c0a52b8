/* Stand-in for the LSCore channel SDK's role event (the real SDK can't be had here): keeps each
   value under the name of the builder call that set it, for example values.get("setEid"). */
package com.fenterex.lib.model;

import java.util.HashMap;
import java.util.Map;

public class LSEventData {
    public final Map<String, Object> values = new HashMap<>();

    public static class Build {
        private final LSEventData data = new LSEventData();

        private Build put(String name, Object value) {
            data.values.put(name, value);
            return this;
        }

        public Build setEid(Integer v) { return put("setEid", v); }

        public Build setDsid(String v) { return put("setDsid", v); }

        public Build setDsname(String v) { return put("setDsname", v); }

        public Build setDrid(String v) { return put("setDrid", v); }

        public Build setDrname(String v) { return put("setDrname", v); }

        public Build setDrlevel(String v) { return put("setDrlevel", v); }

        public Build setDrbalance(String v) { return put("setDrbalance", v); }

        public Build setDrvip(String v) { return put("setDrvip", v); }

        public Build setDcountry(String v) { return put("setDcountry", v); }

        public Build setDparty(String v) { return put("setDparty", v); }

        public LSEventData build() { return data; }
    }
}
