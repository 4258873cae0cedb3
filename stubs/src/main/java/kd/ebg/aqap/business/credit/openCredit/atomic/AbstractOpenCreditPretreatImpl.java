// Stand-in for the EBG gateway host: names the classes that do the letter-of-credit work.
package kd.ebg.aqap.business.credit.openCredit.atomic;

import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailResponse;
import kd.ebg.aqap.common.model.OpenCreditDetail;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractOpenCreditPretreatImpl implements IBankService {
    protected abstract String getDefautPackageKey(OpenCreditDetail detail);

    protected abstract String getOpenCreditImplClass();

    protected abstract String getOpenCreditPackageKey(OpenCreditDetail detail);

    protected abstract String getModifyCreditImplClass();

    protected abstract String getAceptCreditImplClass();

    protected abstract String getRefuseCreditImplClass();

    protected abstract String getPaymentCreditImplClass();

    protected abstract String getModifyCreditPackageKey(OpenCreditDetail detail);

    public abstract BankOpenCreditDetailResponse doBiz(BankOpenCreditDetailRequest request);
}
