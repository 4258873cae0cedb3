// Stand-in for the EBG gateway host: a payment's state query that may read several pages.
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.context.EBContext;

public abstract class AbstractQueryPayImplWithPage extends AbstractQueryPayImpl {
    private String currentPage = "1";
    private boolean lastPage = true;

    public Boolean SupportPage() {
        return false;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        EBContext.getContext().setResult(null);
        if (!SupportPage()) {
            return super.doBiz(request);
        }
        EBBankPayResponse response;
        setCurrentPage("1");
        do {
            setLastPage(true);
            response = super.doBiz(request);
        } while (!isLastPage());
        return response;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
