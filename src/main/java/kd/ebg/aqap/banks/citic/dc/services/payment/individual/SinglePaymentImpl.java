/*
 * Sends private (individual) payments one per DLOTHSUB batch, reusing the parent's packing and
 * narrowing its matching with a config switch.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * 对私付款单笔提交(DLOTHSUB每批一笔)
 */
public class SinglePaymentImpl extends IndividualPaymentImpl {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("付款(其他代付导入)单笔", "SinglePaymentImpl_0", "ebg-aqap-banks-citic-dc",
                new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo info) {
        // Both the single-pay switch and the parent's own checks must hold; when the switch is
        // off, the parent class's rules apply instead.
        return BankBusinessConfig.isIndividualSinglePay() && super.match(info);
    }
}
