// Stand-in for the EBG gateway host: a documents-received query sent to the bank.
package kd.ebg.aqap.business.credit.queryCreditReceived.bank;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankQueryCreditReceivedDetailRequest {
    private LocalDate startDate;
    private LocalDate endDate;
}
