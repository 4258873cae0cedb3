// Stand-in for the EBG gateway host: payments sent to the bank together.
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.Data;

@Data
public class BankPayRequest {
    private BankAcnt acnt;
    private List<PaymentInfo> paymentInfos;
}
