// Stand-in for the EBG gateway host: keeps system fields on a detail.
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {
    public static void set(DetailInfo detail, String key, String value) {
        detail.getSysFiled().put(key, value);
    }
}
