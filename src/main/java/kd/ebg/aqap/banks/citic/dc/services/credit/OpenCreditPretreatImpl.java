/*
 * Routes letter-of-credit opening requests for this bank. Opening is handled by OpenCreditImpl.
 * Open and modify details are both keyed by their bank detail sequence id. Modify, accept, refuse
 * and payment have no implementation class here, so each of those getters returns null, and doBiz
 * also returns null.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.credit.open.OpenCreditImpl;
import kd.ebg.aqap.business.credit.openCredit.atomic.AbstractOpenCreditPretreatImpl;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailRequest;
import kd.ebg.aqap.business.credit.openCredit.bank.BankOpenCreditDetailResponse;
import kd.ebg.aqap.common.model.OpenCreditDetail;

public class OpenCreditPretreatImpl extends AbstractOpenCreditPretreatImpl {
    @Override
    protected String getDefautPackageKey(OpenCreditDetail openCreditDetail) {
        return null;
    }

    @Override
    protected String getOpenCreditImplClass() {
        // The class name is returned as a string, so OpenCreditImpl is referenced by name rather
        // than by instance.
        return OpenCreditImpl.class.getName();
    }

    @Override
    protected String getOpenCreditPackageKey(OpenCreditDetail openCreditDetail) {
        // The package key is the detail's bank detail sequence id, taken unchanged.
        return openCreditDetail.getBankDetailSeqId();
    }

    @Override
    protected String getModifyCreditImplClass() {
        return null;
    }

    @Override
    protected String getAceptCreditImplClass() {
        return null;
    }

    @Override
    protected String getRefuseCreditImplClass() {
        return null;
    }

    @Override
    protected String getPaymentCreditImplClass() {
        return null;
    }

    @Override
    protected String getModifyCreditPackageKey(OpenCreditDetail openCreditDetail) {
        // Modify details are keyed the same way as open details, by bank detail sequence id.
        return openCreditDetail.getBankDetailSeqId();
    }

    @Override
    public BankOpenCreditDetailResponse doBiz(BankOpenCreditDetailRequest bankOpenCreditDetailRequest) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "developer";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("开证路由","OpenCreditPretreatImpl_0","ebg-aqap-banks-citic-dc");
    }
}
