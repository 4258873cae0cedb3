// Stand-in for the EBG gateway host: a detail query of one account.
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.Data;

@Data
public class BankDetailRequest {
    private BankAcnt acnt;
    private String bankCurrency;
    private LocalDate startDate;
    private LocalDate endDate;
}
