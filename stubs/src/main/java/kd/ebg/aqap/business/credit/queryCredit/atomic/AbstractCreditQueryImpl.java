// Stand-in for the EBG gateway host: base of a letter-of-credit query, page by page.
package kd.ebg.aqap.business.credit.queryCredit.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailRequest;
import kd.ebg.aqap.business.credit.queryCredit.bank.BankQueryCreditDetailResponse;
import kd.ebg.aqap.common.entity.biz.credit.Credit;
import kd.ebg.aqap.common.entity.biz.credit.QueryCreditRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.BankSender;

public abstract class AbstractCreditQueryImpl implements IBankService {
    public abstract String pack(BankQueryCreditDetailRequest request, Object pageTag);

    public abstract List<Credit> parse(BankQueryCreditDetailRequest request, String responseStr);

    public abstract boolean match(QueryCreditRequest request);

    public String getNextPageTag(String currentRsp, String currentPageTag) {
        return currentPageTag;
    }

    public boolean isLastPage(String currentRsp, String currentPageTag) {
        return true;
    }

    protected String doBussiness(String message) {
        return BankSender.send(message);
    }

    public BankQueryCreditDetailResponse doBiz(BankQueryCreditDetailRequest request) {
        List<Credit> credits = new ArrayList<>();
        String pageTag = "1";
        while (true) {
            request.setPageNum(Integer.parseInt(pageTag));
            String response = doBussiness(pack(request, pageTag));
            credits.addAll(parse(request, response));
            if (isLastPage(response, pageTag)) {
                return new BankQueryCreditDetailResponse(credits);
            }
            pageTag = getNextPageTag(response, pageTag);
        }
    }
}
