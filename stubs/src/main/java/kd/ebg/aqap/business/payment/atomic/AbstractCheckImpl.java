// Stand-in for the EBG gateway host: base of a payment check; gives the messages of the rules not met.
package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractCheckImpl implements IBankService {
    public abstract List<Rule> rule(PaymentInfo paymentInfo);

    public List<String> check(PaymentInfo paymentInfo) {
        List<String> messages = new ArrayList<>();
        for (Rule rule : rule(paymentInfo)) {
            if (!rule.isFlag()) {
                messages.add(rule.getMessage());
            }
        }
        return messages;
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
