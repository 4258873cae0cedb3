// Stand-in for the EBG gateway host: a detail's structured data and its receipt number by the plugin's rule.
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import kd.ebg.egf.common.context.RequestContextUtils;

import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element row) {
        JSONObject json = new JSONObject(true);
        for (Element child : row.getChildren()) {
            json.put(child.getName(), child.getText());
        }
        return json.toJSONString();
    }

    public String getReceiptNo(String accNo, String transDate, String jsonStr) {
        JSONObject json = JSONObject.parseObject(jsonStr);
        Map<String, String> rule = new TreeMap<>(RequestContextUtils.getBank().getDetailNoRule().get("default"));
        StringJoiner receiptNo = new StringJoiner("_").add(accNo).add(transDate);
        for (String name : rule.values()) {
            if (json.containsKey(name)) {
                receiptNo.add(json.getString(name));
            }
        }
        return receiptNo.toString();
    }
}
