// Stand-in for the EBG gateway host: base of the query of a letter-of-credit application.
package kd.ebg.aqap.business.credit.openCredit.atomic;

import java.util.List;

import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailResponse;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.BankSender;

public abstract class AbstractQueryOpenCreditImpl implements IBankService {
    public abstract int getBatchSize();

    public abstract String pack(BankOpenCreditDetailRequest request, String bizCode);

    public abstract List<OpenCreditDetail> parse(BankOpenCreditDetailRequest request, String responseStr);

    public abstract boolean match(OpenCreditDetail detail);

    public BankOpenCreditDetailResponse doBiz(BankOpenCreditDetailRequest request) {
        return new BankOpenCreditDetailResponse(parse(request, BankSender.send(pack(request, getBizCode()))));
    }
}
