// Stand-in for the EBG gateway host: hands the bank's states to payments of a batch that share an item key.
package kd.ebg.aqap.business.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;

public class PayStatusMatchUtil {
    public static void preBatchSameItemCheck(List<PaymentInfo> infos, boolean checkExplanation, boolean checkUse) {
        Set<String> seen = new HashSet<>();
        Set<String> sameKeys = new HashSet<>();
        for (PaymentInfo info : infos) {
            String key = key(info);
            if (!seen.add(key)) {
                sameKeys.add(key);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("HashSetKeys", sameKeys);
        EBContext.getContext().setResult(result);
    }

    @SuppressWarnings("unchecked")
    public static void backBatchSameItemHandler(List<PaymentInfo> infos, boolean checkExplanation, boolean checkUse) {
        Map<String, Object> result = (Map<String, Object>) EBContext.getContext().getResult();
        Map<String, List<PaymentInfo>> bankData = result == null ? null : (Map<String, List<PaymentInfo>>) result.get("bankDateMap");
        if (bankData == null) {
            return;
        }
        Map<String, Integer> used = new HashMap<>();
        for (PaymentInfo info : infos) {
            String key = key(info);
            List<PaymentInfo> states = bankData.get(key);
            int index = used.merge(key, 1, Integer::sum) - 1;
            if (states != null && index < states.size()) {
                PaymentInfo state = states.get(index);
                EBGBusinessUtils.setPaymentState(info, state.getPaymentState(), state.getStateMsg(), state.getBankCode(), state.getBankMsg());
            }
        }
    }

    private static String key(PaymentInfo info) {
        return info.getIncomeAccNo() + info.getIncomeAccName() + info.getAmount().setScale(2);
    }
}
