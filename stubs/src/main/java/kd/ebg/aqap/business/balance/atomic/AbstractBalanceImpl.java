// Stand-in for the EBG gateway host: base of a balance query, with the helpers that fill a balance.
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.BankSender;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class AbstractBalanceImpl implements IBankService {
    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr);

    public abstract boolean match(BankBalanceRequest request);

    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        return parse(request, BankSender.send(pack(request)));
    }

    protected void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        for (BankAcnt acnt : acnts) {
            if (acnt.getAccNo().equals(accNo)) {
                info.setBankAcnt(acnt);
            }
        }
    }

    protected void setBankCurrency(BalanceInfo info, String defaultCurrency, String currency) {
        info.setBankCurrency(StringUtils.isEmpty(currency) ? defaultCurrency : currency);
    }

    protected void setCurrentBalance(BalanceInfo info, String amount) {
        info.setCurrentBalance(toAmount(amount));
    }

    protected void setAvailableBalance(BalanceInfo info, String amount) {
        info.setAvailableBalance(toAmount(amount));
    }

    protected void setFreezeBalance(BalanceInfo info, String amount) {
        info.setFreezeBalance(toAmount(amount));
    }

    protected void setDepositBalance(BalanceInfo info, String amount) {
        info.setDepositBalance(toAmount(amount));
    }

    protected void setBalanceDateTime(BalanceInfo info, LocalDateTime dateTime) {
        info.setBalanceDateTime(dateTime);
    }

    private BigDecimal toAmount(String amount) {
        return amount == null || amount.isBlank() ? null : new BigDecimal(amount.trim());
    }
}
