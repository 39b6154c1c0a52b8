/* Stand-in for the LSCore channel SDK's order (the real SDK can't be had here): keeps each value
   under the name of the setter that set it, for example values.get("setDmoney"). */
package com.fenterex.lib.model.order;

import java.util.HashMap;
import java.util.Map;

public class LSOrder {
    public final Map<String, Object> values = new HashMap<>();

    public void setDoid(String v) { values.put("setDoid", v); }

    public void setDpid(String v) { values.put("setDpid", v); }

    public void setDpname(String v) { values.put("setDpname", v); }

    public void setDpdesc(String v) { values.put("setDpdesc", v); }

    public void setDradio(Integer v) { values.put("setDradio", v); }

    public void setDmoney(int v) { values.put("setDmoney", v); }

    public void setDsid(String v) { values.put("setDsid", v); }

    public void setDsname(String v) { values.put("setDsname", v); }

    public void setDrid(String v) { values.put("setDrid", v); }

    public void setDrname(String v) { values.put("setDrname", v); }

    public void setDrLevel(Integer v) { values.put("setDrLevel", v); }

    public void setDext(String v) { values.put("setDext", v); }
}
