/*
 * Polls DLOUTTRN payments. More than one payment takes the batch packer and parser, and a single
 * payment takes the single-item ones. pack and parse test the same size, so a request is always
 * parsed by the counterpart of the format it was packed in.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.company;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

// 对外支付交易状态查询
public class CompanyQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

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
        return ResManager.loadKDString("对外支付交易状态查询", "CompanyQueryPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }

    @Override
    public String pack(BankPayRequest request) {
        // With a batch size of 1 from getBatchSize, this branch runs only if a caller passes more
        // payments.
        if (request.getPaymentInfos().size() > 1) {
            return QueryPayPackerProxy.packBatchQueryPay(request.getPaymentInfos(), "DLOUTTRN");
        }
        return QueryPayPackerProxy.packQueryPay(request.getPaymentInfos(), "DLOUTTRN");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        if (request.getPaymentInfos().size() > 1) {
            // Must match the branch taken in pack for the same request size.
            QueryPayParserProxy.parseBatchQueryPay(request.getPaymentInfos(), responseStr);
        } else {
            QueryPayParserProxy.parseQueryPay(request.getPaymentInfos(), responseStr);
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
