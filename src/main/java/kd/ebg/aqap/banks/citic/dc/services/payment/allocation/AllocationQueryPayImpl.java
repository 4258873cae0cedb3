/*
 * Queries the status of a sweep sent by AllocationPayImpl, one payment per request. The packer is
 * given the same action code (CMMANSWP or CMDWNSWP) that was used to send the payment, taken again
 * from PretreatmentImpl. The reply is written back onto the request's PaymentInfo objects.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.allocation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

// 资金归集交易状态查询
public class AllocationQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLCIDSTT";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("资金归集交易状态查询", "AllocationQueryPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public String pack(BankPayRequest request) {
        // Only the first payment's action is used; with a batch size of 1 it is the only one.
        String type = new PretreatmentImpl().getTransferTypeOP(request.getPaymentInfos().get(0));
        return QueryPayPackerProxy.packQueryPay(request.getPaymentInfos(), type);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        QueryPayParserProxy.parseQueryPay(request.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
