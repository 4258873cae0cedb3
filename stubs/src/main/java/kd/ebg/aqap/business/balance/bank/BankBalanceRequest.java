// Stand-in for the EBG gateway host: a balance query; it is its own header.
package kd.ebg.aqap.business.balance.bank;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.Data;

@Data
public class BankBalanceRequest {
    private BankAcnt acnt;
    private List<BankAcnt> bankAcntList;
    private String bankCurrency;
    private LocalDate startDate;
    private LocalDate endDate;

    public BankBalanceRequest getHeader() {
        return this;
    }
}
