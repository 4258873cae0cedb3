// Stand-in for the EBG gateway host: the payments saved when they were submitted, by batch.
package kd.ebg.aqap.common.framework.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoService {
    private static final PaymentInfoService INSTANCE = new PaymentInfoService();
    private final Map<String, List<PaymentInfo>> batches = new HashMap<>();

    public static PaymentInfoService getInstance() {
        return INSTANCE;
    }

    public void save(List<PaymentInfo> infos) {
        for (PaymentInfo info : infos) {
            batches.computeIfAbsent(info.getBankBatchSeqID(), id -> new ArrayList<>()).add(info);
        }
    }

    public List<PaymentInfo> selectByBankBatchSeqID(String bankBatchSeqID) {
        return new ArrayList<>(batches.getOrDefault(bankBatchSeqID, new ArrayList<>()));
    }
}
