// Stand-in for the EBG gateway host: a letter-of-credit query sent to the bank.
package kd.ebg.aqap.business.credit.queryCredit.bank;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankQueryCreditDetailRequest {
    private int pageNum;
    private String applicantCreditNum;
    private String creditNo;
    private LocalDate startDate;
    private LocalDate endDate;
}
